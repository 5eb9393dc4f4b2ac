package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsIssuerSubjectSerialAndValidity() throws Exception {
        CertInfo cert = new CertInfo(TestKeys.certificate("Test CA", "Tester", 0x1234, "200101000000Z", "301231235959Z"));
        assertTrue(cert.getIssuerText().endsWith("Test CA"));
        assertTrue(cert.getText().endsWith("Tester"));
        assertArrayEquals(new byte[] {0x12, 0x34}, cert.getSerial());
        assertEquals("200101000000Z", cert.getValueAt(0));
        assertEquals("301231235959Z", cert.formatAt(0));
        assertEquals(TestKeys.n, BigIntOps.toBig(cert.getPublicKey().modulus, cert.getPublicKey().modulusLength));
    }

    @Test
    public void expiryMovesNineHoursOnAcrossMonthYearAndLeapDay() {
        CertInfo cert = new CertInfo();
        // the separators are hidden strings, so year, month and day run together
        assertEquals("2024229", cert.formatExpiry("240229100000Z", ""));
        assertEquals("202431", cert.formatExpiry("240229200000Z", ""));
        assertEquals("202511", cert.formatExpiry("241231200000Z", ""));
    }

    @Test(expected = ParseException.class)
    public void refusesATruncatedCertificate() throws Exception {
        byte[] der = TestKeys.certificate("Test CA", "Tester", 1, "200101000000Z", "301231235959Z");
        new CertInfo(java.util.Arrays.copyOf(der, 60));
    }

    @Test
    public void certificatePastItsEndIsExpired() throws Exception {
        ExpiryWindow cert = new ExpiryWindow(TestKeys.certificate("Test CA", "Tester", 1, "000101000000Z", "010101000000Z"), "x");
        assertEquals(-1, cert.getValidityState());
        assertTrue(cert.isExpired());
    }

    @Test
    public void listsTheCertificatesOfAFolderAndSkipsOtherFiles() throws Exception {
        File user = tmp.newFolder("USER");
        Files.write(new File(user, "signCert.der").toPath(), TestKeys.certificate("Test CA", "Tester", 7, "200101000000Z", "301231235959Z"));
        Files.write(new File(user, "notes.txt").toPath(), "not a certificate".getBytes());

        Vector found = NpkiCertLister.listDirectory(user.getPath());
        assertEquals(1, found.size());
        ExpiryWindow cert = (ExpiryWindow) found.get(0);
        assertEquals(new File(user, "signCert.der").getPath(), cert.getLabel2());
        assertArrayEquals(new byte[] {7}, cert.getSerial());
    }
}
