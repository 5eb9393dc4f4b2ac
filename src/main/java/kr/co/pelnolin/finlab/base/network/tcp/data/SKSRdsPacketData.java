package kr.co.pelnolin.finlab.base.network.tcp.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;

/**
 * A real-time registration (action A003): id (the record kind, up to 4 characters), in (the keys
 * to watch, e.g. item codes) and the page's callback. On the wire: gateway header (service 'R'),
 * then one record header with the id and the keys as its data.
 */
public class SKSRdsPacketData {
	private final Context context;
	private String id = "";
	private String in = "";
	private String callback = "";

	public SKSRdsPacketData(Context context) {
		this.context = context;
	}

	public boolean initFormat(JSONObject data) {
		try {
			id = data.getString(SKSHybridParamDef.PARAM_ID);
			callback = data.getString(SKSHybridParamDef.PARAM_CALLBACK);
			in = data.optString("in");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public String getCallback() {
		return callback;
	}

	public String getId() {
		return id;
	}

	public byte[] getRequestByte() {
		byte[] body = in.getBytes(Charset.forName("EUC-KR"));

		SKSRdsHeaderPacket rdsHeader = new SKSRdsHeaderPacket();
		rdsHeader.setRDSID(id);
		rdsHeader.setRDSLEN(body.length);

		SKSGWHeaderPacket gwHeader = new SKSGWHeaderPacket();
		gwHeader.setService((byte) 'R');
		gwHeader.setBodySize(SKSRdsHeaderPacket.SIZE + body.length);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(gwHeader.getPacket(), 0, SKSGWHeaderPacket.SIZE);
		out.write(rdsHeader.getPacket(), 0, SKSRdsHeaderPacket.SIZE);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}
}
