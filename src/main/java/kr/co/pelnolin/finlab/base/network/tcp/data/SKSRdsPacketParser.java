package kr.co.pelnolin.finlab.base.network.tcp.data;

import java.nio.charset.Charset;
import java.util.HashMap;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;

/**
 * Splits real-time records by the output pattern registered for their id: the pattern is the list
 * of field widths in bytes, and a record gives [id, field 1, field 2, ...] (EUC-KR, trimmed). A
 * record whose id has no pattern gives null; a record shorter than its pattern gives the fields
 * that fit.
 */
public class SKSRdsPacketParser {
	private static final HashMap<String, JSONArray> patterns = new HashMap<String, JSONArray>();
	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	public static synchronized void SetPattern(String id, JSONArray output) {
		patterns.put(id, output);
	}

	public static JSONArray Parser(byte[] data, String id) {
		JSONArray pattern;
		synchronized (SKSRdsPacketParser.class) {
			pattern = patterns.get(id);
		}
		if (pattern == null || data == null) {
			return null;
		}

		JSONArray result = new JSONArray();
		result.put(id);
		int pos = 0;
		for (int i = 0; i < pattern.length(); i++) {
			int width = StringUtil.stringToint(pattern.optString(i));
			if (width < 0 || pos + width > data.length) {
				break;
			}
			result.put(new String(data, pos, width, EUC_KR).trim());
			pos += width;
		}
		return result;
	}
}
