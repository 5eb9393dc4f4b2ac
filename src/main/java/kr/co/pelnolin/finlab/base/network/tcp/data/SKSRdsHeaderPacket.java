package kr.co.pelnolin.finlab.base.network.tcp.data;

import java.nio.charset.StandardCharsets;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * The 9-byte header of each real-time record: RDSID (4 bytes, space padded) then RDSLEN (size of
 * the record's data, 5 ASCII digits).
 */
public class SKSRdsHeaderPacket {
	public static final int SIZE = 9;

	private String rdsId = "";
	private int rdsLen = 0;

	public void setRDSID(String id) {
		rdsId = StringUtil.liveString(id);
	}

	public String getRDSID() {
		return rdsId;
	}

	public void setRDSLEN(int len) {
		rdsLen = len;
	}

	public String getRDSLEN() {
		return String.format("%05d", rdsLen);
	}

	public byte[] getPacket() {
		byte[] packet = new byte[SIZE];
		System.arraycopy(StringUtil.fillSpaceByte(rdsId, 4), 0, packet, 0, 4);
		System.arraycopy(String.format("%05d", rdsLen).getBytes(StandardCharsets.US_ASCII), 0, packet, 4, 5);
		return packet;
	}

	public void Parser(byte[] packet) {
		rdsId = new String(packet, 0, 4, StandardCharsets.US_ASCII).trim();
		rdsLen = StringUtil.stringToint(new String(packet, 4, 5, StandardCharsets.US_ASCII));
	}
}
