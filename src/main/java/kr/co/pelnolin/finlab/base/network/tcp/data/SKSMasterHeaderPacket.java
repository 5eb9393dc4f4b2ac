package kr.co.pelnolin.finlab.base.network.tcp.data;

import java.nio.charset.StandardCharsets;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * The master-file server's 5-byte header: STX (0x02) then the body size in 4 ASCII digits. Each
 * body is followed by a 2-byte tail (CR LF).
 */
public class SKSMasterHeaderPacket {
	public static final int SIZE = 5;
	public static final byte STX = 0x02;

	private int len = 0;

	public void setLen(int len) {
		this.len = len;
	}

	public int getLen() {
		return len;
	}

	public byte[] getPacket() {
		byte[] packet = new byte[SIZE];
		packet[0] = STX;
		System.arraycopy(String.format("%04d", len).getBytes(StandardCharsets.US_ASCII), 0, packet, 1, 4);
		return packet;
	}

	public void Parser(byte[] packet) {
		len = packet[0] == STX ? StringUtil.stringToint(new String(packet, 1, 4, StandardCharsets.US_ASCII)) : 0;
	}
}
