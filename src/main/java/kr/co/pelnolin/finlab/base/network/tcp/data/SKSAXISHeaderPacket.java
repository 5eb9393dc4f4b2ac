package kr.co.pelnolin.finlab.base.network.tcp.data;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * The 24-byte service header after the gateway header.
 * <pre>
 * 0      MSGK   message kind: 0x00 request, 0x20 reply, 0x80 handshake, 0x90 real-time push,
 *               0x91 urgent notice
 * 1      ACTF   flags: 0x01 ext prefix, 0x02 body SSL-encrypted, 0x08 more replies follow,
 *               0x10 fid, 0x80 error block before the data
 * 2      CHKF   check flags (0x10 fid)
 * 3-10   TRNM   service id, space padded
 * 11-14  XYWIN  the request's tx number, big-endian
 * 15-18  reserved
 * 19-23  DLEN   body size, 5 ASCII digits
 * </pre>
 */
public class SKSAXISHeaderPacket {
	public static final int SIZE = 24;

	private int msgk = 0;
	private int actf = 0;
	private int chkf = 0;
	private String trnm = "";
	private int xywin = 0;
	private int bodySize = 0;

	public void setMSGK(int msgk) {
		this.msgk = msgk & 0xff;
	}

	public int getMSGK() {
		return msgk;
	}

	public void setACTF(int actf) {
		this.actf = actf & 0xff;
	}

	public int getACTF() {
		return actf;
	}

	public void setCHKF(int chkf) {
		this.chkf = chkf & 0xff;
	}

	public void setTRNM(String trnm) {
		this.trnm = StringUtil.liveString(trnm);
	}

	public String getTRNM() {
		return trnm;
	}

	public void setXYWIN(int xywin) {
		this.xywin = xywin;
	}

	public int getXYWIN() {
		return xywin;
	}

	public void setBodySize(int size) {
		bodySize = size;
	}

	public String getDLEN() {
		return String.format("%05d", bodySize);
	}

	public byte[] getPacket() {
		byte[] packet = new byte[SIZE];
		packet[0] = (byte) msgk;
		packet[1] = (byte) actf;
		packet[2] = (byte) chkf;
		System.arraycopy(StringUtil.fillSpaceByte(trnm, 8), 0, packet, 3, 8);
		packet[11] = (byte) (xywin >>> 24);
		packet[12] = (byte) (xywin >>> 16);
		packet[13] = (byte) (xywin >>> 8);
		packet[14] = (byte) xywin;
		Arrays.fill(packet, 15, 19, (byte) '0');
		System.arraycopy(String.format("%05d", bodySize).getBytes(StandardCharsets.US_ASCII), 0, packet, 19, 5);
		return packet;
	}

	public void Parser(byte[] packet) {
		msgk = packet[0] & 0xff;
		actf = packet[1] & 0xff;
		chkf = packet[2] & 0xff;
		trnm = new String(packet, 3, 8, StandardCharsets.US_ASCII).trim();
		xywin = ((packet[11] & 0xff) << 24) | ((packet[12] & 0xff) << 16) | ((packet[13] & 0xff) << 8) | (packet[14] & 0xff);
		bodySize = StringUtil.stringToint(new String(packet, 19, 5, StandardCharsets.US_ASCII));
	}
}
