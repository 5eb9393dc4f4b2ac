package kr.co.pelnolin.finlab.base.network.tcp.data;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * The gateway's 12-byte frame header.
 * <pre>
 * 0     kind      'D' data, 'P' polling (heartbeat, no body; the client sends it back)
 * 1     more      '0' last frame of a message, '1' more frames follow
 * 2     service   'F' trading (FMS), 'R' real-time (RDS)
 * 3-6   reserved  "0000"
 * 7-11  DLEN      size of everything after this header, 5 ASCII digits
 * </pre>
 */
public class SKSGWHeaderPacket {
	public static final int SIZE = 12;

	private byte kind = 'D';
	private byte more = '0';
	private byte service = 'F';
	private int bodySize = 0;

	public void setBodySize(int size) {
		bodySize = size;
	}

	public void setService(byte service) {
		this.service = service;
	}

	public String getDLEN() {
		return String.format("%05d", bodySize);
	}

	public boolean isPollingPacket() {
		return kind == 'P';
	}

	public boolean isLastPacket() {
		return more == '0';
	}

	public boolean isRdsPacket() {
		return service == 'R';
	}

	public byte[] getPacket() {
		byte[] packet = new byte[SIZE];
		Arrays.fill(packet, (byte) '0');
		packet[0] = kind;
		packet[1] = more;
		packet[2] = service;
		byte[] len = String.format("%05d", bodySize).getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(len, 0, packet, 7, 5);
		return packet;
	}

	public void Parser(byte[] packet) {
		kind = packet[0];
		more = packet[1];
		service = packet[2];
		bodySize = StringUtil.stringToint(new String(packet, 7, 5, StandardCharsets.US_ASCII));
	}
}
