package kr.co.pelnolin.finlab.skshybrid;

import android.content.Context;
import android.content.Intent;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;
import kr.co.pelnolin.finlab.base.define.SKSHybridDef;
import kr.co.pelnolin.finlab.base.listener.SKSCooconListener;
import kr.co.pelnolin.finlab.base.listener.SKSDownloadVersionListener;
import kr.co.pelnolin.finlab.base.listener.SKSKoscomListener;
import kr.co.pelnolin.finlab.base.listener.SKSMobileOTPListener;
import kr.co.pelnolin.finlab.base.listener.SKSOCRListener;
import kr.co.pelnolin.finlab.base.listener.SKSSafetokenListener;
import kr.co.pelnolin.finlab.base.listener.SKSTranskeyListener;
import kr.co.pelnolin.finlab.base.listener.SKSVaccineListener;
import kr.co.pelnolin.finlab.koscom.SKSHybridKoscomManager;
import kr.co.pelnolin.finlab.koscom.listener.KoscomFrameworkListener;
import kr.co.pelnolin.finlab.safetoken.SKSSafeTokenManager;
import kr.co.pelnolin.finlab.transkey.SKSHybridTranskeyManager;
import kr.co.pelnolin.finlab.transkey.listener.TranskeyFrameworkListener;
import kr.co.pelnolin.finlab.utility.define.SKSHybridIdDef;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.vaccine.SKSVaccineManager;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.ocr.IdCardCaptureActivity;
import standin.scraping.ScrapingClient;

/**
 * The app's entry to the hybrid framework. SKSHybridBaseManager does the work; this class joins
 * the parts to it: the certificate, keypad, safetoken/mobile OTP, vaccine, identity-card OCR and
 * scraping parts answer the framework's listeners, and their results go back to the page through
 * the framework.
 */
public class SKSHybridManager {

    private static SKSHybridManager instance;
    private boolean koscomReady = false;

    public static synchronized SKSHybridManager getInstance() {
        if (instance == null) {
            instance = new SKSHybridManager();
        }
        return instance;
    }

    private SKSHybridManager() {
        final SKSHybridBaseManager base = SKSHybridBaseManager.getInstance();
        base.setKoscomListener(new KoscomListener());
        base.setTranskeyListener(new TranskeyListener());
        SKSHybridTranskeyManager.getInstance().setTranskeyFrameworkListener(new TranskeyFrameworkListener() {
            @Override
            public void OnRecvTranskey(String callback, JSONObject result) {
                base.resultTranskeyInputLength(callback, result);
            }
        });
        base.setSafetokenListener(new SafetokenListener());
        base.setMobileOTPListener(new MobileOTPListener());
        base.setVaccineListener(new SKSVaccineListener() {
            @Override
            public void eventStopVaccine(Context context) {
                SKSVaccineManager.getInstance().stopVaccine(context);
            }
        });
        base.setOcrListener(new OcrListener());
        base.setCooconListener(new CooconListener());
    }

    /** The certificate part starts once, with the first context the app hands in. */
    private void initKoscom(Context context) {
        if (koscomReady) {
            return;
        }
        koscomReady = true;
        SKSHybridKoscomManager.getInstance().Init(context.getApplicationContext(), new KoscomFrameworkListener() {
            @Override
            public void resultKoscom(String callback, JSONObject obj) {
                SKSHybridBaseManager.getInstance().resultKoscom(callback, obj);
            }
        });
    }

    public void requestVersion(Context context, SKSDownloadVersionListener listener) {
        initKoscom(context);
        SKSHybridBaseManager.getInstance().requestVersion(context, listener);
    }

    public void startHybrid(Context context, String screenName, JSONObject jsonObject) {
        initKoscom(context);
        SKSHybridBaseManager.getInstance().startHybrid(context, screenName, jsonObject);
    }

    public void eventStopVaccine(Context context) {
        SKSHybridBaseManager.getInstance().stopVaccine(context);
    }

    public void setSmsNumber(Context context, String smsString) {
        SKSHybridBaseManager.getInstance().setSmsNumber(context, smsString);
    }

    private static String callback(JSONObject json) {
        return json.optString(SKSHybridParamDef.PARAM_CALLBACK);
    }

    private class KoscomListener implements SKSKoscomListener {
        @Override
        public void closeKoscom() {
            SKSHybridKoscomManager.getInstance().closeKoscom();
        }

        @Override
        public void eventKoscom(String callback, JSONObject jsonObject, SKSHybridBaseActivity activity) {
            initKoscom(activity);
            SKSHybridKoscomManager.getInstance().eventKoscom(callback, jsonObject, activity);
        }

        @Override
        public void eventBillingIssue(SKSHybridBaseActivity activity) {
            SKSHybridKoscomManager.getInstance().eventBillingIssue(activity);
        }

        @Override
        public void eventBillingUpdate(SKSHybridBaseActivity activity) {
            SKSHybridKoscomManager.getInstance().eventBillingUpdate(activity);
        }

        @Override
        public void changeFingerMode(boolean isOn) {
            SKSHybridKoscomManager.getInstance().changeFingerMode(isOn);
        }

        @Override
        public JSONObject getCertInfo(String space, boolean isLockOn) {
            return SKSHybridKoscomManager.getInstance().getCertInfo(space, isLockOn);
        }

        @Override
        public String getBioState() {
            return SKSHybridKoscomManager.getInstance().getBioState();
        }
    }

    private static class TranskeyListener implements SKSTranskeyListener {
        @Override
        public void eventTranskeyFull(SKSHybridBaseActivity activity, JSONObject jsonObject, int requestCode) {
            SKSHybridTranskeyManager.getInstance().eventTranskeyFull(activity, jsonObject, requestCode);
        }

        @Override
        public void eventTranskeyBtm(SKSHybridBaseActivity activity, JSONObject jsonObject, int requestCode) {
            SKSHybridTranskeyManager.getInstance().eventTranskeyBtm(activity, jsonObject, requestCode);
        }
    }

    private static class SafetokenListener implements SKSSafetokenListener {
        private final SKSSafeTokenManager token = SKSSafeTokenManager.getInstance();

        @Override
        public void saveSafeToken(SKSHybridBaseActivity activity, JSONObject json) {
            SKSHybridBaseManager.getInstance().resultSafeToken(callback(json), token.saveSafeToken(activity, json));
        }

        @Override
        public void signSafeToken(SKSHybridBaseActivity activity, JSONObject json) {
            SKSHybridBaseManager.getInstance().resultSafeToken(callback(json), token.sign(activity, json));
        }

        @Override
        public String identifier(Context context) {
            return token.identifier(context);
        }

        @Override
        public void storeSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json, int requestCode) {
            token.storePattern(activity, json, requestCode);
        }

        @Override
        public void signSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json, int requestCode) {
            token.signPattern(activity, json, requestCode);
        }

        @Override
        public void removeSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json, int requestCode) {
            token.removePattern(activity, json, requestCode);
        }

        @Override
        public void storeSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json, int requestCode) {
            token.storeBiometric(activity, json, requestCode);
        }

        @Override
        public void signSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json, int requestCode) {
            token.signBiometric(activity, json, requestCode);
        }

        @Override
        public void removeSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json, int requestCode) {
            token.removeBiometric(activity, json, requestCode);
        }
    }

    private static class MobileOTPListener implements SKSMobileOTPListener {
        private final SKSSafeTokenManager token = SKSSafeTokenManager.getInstance();

        @Override
        public void motpExist(SKSHybridBaseActivity activity, JSONObject json) {
            SKSHybridBaseManager.getInstance().resultMobileOTP(callback(json), token.motpExist(activity, json));
        }

        @Override
        public void motpSave(SKSHybridBaseActivity activity, JSONObject json) {
            SKSHybridBaseManager.getInstance().resultMobileOTP(callback(json), token.motpSave(activity, json));
        }

        @Override
        public void motpSign(SKSHybridBaseActivity activity, JSONObject json) {
            SKSHybridBaseManager.getInstance().resultMobileOTP(callback(json), token.motpSign(activity, json));
        }

        @Override
        public void motpExport(SKSHybridBaseActivity activity, JSONObject json) {
            SKSHybridBaseManager.getInstance().resultMobileOTP(callback(json), token.motpExport(activity, json));
        }

        @Override
        public void motpDelete(SKSHybridBaseActivity activity, JSONObject json) {
            SKSHybridBaseManager.getInstance().resultMobileOTP(callback(json), token.motpDelete(activity, json));
        }
    }

    private static class OcrListener implements SKSOCRListener {
        @Override
        public void eventOCR(SKSHybridBaseActivity activity, JSONObject jsonObject, boolean isRegOCR) {
            Intent intent = new Intent(activity, IdCardCaptureActivity.class);
            intent.putExtra(SKSHybridIdDef.EXTRA_CALLBACK, callback(jsonObject));
            activity.startActivityForResult(intent, SKSHybridDef.REQCODE_IDCARD);
        }
    }

    private static class CooconListener implements SKSCooconListener {
        private final ScrapingClient client = new ScrapingClient();

        @Override
        public void requestCoocon(SKSHybridBaseActivity activity, JSONObject json) {
            JSONArray coocons = json.optJSONArray("coocons");
            for (int i = 0; i < coocons.length(); i++) {
                client.request(i, coocons.optJSONArray(i), new ScrapingClient.Listener() {
                    @Override
                    public void onResult(JSONObject result) {
                        SKSHybridBaseManager.getInstance().publish(result);
                    }
                });
            }
        }
    }
}
