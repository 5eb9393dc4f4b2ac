package kr.co.pelnolin.finlab.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.util.Arrays;

import kr.co.pelnolin.finlab.base.network.tcp.data.SKSAXISHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSGWHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSPacketData;
import kr.co.pelnolin.finlab.base.skseed.EncryptUtils;
import kr.co.pelnolin.finlab.base.skseed.SeedEncryptUtils;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Test;

/** SEED, the gateway and service headers, and the packet pattern's request and reply forms. */
public class HybridPacketTest extends HybridTestBase {
	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	@Test
	public void seedMatchesThePublishedVectorAndDecryptsBack() {
		int[] roundKey = new int[32];
		SeedEncryptUtils.SeedRoundKey(roundKey, new byte[16]);
		byte[] plain = StringUtil.hexStringToByteArray("000102030405060708090a0b0c0d0e0f");
		byte[] cipher = new byte[16];
		SeedEncryptUtils.SeedEncrypt(plain, roundKey, cipher);
		assertEquals("5ebac6e0054e166819aff1cc6d346cdb", StringUtil.bytArrayToHex(cipher));
		byte[] back = new byte[16];
		SeedEncryptUtils.SeedDecrypt(cipher, roundKey, back);
		assertArrayEquals(plain, back);

		// the packet code's texts: 16-byte blocks under a key made from the auth block
		String text = "account 12345678901 pin 0000";
		assertEquals(text, EncryptUtils.getDecData(EncryptUtils.getEncData(text, "4021987654"), "4021987654"));
		assertEquals(text, EncryptUtils.getDecPData(EncryptUtils.getEncPData(text, "4021987654"), "4021987654"));
	}

	@Test
	public void gatewayHeaderBuildAndParse() {
		SKSGWHeaderPacket gw = new SKSGWHeaderPacket();
		gw.setBodySize(124);
		assertEquals("D0F000000124", new String(gw.getPacket(), EUC_KR));

		SKSGWHeaderPacket polling = new SKSGWHeaderPacket();
		polling.Parser("P0F000000000".getBytes(EUC_KR));
		assertTrue(polling.isPollingPacket());
		assertEquals(0, StringUtil.stringToint(polling.getDLEN()));

		SKSGWHeaderPacket part = new SKSGWHeaderPacket();
		part.Parser("D1R000001234".getBytes(EUC_KR));
		assertFalse(part.isLastPacket());
		assertTrue(part.isRdsPacket());
		assertEquals("01234", part.getDLEN());
	}

	@Test
	public void axisHeaderBuildAndParse() {
		SKSAXISHeaderPacket axis = new SKSAXISHeaderPacket();
		axis.setMSGK(-128);
		axis.setACTF(0x82);
		axis.setTRNM("T001");
		axis.setXYWIN(70000);
		axis.setBodySize(37);
		byte[] packet = axis.getPacket();
		assertEquals(24, packet.length);
		assertEquals("T001    ", new String(packet, 3, 8, EUC_KR));
		assertEquals("00037", new String(packet, 19, 5, EUC_KR));

		SKSAXISHeaderPacket parsed = new SKSAXISHeaderPacket();
		parsed.Parser(packet);
		assertEquals(0x80, parsed.getMSGK());
		assertEquals(0x82, parsed.getACTF());
		assertEquals("T001", parsed.getTRNM());
		assertEquals(70000, parsed.getXYWIN());
		assertEquals("00037", parsed.getDLEN());
	}

	private SKSPacketData packet(String patternId) throws Exception {
		String pattern = "{\"id\":\"" + patternId + "\",\"in\":[[\"s\",\"hd\",\"acno\",\"11\",\"cnt\",\"3\"],[\"$a\",\"rows\",\"hd\",\"cnt\",\"code\",\"6\",\"qty\",\"4\"]],"
				+ "\"out\":[[\"s\",\"res\",\"name\",\"10\",\"cnt\",\"3\"],[\"$a\",\"list\",\"res\",\"cnt\",\"code\",\"6\",\"qty\",\"4\"],[\"s\",\"tail\",\"memo\",\"20\"]]}";
		JSONObject in = new JSONObject("{\"hd\":{\"acno\":\"123\",\"cnt\":\"99\"},\"rows\":[{\"code\":\"005930\",\"qty\":\"1\"},{\"code\":\"000660\",\"qty\":\"22\"}]}");
		SKSPacketData data = new SKSPacketData(app);
		data.initFormat(json("id", "T002", "in", in, "callback", "cb", "tx", "12", "l", "N", "pattern", serverSeal(pattern)));
		return data;
	}

	@Test
	public void requestIsFormattedByThePattern() throws Exception {
		byte[] request = packet("T002").getRequestByte();
		assertEquals("D0F000000058", new String(request, 0, 12, EUC_KR));
		SKSAXISHeaderPacket axis = new SKSAXISHeaderPacket();
		axis.Parser(Arrays.copyOfRange(request, 12, 36));
		assertEquals("T002", axis.getTRNM());
		assertEquals(12, axis.getXYWIN());
		assertEquals(0, axis.getACTF());
		// fixed widths, space padded; the count field carries the array's row count
		assertEquals("123        2  0059301   00066022  ", new String(request, 36, request.length - 36, EUC_KR));

		SKSPacketData foreign = new SKSPacketData(app);
		assertFalse(foreign.initFormat(json("id", "T002", "in", new JSONObject(), "callback", "cb", "tx", "1", "l", "N",
				"pattern", serverSeal("{\"id\":\"X999\",\"in\":[]}"))));
	}

	@Test
	public void replyIsParsedByThePattern() throws Exception {
		SKSPacketData data = packet("T002");
		byte[] reply = "홍길동    3  005930100 000660 20 memo!".getBytes(EUC_KR);
		// two pieces, as a continued reply arrives; the second keeps the first piece's error
		data.PushPacket(Arrays.copyOfRange(reply, 0, 20), "E00001", "주의");
		data.PushPacket(Arrays.copyOfRange(reply, 20, reply.length), "", "");
		JSONObject parsed = new JSONObject(data.Parser());
		assertEquals("12", parsed.getString("tx"));
		JSONObject body = parsed.getJSONObject("data");
		assertEquals("E00001", body.getString("cd"));
		assertEquals("주의", body.getString("message"));
		assertEquals("{\"name\":\"홍길동\",\"cnt\":\"3\"}", body.getJSONObject("res").toString());
		// the third row has no bytes left: it stays empty
		assertEquals("[{\"code\":\"005930\",\"qty\":\"100\"},{\"code\":\"000660\",\"qty\":\"20\"},{}]", body.getJSONArray("list").toString());
		assertEquals("memo!", body.getJSONObject("tail").getString("memo"));
	}
}
