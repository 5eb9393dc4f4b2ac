/*
 * Singleton for RDS requests. Each requestJson first tries to register a reply pattern for its id
 * with SKSRdsPacketParser, then sends the packet through one SKSRdsSession created on the first
 * request. Packets are queued until OnConnect flushes them in order. Received data goes to the
 * listener, and a disconnect is delivered as a DISCONNECT message before the session is torn down.
 */
package kr.co.pelnolin.finlab.base.network.tcp;

import android.content.Context;

import java.util.ArrayList;

import kr.co.pelnolin.finlab.base.listener.OnSKSTcpNetworkListener;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSRdsPacketData;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSRdsPacketParser;
import kr.co.pelnolin.finlab.base.network.tcp.rds.SKSRdsSession;
import kr.co.pelnolin.finlab.base.util.SecurityUtil;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKSRdsManager implements SKSRdsSession.SKSRdsSessionListener {
    private static SKSRdsManager instance;

    private OnSKSTcpNetworkListener listener;
    private Context context;

    private SKSRdsSession session;
    private ArrayList<SKSRdsPacketData> requestDatas = new ArrayList<>();

    //중계자 인스턴스 가져오기
    public static SKSRdsManager getInstance() {
        if(instance == null) {
            synchronized (SKSRdsManager.class) {
                if(instance == null) {
                    instance = new SKSRdsManager();
                }
            }
        }

        return instance;
    }

    //초기화
    public void initContext(Context context) {
        this.context = context;
    }

    //리스너 등록
    public void setListener(OnSKSTcpNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * Decrypts the PARAM_PATTERN value, parses it as JSON and registers its PARAM_OUTPUT array for
     * the id. Any exception, such as a missing key or a failed decryption, is swallowed, so the
     * request is still sent without a pattern.
     */
    public void signature(JSONObject obj) {
        JSONObject json;

        try  {
            String id = obj.getString(SKSHybridParamDef.PARAM_ID);
            String dec = SecurityUtil.getHashMacAndAes256Decipt(obj.getString(SKSHybridParamDef.PARAM_PATTERN));

            json = new JSONObject(dec);

            String orinum = json.getString(SKSHybridParamDef.PARAM_ID);

            // the decrypted pattern must belong to the same id
            if(!id.equals(orinum)) {
                return;
            }

            // A null or absent output leaves any pattern registered earlier for this id unchanged.
            if (!json.isNull(SKSHybridParamDef.PARAM_OUTPUT)) {
                SKSRdsPacketParser.SetPattern(id, json.getJSONArray(SKSHybridParamDef.PARAM_OUTPUT));
            }


        } catch (Exception ex) {}
    }

    //jsonObject 전송요청
    public void requestJson(JSONObject obj) {
        // the request's pattern registers how the replies for its id are split
        signature(obj);
        SKSRdsPacketData requestData = new SKSRdsPacketData(context);
        requestData.initFormat(obj);
        request(requestData);
    }

    private void request(SKSRdsPacketData requestData) {
        if(session == null) {
            session = new SKSRdsSession(context);
            session.setListener(this);
            session.start();
        }

        session.setContext(context);

        // Requests made before the connection completes are queued and sent from OnConnect.
        if(session.isConnected()) {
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

        requestDatas.clear();

        try {
            if(session !=  null) {
                session.stop();
            }
            session = null;
        } catch (Exception ex) {}
    }


    @Override
    public void OnRecvRdsData(String command, String body) {
        if(listener != null) {
            listener.OnRecvRdsData(command, body);
        }
    }

    @Override
    public void OnConnect() {
        sendRequestQueue();
    }

    @Override
    public void OnConnectFail() {
        // Queued requests are dropped without any listener callback, unlike OnDisConnect.
        stop();
    }


    @Override
    public void OnDisConnect() {
        if(listener != null) {
            try {
                // The body is [["DISCONNECT"]], shaped like array data, so listeners can parse it
                // the same way.
                JSONArray resultArr = new JSONArray();
                JSONArray objArr = new JSONArray();
                objArr.put("DISCONNECT");
                resultArr.put(objArr);

                String dataString = resultArr.toString();
                listener.OnRecvRdsData("DISCONNECT", dataString);
            } catch (Exception ex) {
            }
        }

        // Runs after notifying the listener, so the next request opens a new session.
        stop();
    }

    private void sendRequestQueue() {
        if(requestDatas.size()> 0) {

            for(SKSRdsPacketData requestData : requestDatas) {
                session.send(requestData);
            }
            requestDatas.clear();
        }
    }

}
