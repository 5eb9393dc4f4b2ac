package kr.co.pelnolin.finlab.koscom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.lumensoft.icrp.RelayServer;
import com.lumensoft.ks.CaPayments;
import com.lumensoft.ks.CmpServer;
import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateLoader;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSCmp;
import com.lumensoft.ks.KSException;
import com.signkorea.certmanager.BillActivity;
import com.signkorea.securedata.SecureData;
import kr.co.pelnolin.koscom.appiron.CertBridge;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The certificate jobs, from the page's action code to the JSON the listener gets. */
@RunWith(RobolectricTestRunner.class)
public class SKSHybridKoscomManagerTest {
    private static final String PW = "Stand1n-pass";
    private static CmpServer ca;
    private static RelayServer relay;
    private static int seq;

    private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    private Application app;
    private Activity activity;

    @BeforeClass
    public static void startServers() throws Exception {
        ca = CmpServer.startLocal(0);
        relay = RelayServer.startLocal(0);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        ca.close();
        relay.close();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init();
    }

    /** As at the app's start: the bridge reads the stored certificates. */
    private void init() {
        SKSHybridKoscomManager.getInstance().Init(app, (url, json) -> results.add(new Object[]{url, json}));
    }

    // ---- helpers ----

    /** A certificate issued into the app's storage (its fee paid and used up), then the start; returns its DN. */
    private String issued() {
        String dn = newDn();
        ca.registerReference("R" + seq, "A" + seq, dn);
        CaPayments.pay(ca, dn);
        assertEquals("CMP200", new KSCmp().issue("R" + seq, "A" + seq, pw(PW), 256, app, false).get("CODE"));
        init();
        return dn;
    }

    private static String newDn() {
        return "CN=Tester" + (++seq) + "-" + System.nanoTime() % 100000 + ",OU=Tests,O=Stand-in,C=KR";
    }

    private static SecureData pw(String s) {
        return new SecureData(s.getBytes());
    }

    private KSCertificate cert(String dn) throws Exception {
        for (Object c : KSCertificateLoader.getUserCertificateListWithGpki(app)) {
            if (((KSCertificate) c).getSubjectDn().equals(dn)) return (KSCertificate) c;
        }
        return null;
    }

    private static JSONObject req(String... kv) throws Exception {
        JSONObject j = new JSONObject().put("callback", "cb" + System.nanoTime()).put("random", "rnd");
        for (int i = 0; i < kv.length; i += 2) j.put(kv[i], kv[i + 1]);
        return j;
    }

    /** Runs a job and waits for the one result the listener gets for it. */
    private JSONObject run(String code, JSONObject req) throws Exception {
        SKSHybridKoscomManager.getInstance().eventKoscom(code, req, activity);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Object[] r = results.poll(20, TimeUnit.MILLISECONDS);
            if (r != null) {
                assertEquals(req.getString("callback"), r[0]);
                assertEquals("rnd", ((JSONObject) r[1]).getString("random"));
                return (JSONObject) r[1];
            }
        }
        throw new AssertionError("no result for " + code);
    }

    /** Runs a job that goes to billing: the bill screen it starts, and its (unpaid) answer. */
    private Intent billing(String code, JSONObject req, int requestCode) throws Exception {
        SKSHybridKoscomManager.getInstance().eventKoscom(code, req, activity);
        ShadowActivity.IntentForResult started = null;
        for (long end = System.currentTimeMillis() + 60000; started == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        if (started == null) fail("no bill screen for " + code);
        assertEquals(BillActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        BillActivity bill = Robolectric.buildActivity(BillActivity.class, started.intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bill).getResultCode());
        assertTrue(shadowOf(bill).getResultIntent().hasExtra(BillActivity.REASON));
        ShadowLooper.idleMainLooper();
        assertTrue("billing sends no result to the page", results.isEmpty());
        return started.intent;
    }

    private static X509Certificate x509(KSCertificate c) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(c.getCertByteArray()));
    }

    private static void assertCmsSignature(String base64, String ptext, KSCertificate c) throws Exception {
        CMSSignedData signed = new CMSSignedData(Base64.decode(base64, Base64.DEFAULT));
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(x509(c))));
        assertArrayEquals(ptext.getBytes(), (byte[]) signed.getSignedContent().getContent());
    }

    // ---- jobs ----

    @Test
    public void listShowsTheStoredCertificates() throws Exception {
        String dn = issued();
        JSONObject out = run("A021", req());
        assertEquals("1", out.getString("cd"));
        JSONArray list = out.getJSONArray("data");
        assertEquals(1, list.length());
        assertEquals(dn, list.getJSONObject(0).getString("param8"));
    }

    @Test
    public void twoResultsWaitingForTheScreenEachReachTheirOwnCallback() throws Exception {
        JSONObject first = req();
        JSONObject second = req();
        CertBridge.getInstance().listCertificates(first);
        CertBridge.getInstance().listCertificates(second);
        ShadowLooper.idleMainLooper();
        assertEquals(first.getString("callback"), results.poll()[0]);
        assertEquals(second.getString("callback"), results.poll()[0]);
    }

    @Test
    public void infoByDnReadsTheCertificate() throws Exception {
        String dn = issued();
        JSONObject data = run("A025", req("dn", dn)).getJSONObject("data");
        assertEquals("Tester" + seq + dn.substring(dn.indexOf('-'), dn.indexOf(',')), data.getString("param2"));
        assertEquals("Loopback CA", data.getString("param3"));
        assertEquals("Stand-in CA", data.getString("param7"));
        assertEquals("2.5.29.32.0", data.getString("param1"));
        assertEquals("SHA256withRSA", data.getString("param6"));
        assertEquals("0", data.getString("param11"));
        assertEquals(0, run("A025", req("dn", "CN=nobody")).getJSONObject("data").length());
    }

    @Test
    public void deleteRemovesTheFiles() throws Exception {
        String dn = issued();
        String path = cert(dn).getPath();
        assertEquals("1", run("A023", req("dn", dn)).getString("cd"));
        assertFalse(new File(path).exists());
        assertEquals("2", run("A023", req("dn", "CN=nobody")).getString("cd"));
        assertEquals("3", run("A023", req()).getString("cd"));
    }

    @Test
    public void importTakesWhatThePcSentForTheNumber() throws Exception {
        String dn = issued();
        KSCertificate c = cert(dn);
        byte[] certBytes = c.getCertByteArray(), key = KSCertificateManager.getPri(c);
        assertEquals(0, KSCertificateManager.deleteCert(c.getPath()));

        JSONObject step1 = run("A026", req());
        assertEquals("1", step1.getString("cd"));
        String number = step1.getString("data");
        JSONObject early = run("A027", req());
        assertEquals("4", early.getString("cd"));
        assertTrue(early.getString("message").startsWith("[SC404]"));

        assertTrue(relay.pcUpload(number, certBytes, key));
        JSONObject step2 = run("A027", req());
        assertEquals("1", step2.getString("cd"));
        assertEquals(dn, step2.getJSONObject("data").getString("param8"));
        assertTrue(KSCertificateManager.checkPwd(cert(dn), pw(PW)));
    }

    @Test
    public void exportSendsCertificateAndKeyForTheTwelveDigitNumber() throws Exception {
        String dn = issued();
        String number = relay.pcOpenExport();
        assertEquals("9", run("A028", req("dn", dn, "password", PW, "random_number", number.substring(1))).getString("cd"));
        assertEquals("5", run("A028", req("dn", dn, "password", "Wrong-pass1", "random_number", number)).getString("cd"));
        assertNull(relay.pcTakeExport(number));

        assertEquals("1", run("A028", req("dn", dn, "password", PW, "random_number", number)).getString("cd"));
        byte[][] sent = relay.pcTakeExport(number);
        assertArrayEquals(cert(dn).getCertByteArray(), sent[0]);
        assertArrayEquals(KSCertificateManager.getPri(cert(dn)), sent[1]);
    }

    @Test
    public void passwordCheckRefusesAWrongPassword() throws Exception {
        String dn = issued();
        assertEquals("5", run("A014", req("dn", dn, "password", "Stand1n-pasS")).getString("cd"));
        assertEquals("1", run("A014", req("dn", dn, "password", PW)).getString("cd"));
        assertEquals("3", run("A014", req("password", PW)).getString("cd"));
    }

    @Test
    public void passwordChangeRefusesAWeakPasswordAndReEncryptsTheKey() throws Exception {
        String dn = issued();
        JSONObject weak = run("A022", req("dn", dn, "password_1", PW, "password_2", "aaa1234567!", "password_3", "aaa1234567!"));
        assertEquals("10", weak.getString("cd"));
        assertEquals(new KSException(KSException.WEAK_PASSWORD).getMessage(), weak.getString("message"));
        assertTrue(KSCertificateManager.checkPwd(cert(dn), pw(PW)));

        String next = "N3w-password";
        assertEquals("1", run("A022", req("dn", dn, "password_1", PW, "password_2", next, "password_3", next)).getString("cd"));
        assertTrue(KSCertificateManager.checkPwd(cert(dn), pw(next)));
        assertFalse(KSCertificateManager.checkPwd(cert(dn), pw(PW)));
        assertEquals("2", run("A022", req("dn", "CN=nobody", "password_1", next, "password_2", PW, "password_3", PW)).getString("cd"));
    }

    @Test
    public void issueThroughTheCaAndBillingWhenUnpaid() throws Exception {
        String dn = newDn();
        ca.registerReference("ISS" + seq, "CODE" + seq, dn);
        CaPayments.pay(ca, dn);
        assertEquals("1", run("A017", req("refer_code", "ISS" + seq, "auth_code", "CODE" + seq, "password", PW)).getString("cd"));
        assertEquals("Loopback CA", cert(dn).getIssuerCn());
        assertTrue(KSCertificateManager.checkPwd(cert(dn), pw(PW)));

        String unpaid = newDn();
        ca.registerReference("ISS" + seq, "CODE" + seq, unpaid);
        assertEquals("2", run("A017", req("refer_code", "ISS" + seq, "auth_code", "bad", "password", PW)).getString("cd"));
        Intent bill = billing("A017", req("refer_code", "ISS" + seq, "auth_code", "CODE" + seq, "password", PW), 1001);
        assertEquals("ISSUE", bill.getStringExtra("OPERATION"));
        assertEquals("ISS" + seq, bill.getStringExtra("REFERENCE"));
        assertNull(cert(unpaid));
    }

    @Test
    public void renewThroughTheCaAfterBilling() throws Exception {
        String dn = issued();
        String oldSerial = cert(dn).getSerialNumberInt();
        Intent bill = billing("A029", req("dn", dn, "password", PW), 1002);
        assertEquals("UPDATE", bill.getStringExtra("OPERATION"));
        assertEquals(oldSerial, bill.getStringExtra("SERIAL"));

        CaPayments.pay(ca, dn);
        assertEquals("1", run("A029", req("dn", dn, "password", PW)).getString("cd"));
        assertNotEquals(oldSerial, cert(dn).getSerialNumberInt());
        assertTrue(KSCertificateManager.checkPwd(cert(dn), pw(PW)));
    }

    @Test
    public void fingerprintSaveNeedsTheRightPassword() throws Exception {
        String dn = issued();
        assertEquals("5", run("A030", req("dn", dn, "password", "Wrong-pass1")).getString("cd"));
        assertEquals("1", run("A030", req("dn", dn, "password", PW)).getString("cd"));
        assertEquals(dn, SKSHybridKoscomManager.getInstance().getCertInfo(dn, true).getString("param8"));
    }

    @Test
    public void fingerprintDelete() throws Exception {
        String dn = issued();
        run("A030", req("dn", dn, "password", PW));
        assertEquals("1", run("A036", req("dn", dn)).getString("cd"));
        assertEquals("2", run("A036", req("dn", dn)).getString("cd"));
    }

    @Test
    public void fingerprintSignMakesACmsSignature() throws Exception {
        String dn = issued();
        run("A030", req("dn", dn, "password", PW));
        JSONObject out = run("A038", req("dn", dn, "ptext", "order 42"));
        assertEquals("1", out.getString("cd"));
        assertCmsSignature(out.getString("sign"), "order 42", cert(dn));
        assertEquals("2", run("A038", req("dn", "CN=nobody", "ptext", "order 42")).getString("cd"));
    }

    @Test
    public void signWithPasswordGivesSignatureAndRValue() throws Exception {
        String dn = issued();
        JSONObject out = run("A037", req("dn", dn, "ptext", "login", "password", PW, "bio", "N", "type", "1"));
        assertEquals("1", out.getString("cd"));
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(x509(cert(dn)));
        s.update("login".getBytes());
        assertTrue(s.verify(Base64.decode(out.getJSONObject("data").getString("sign"), Base64.DEFAULT)));
        assertArrayEquals(KSCertificateManager.getRandom(cert(dn), pw(PW)),
                Base64.decode(out.getJSONObject("data").getString("rvalue"), Base64.DEFAULT));
        assertEquals("5", run("A037", req("dn", dn, "ptext", "login", "password", "Wrong-pass1", "bio", "N", "type", "1")).getString("cd"));
    }

    @Test
    public void biometricSignAfterSavingGivesCmsSignatureAndRValue() throws Exception {
        String dn = issued();
        run("A030", req("dn", dn, "password", PW));
        JSONObject data = run("A037", req("dn", dn, "ptext", "bio", "password", "", "bio", "Y", "type", "2")).getJSONObject("data");
        assertCmsSignature(data.getString("sign"), "bio", cert(dn));
        assertArrayEquals(KSCertificateManager.getRandom(cert(dn), pw(PW)), Base64.decode(data.getString("rvalue"), Base64.DEFAULT));
    }
}
