package kr.co.pelnolin.finlab.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import kr.co.pelnolin.finlab.base.activity.SKSHybridMainActivity;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.hybrid.HybridGateway;

/** Trading gateway jobs (FMS behind the SSL stand-in's handshake, RDS) from a page of the main screen. */
public class HybridGatewayTest extends HybridTestBase {
	private HybridGateway gateway;
	private SKSHybridMainActivity screen;

	@Before
	public void startGateway() throws Exception {
		gateway = new HybridGateway(new File("stubs/data/gateway"), 20402, 21621);
		screen = open(server.getBaseUrl() + "main/index.html", null);
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	private JSONObject fmsRequest(String id, String callback, String tx, JSONObject in, String pattern) throws Exception {
		return json("id", id, "callback", callback, "tx", tx, "l", "N", "in", in, "pattern", serverSeal(pattern));
	}

	private JSONObject t001() throws Exception {
		return fmsRequest("T001", "cbT001", "7", json("hd", json("acno", "12345678901", "name", "홍길동")),
				"{\"id\":\"T001\",\"in\":[[\"s\",\"hd\",\"acno\",\"11\",\"name\",\"10\"]],"
				+ "\"out\":[[\"s\",\"res\",\"acno\",\"11\",\"name\",\"10\",\"amt\",\"8\",\"cnt\",\"3\"],"
				+ "[\"$a\",\"list\",\"res\",\"cnt\",\"item\",\"6\",\"qty\",\"4\"]]}");
	}

	@Test
	public void a001RequestAndReplyToThePage() throws Exception {
		gateway.setHeartbeatMillis(200);
		post(screen, "A001", t001());

		JSONObject reply = callbackJson("cbT001");
		assertEquals("7", reply.getString("tx"));
		JSONObject data = reply.getJSONObject(SKSHybridParamDef.PARAM_DATA);
		assertEquals("{\"acno\":\"12345678901\",\"name\":\"홍길동\",\"amt\":\"00012345\",\"cnt\":\"2\"}", data.getJSONObject("res").toString());
		assertEquals("[{\"item\":\"005930\",\"qty\":\"10\"},{\"item\":\"000660\",\"qty\":\"3\"}]", data.getJSONArray("list").toString());
		assertEquals("", data.getString(SKSHybridParamDef.PARAM_CODE));
		// the session sends the gateway's polling headers back
		waitUntil("heartbeat answered", () -> gateway.heartbeatsAnswered() > 0);
	}

	@Test
	public void loginSessionPacketGoesFirst() throws Exception {
		JSONObject login = fmsRequest("L001", "cbLogin", "1", json("hd", json("userid", "kim")),
				"{\"id\":\"L001\",\"in\":[[\"s\",\"hd\",\"userid\",\"8\"]],\"out\":[[\"s\",\"res\",\"userid\",\"8\",\"state\",\"2\"]]}");
		SKSCacheDataManager.getInstance().addCacheMap(json("save", json(SKSHybridParamDef.PARAM_AUTO_LOGIN, StringUtil.getBase64encode(login.toString()))));
		post(screen, "A001", t001());

		callback("cbT001");
		String session = null;
		synchronized (RecordingWebView.urls) {
			for (String url : RecordingWebView.urls) if (url.startsWith("javascript:skshybridsession(")) session = url;
		}
		assertTrue("no session callback before the reply", session != null);
		String hex = session.substring("javascript:skshybridsession('".length(), session.length() - 2);
		JSONObject res = new JSONObject(new String(StringUtil.hexStringToByteArray(hex), "UTF-8")).getJSONObject("data").getJSONObject("res");
		assertEquals("kim", res.getString("userid"));
		assertEquals("OK", res.getString("state"));
		assertEquals(2, gateway.requestsAnswered());
	}

	@Test
	public void errorBlockReachesThePage() throws Exception {
		post(screen, "A001", fmsRequest("E001", "cbE001", "3", json("hd", json("acno", "12345678901")),
				"{\"id\":\"E001\",\"in\":[[\"s\",\"hd\",\"acno\",\"11\"]],\"out\":[[\"s\",\"res\",\"acno\",\"11\"]]}"));
		JSONObject data = callbackJson("cbE001").getJSONObject(SKSHybridParamDef.PARAM_DATA);
		assertEquals("E10001", data.getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("잔고가 부족합니다", data.getString(SKSHybridParamDef.PARAM_MESSAGE));
		assertEquals("12345678901", data.getJSONObject("res").getString("acno"));
	}

	private JSONObject a003() throws Exception {
		return json("id", "S001", "in", "005930", "callback", "cbRds", "pattern", serverSeal("{\"id\":\"S001\",\"output\":[10,8]}"));
	}

	@Test
	public void a003RdsRequest() throws Exception {
		post(screen, "A003", a003());
		assertEquals("[[\"S001\",\"005930\",\"00000000\"]]", callback("cbRds"));
	}

	@Test
	public void realTimePush() throws Exception {
		gateway.setPushMillis(50);
		post(screen, "A003", a003());
		callback("cbRds");
		JSONArray pushed = new JSONArray(callback("cbRds"));
		assertEquals("00000001", pushed.getJSONArray(0).getString(2));
	}

	@Test
	public void unreachableGatewayTellsTheUser() throws Exception {
		gateway.stop();
		post(screen, "A001", t001());
		waitUntil("toast", () -> ShadowToast.getLatestToast() != null);
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
		assertTrue(text.getText().toString().startsWith("네트워크 접속이 원활하지 않습니다."));
	}
}
