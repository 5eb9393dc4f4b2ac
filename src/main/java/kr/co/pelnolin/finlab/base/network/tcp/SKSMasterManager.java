/*
 * Singleton that sends master-data requests through one SKSMasterSession, created on the first
 * request. Requests are queued until the session reports OnConnect, then flushed in order.
 * Received data and disconnects go to the SKSMasterFileListener, which must be set before any
 * callback arrives. There is no login step.
 */
package kr.co.pelnolin.finlab.base.network.tcp;

import android.content.Context;

import java.util.ArrayList;

import kr.co.pelnolin.finlab.base.listener.SKSMasterFileListener;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSMasterPacketData;
import kr.co.pelnolin.finlab.base.network.tcp.master.SKSMasterSession;

import org.json.JSONObject;

public class SKSMasterManager implements SKSMasterSession.SKSMasterSessionListener {
    private static SKSMasterManager instance;

    private SKSMasterFileListener listener;
    private Context context;

    private SKSMasterSession session;
    private ArrayList<SKSMasterPacketData> requestDatas = new ArrayList<>();


    public static SKSMasterManager getInstance() {
        if(instance == null) {
            synchronized (SKSMasterManager.class) {
                if(instance == null) {
                    instance = new SKSMasterManager();
                }
            }
        }

        return instance;
    }

    //초기화
    public void initContext(Context context) {
        // Must be called before requestJson, since packets and the session are built with this
        // context.
        this.context = context;
    }

    //리스너 등록
    public void setListener(SKSMasterFileListener listener) {
        this.listener = listener;
    }

    //jsonObject 전송요청
    public void requestJson(JSONObject obj) {
        SKSMasterPacketData requestData = new SKSMasterPacketData(context);
        requestData.initFormat(obj);
        request(requestData);
    }

    private void request(SKSMasterPacketData requestData) {
        if(session == null) {
            session = new SKSMasterSession(context);
            session.setListener(this);
            session.start();
        }

        session.setContext(context);

        // Requests made before the connection completes wait in requestDatas and go out from
        // OnConnect.
        if(session.isConnected()) {
            session.send(requestData);
        } else {
            requestDatas.add(requestData);
        }
    }

    //소켓 정지
    public void stop() {

        requestDatas.clear();

        try {
            if(session !=  null) {
                session.stop();
            }
            session = null;
        } catch (Exception ex) {}
    }

    @Override
    public void OnRecvMasterData(String command, String body) {
        // The listener is not null-checked, so setListener must come before any data can arrive.
        listener.OnRecvMasterData(command, body);
    }

    @Override
    public void OnConnect() {
        sendRequestQueue();
    }


    @Override
    public void OnDisConnect() {
        // Clears the queue and drops the session first, so the next request starts a new
        // connection. Only then is the failure reported.
        stop();
        listener.OnRecvMasterFail();
    }

    private void sendRequestQueue() {
        if(requestDatas.size()> 0) {

            for(SKSMasterPacketData requestData : requestDatas) {
                session.send(requestData);
            }
            requestDatas.clear();
        }
    }

}
