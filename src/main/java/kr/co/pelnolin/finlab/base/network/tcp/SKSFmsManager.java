/*
 * Singleton that sends JSON requests through one SKSFmsSession, created on the first request, and
 * forwards session callbacks to one OnSKSTcpNetworkListener. When the cache reports a logged-in
 * state, the stored auto-login data is queued ahead of everything else and isLogin stays false.
 * While it is false, requests wait in requestDatas until the first FMS reply arrives. That reply
 * goes to OnRecvLoginData and releases the queue. stop discards the queue, session and login
 * state, so the next request builds a fresh session.
 */
package kr.co.pelnolin.finlab.base.network.tcp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dreamsecurity.ssl.SSL;

import java.util.ArrayList;

import kr.co.pelnolin.finlab.base.listener.OnSKSTcpNetworkListener;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSPacketData;
import kr.co.pelnolin.finlab.base.network.tcp.fms.SKSFmsSession;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSFmsManager implements SKSFmsSession.SKSFmsSessionListener {
    private static SKSFmsManager instance;

    private OnSKSTcpNetworkListener listener;
    private Activity activity;

    private SKSFmsSession session;
    /**
     * Requests waiting for a connection or for the login reply, in send order.
     */
    private ArrayList<SKSPacketData> requestDatas = new ArrayList<>();

    /**
     * True means requests may be sent as soon as the session is connected. False means the next
     * FMS data received is treated as the login reply.
     */
    private boolean isLogin = false;

    public static SKSFmsManager getInstance() {
        if(instance == null) {
            synchronized (SKSFmsManager.class) {
                if(instance == null) {
                    instance = new SKSFmsManager();
                }
            }
        }

        return instance;
    }

    //초기화
    public void initContext(Activity activity) {
        // Must be set before requestJson. The activity is used for packets, the session, dialogs
        // and toasts.
        this.activity = activity;
    }

    //리스너 등록
    public void setListener(OnSKSTcpNetworkListener listener) {
        this.listener = listener;
    }

    //jsonObject 전송요청
    public void requestJson(JSONObject obj) {
        SKSPacketData requestData = new SKSPacketData(activity);
        requestData.initFormat(obj);
        request(requestData);
    }

    private void request(SKSPacketData requestData) {
        if(session == null) {
            session = new SKSFmsSession(activity);
            session.setListener(this);
            session.start();

            // Checked only when a new session is created, so the auto-login packet is always first
            // in the emptied queue.
            if (SKSCacheDataManager.getInstance().isLoginState(activity)) {
                SKSPacketData d = new SKSPacketData(activity);
                String dataStr = SKSCacheDataManager.getInstance().getCacheMapData(activity, SKSHybridParamDef.PARAM_AUTO_LOGIN);
                // The cached value is Base64 text holding JSON. If it fails to format or parse,
                // isLogin becomes true and requests skip the login step.
                dataStr = StringUtil.getBase64decode(dataStr);
                try {
                    JSONObject json = new JSONObject(dataStr);

                    // isLogin stays false only when the auto-login packet is queued; otherwise
                    // requests go out directly.
                    if (d.initFormat(json)) {
                        requestDatas.add(d);
                        isLogin = false;
                    } else {
                        isLogin = true;
                    }
                } catch (Exception e) {
                    isLogin = true;
                }
            } else {
                isLogin = true;
            }
        }

        // Refreshed on every request so the session uses the most recently registered activity.
        session.setContext(activity);

        // Any loading value other than "N", including null, shows a progress dialog with that
        // value.
        if(!"N".equals(requestData.getLoadingYN())) {
            DialogManager.showProgress(activity, requestData.getLoadingYN());
        }
        // The request is queued until the session is connected and any pending login has
        // completed.
        if (session.isConnected() && isLogin) {
            session.send(requestData);
        } else {
            requestDatas.add(requestData);
        }
    }

    public void close() {
        //통신 관련 리소스 정리
        listener = null;
        stop();
    }

    //소켓 정지
    public void stop() {

        // Hides any progress dialog that was left open because its reply will never arrive.
        DialogManager.hideProgress(true);

        isLogin = false;
        requestDatas.clear();

        try {
            if(session !=  null) {
                session.stop();
            }
            session = null;
        } catch (Exception ex) {}
    }

    //데이터 수신시
    @Override
    public void OnRecvFmsData(String command, String body) {

        // The first data after a queued auto-login is the login reply. Only after it is delivered
        // is the rest of the queue sent.
        if(!isLogin) {
            isLogin = true;

            if(listener != null) {
                listener.OnRecvLoginData(body);
            }

            sendRequestQueue();
        } else {
            if(listener != null) {
                listener.OnRecvFmsData(command, body);
            }
        }
    }

    @Override
    public void OnRecvRdsData(String command, String body) {
        if(listener != null) {
            listener.OnRecvRdsData(command, body);
        }
    }

    @Override
    public void OnConnect() {
        // During a pending login, only the head of the queue is sent: the auto-login packet, which
        // was added before the request that started the session. The remaining packets wait for
        // its reply.
        if(isLogin) {
            sendRequestQueue();
        } else if(requestDatas.size() > 0) {
            SKSPacketData requestData = requestDatas.remove(0);
            session.send(requestData);
        }
    }

    //소켓 접속 실패시
    @Override
    public void OnConnectFail() {
        // Tears down the session, then posts the toast to the main looper after 100 ms so it is
        // shown on the UI thread.
        stop();
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogManager.showToast(activity, "네트워크 접속이 원활하지 않습니다.\n앱을 재실행하여 주시기 바랍니다");
                }
            }, 100);
        } catch (Exception ex) {}
    }

    //통신 종료시
    @Override
    public void OnDisConnect() {
        stop();
    }

    private void sendRequestQueue() {
        if(requestDatas.size()> 0) {

            // Sends in queue order, then empties the queue so nothing is sent twice.
            for(SKSPacketData requestData : requestDatas) {
                session.send(requestData);
            }
            requestDatas.clear();
        }
    }

    /**
     * Returns null when there is no session, the session has no SSL object, or encryption throws.
     */
    public byte[] sslEncrypt(byte[] bytes) {
        try {

            if(session != null) {
                SSL ssl = session.getSSL();
                if(ssl != null) {
                    return ssl.encrypt(bytes);
                }
            }
        }catch(Exception ex) {
        }
        return null;
    }

    public byte[] sslDecrypt(byte[] bytes) {
        try {
            if(session != null) {
                SSL ssl = session.getSSL();
                if(ssl != null) {
                    return ssl.decrypt(bytes);
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

}
