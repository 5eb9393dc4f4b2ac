/*
 * Opens and closes a secure keypad screen for a hybrid caller whose request arrives as a JSON
 * object. Each open request is copied field by field into Intent extras for
 * TranskeyBridgeActivity. That activity is started for a result with the caller's request code, on
 * a new background thread. If building the Intent fails, the registered TranskeyFrameworkListener
 * gets an error JSON under the request's callback name instead. One shared instance holds the
 * listener, so it must be set through getInstance() before any failure can be reported.
 */
package kr.co.pelnolin.finlab.transkey;

import android.app.Activity;
import android.content.Intent;

import kr.co.pelnolin.finlab.transkey.activity.TranskeyBridgeActivity;
import kr.co.pelnolin.finlab.transkey.listener.TranskeyFrameworkListener;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSHybridTranskeyManager {
    
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static SKSHybridTranskeyManager instance;
    
    /**
     * Stays null until setTranskeyFrameworkListener is called; while it is null, answerError sends
     * nothing.
     */
    TranskeyFrameworkListener transkeyFrameworkListener = null;
    
    /**
     * Checks for null, then checks again while holding the class lock, so threads racing on the
     * first call create only one instance.
     */
    public static SKSHybridTranskeyManager getInstance()
    {
        if (instance == null)
        {
            synchronized(SKSHybridTranskeyManager.class)
            {
                if (instance == null)
                {
                    instance = new SKSHybridTranskeyManager();
                }
            }
        }
        return instance;
    }
    
    public TranskeyFrameworkListener getTranskeyFrameworkListener()
    {
        return transkeyFrameworkListener;
    }
    
    public void setTranskeyFrameworkListener(TranskeyFrameworkListener listener)
    {
        transkeyFrameworkListener = listener;
    }
    
    /**
     * Opens the full-screen keypad. Every key read here must exist in data, because getString
     * throws on a missing key; then no screen opens and the caller is answered with an error.
     */
    public void eventTranskeyFull(final Activity activity, final JSONObject data, final int reqCode) {
        // The work runs on a new thread, so this method returns before the keypad starts, and
        // errors reach the caller only through the listener.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, TranskeyBridgeActivity.class); 
                    // true selects the full-screen layout; eventTranskeyBtm sends false to the
                    // same bridge activity.
                    intent.putExtra("SKS_TRANSKEY_FULL", true);
                    intent.putExtra("SKS_TRANSKEY_TYPE", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_TYPE)));
                    intent.putExtra("SKS_TRANSKEY_TITLE", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_TITLE)));
                    intent.putExtra("SKS_TRANSKEY_LEN", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_LENGTH)));
                    intent.putExtra("SKS_TRANSKEY_HINT", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_HINT)));
                    intent.putExtra("SKS_TRANSKEY_ENC", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_ENCRYPT)));
                    intent.putExtra("SKS_TRANSKEY_CB", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    intent.putExtra("SKS_TRANSKEY_R", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SKS_TRANSKEY_SN", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_SECURITY_NUM)));
                    // closeTranskey must later receive this same reqCode to finish the screen.
                    activity.startActivityForResult(intent, reqCode);
                } catch (Exception e) {
                    answerError(data, e);
                }
            }
        });
        thread.start();
    }
    
    public void eventTranskeyBtm(final Activity activity, final JSONObject data, final int reqCode)
    {
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    String strTitle = "";
                    // The title is the only optional key in this request: a missing title becomes
                    // an empty string, while any other missing key still aborts with an error
                    // reply.
                    if (!data.has(SKSHybridParamDef.PARAM_TITLE)) {
                        strTitle = "";
                    } else {
                        strTitle = StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_TITLE));
                    }
                    
                    Intent intent = new Intent(activity, TranskeyBridgeActivity.class); 
                    intent.putExtra("SKS_TRANSKEY_FULL", false);
                    intent.putExtra("SKS_TRANSKEY_TYPE", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_TYPE)));
                    intent.putExtra("SKS_TRANSKEY_TITLE", strTitle);
                    intent.putExtra("SKS_TRANSKEY_LEN", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_LENGTH)));
                    // The bottom keypad always gets an empty hint, whatever the request holds.
                    intent.putExtra("SKS_TRANSKEY_HINT", "");
                    intent.putExtra("SKS_TRANSKEY_ENC", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_ENCRYPT)));
                    intent.putExtra("SKS_TRANSKEY_CB", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    intent.putExtra("SKS_TRANSKEY_R", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SKS_TRANSKEY_SN", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_SECURITY_NUM)));
                    // Unlike the full-screen request, this one also requires the lock key.
                    intent.putExtra("SKS_TRANSKEY_LOCK", StringUtil.liveString(data.getString(SKSHybridParamDef.PARAM_LOCK)));
                    activity.startActivityForResult(intent, reqCode);
                } catch (Exception e) {
                    answerError(data, e);
                }
            }
        });
        thread.start();
    }

    /**
     * Answers the caller with the keypad's error code when the keypad cannot be opened.
     */
    private void answerError(JSONObject data, Exception e) {
        try {
            JSONObject obj = new JSONObject();
            // optString yields an empty string for a missing key, so the error reply can still be
            // built when the failure was that very key being absent.
            obj.put(SKSHybridParamDef.PARAM_RANDOM, data.optString(SKSHybridParamDef.PARAM_RANDOM));
            obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
            obj.put(SKSHybridParamDef.PARAM_MESSAGE, e.toString());
            if (transkeyFrameworkListener != null) {
                // The reply goes to the callback named in the request, so the caller can match it
                // to the request that failed.
                transkeyFrameworkListener.OnRecvTranskey(data.optString(SKSHybridParamDef.PARAM_CALLBACK), obj);
            }
        } catch (Exception ignored) {
        }
    }

    public void closeTranskey(final Activity activity, final int reqCode) {
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // Closes the activity that was started with this request code; any exception
                    // is dropped, so a failed close is silent.
                    activity.finishActivity(reqCode);
                } catch (Exception e) {
                }
            }
        });
        thread.start();
    }
}
