package kr.co.pelnolin.finlab.base.network.tcp.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;

/**
 * A master-file request: the file name asked ("in") and the callback that gets the file. On the
 * wire: header, type byte 'A' (65), the name, CR LF.
 */
public class SKSMasterPacketData {
	private final Context context;
	private String in = "";
	private String callback = "";

	public SKSMasterPacketData(Context context) {
		this.context = context;
	}

	public boolean initFormat(JSONObject data) {
		try {
			in = data.getString("in");
			callback = data.getString(SKSHybridParamDef.PARAM_CALLBACK);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public String getCallback() {
		return callback;
	}

	public byte[] getRequestByte() {
		byte[] name = in.getBytes(Charset.forName("EUC-KR"));
		SKSMasterHeaderPacket header = new SKSMasterHeaderPacket();
		header.setLen(1 + name.length);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(header.getPacket(), 0, SKSMasterHeaderPacket.SIZE);
		out.write(65);
		out.write(name, 0, name.length);
		out.write(0x0d);
		out.write(0x0a);
		return out.toByteArray();
	}
}
