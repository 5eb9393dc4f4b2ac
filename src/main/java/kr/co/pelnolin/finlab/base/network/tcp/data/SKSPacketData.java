/*
 * Converts a JSON call description into a framed TCP request and turns the response bytes back
 * into a JSON string. initFormat must run first. It stores the call values and, unless "fid" is
 * "Y", decrypts a pattern whose "in" and "out" arrays give fixed-width field layouts. In "fid"
 * mode it keeps a hex string to send as the body instead. getRequestByte builds the body and adds
 * two headers in front. Response chunks are collected through PushPacket and append into recvData,
 * and Parser decodes them either by the "out" layout or by separator bytes.
 */
package kr.co.pelnolin.finlab.base.network.tcp.data;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSEncryptionManager;
import kr.co.pelnolin.finlab.base.network.tcp.SKSFmsManager;
import kr.co.pelnolin.finlab.base.skseed.EncryptUtils;
import kr.co.pelnolin.finlab.base.util.SecurityUtil;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKSPacketData {
	private Context context;

	/**
	 * Request values keyed by block name, plus the decrypted input and output layouts; each layout
	 * entry is a JSON array starting with a type and a key.
	 */
	JSONObject reqDic;
	JSONArray inArray;
	JSONArray outArray;

	/**
	 * Growable receive buffer: only the first len bytes hold data, and any capacity after them is
	 * spare.
	 */
	byte[] recvData;
	private String actionId;
	private String callback;
	private String tx;
	private int len;
	String log = "";
	String errCode = "";
	String errMsg = "";
	SKSAXISHeaderPacket axisHeaderPacket;
	SKSGWHeaderPacket gwHeaderPacket;
	String ext = "";
	String loadingYN = "";
	boolean isFid = false;
	String reqHex = "";

	/**
	 * Filled by insertArrayCount: parent+child key maps to the row count of an input array, so the
	 * count field is written automatically.
	 */
	HashMap<String, String> reqArrayCntMap;

	/**
	 * Separators used by Parser in fid mode: 0x0d ends a record, 0x13 ends a key/value pair, 0x7f
	 * splits a key from its value, 0x09 ends a cell and 0x0a ends a table row.
	 */
	final byte SEPARATOR_0D = 0x0d;
	final byte SEPARATOR_13 = 0x13;
	final byte SEPARATOR_09 = 0x9;
	final byte SEPARATOR_0A = 0xa;
	final byte SEPARATOR_7F = 0x7f;

	/**
	 * Starts with an empty buffer and len 0; both headers are created once here and filled in by
	 * each getRequestByte call.
	 */
	public SKSPacketData(Context context) {
		this.context = context;
		recvData = new byte[0];
		gwHeaderPacket = new SKSGWHeaderPacket();
		axisHeaderPacket = new SKSAXISHeaderPacket();
	}

	/**
	 * Returns false when a required key is missing, the pattern cannot be decrypted or parsed, or
	 * the pattern id differs from "id". Fields assigned before such a failure keep their new
	 * values.
	 */
	public boolean initFormat(JSONObject data) {
		try {

			String fid="";
			if(!data.isNull("fid"))
				fid = data.getString("fid");

			// Only an exact "Y" selects fid mode; an absent, empty or other value uses the layout
			// mode.
			if(StringUtil.isNullOrEmpty(fid) || !"Y".equals(fid)){
				actionId = data.getString("id");
				// 파라미터 설정
				reqDic = data.getJSONObject("in");
				callback = data.getString(SKSHybridParamDef.PARAM_CALLBACK);

				tx = data.getString("tx");

				loadingYN = data.getString("l");

				if(!data.isNull("ext"))
					ext = data.getString("ext");

				// A missing log key defaults to "N", so isLog reports false.
				if (!data.isNull(SKSHybridParamDef.PARAM_LOG))
					log = data.getString(SKSHybridParamDef.PARAM_LOG);
				else
					log = "N";

				// 패턴 암호화에 대한 복호화 후 확인
				String pattern = data.getString(SKSHybridParamDef.PARAM_PATTERN);
				// The decrypted pattern must be JSON with "id", "in" and an optional "out".
				pattern = SecurityUtil.getHashMacAndAes256Decipt(pattern);
				SKSLog.w("p[" + pattern + "]");
				JSONObject obj = new JSONObject(pattern);

				// 서비스명 같지 않을 경우 실패처리
				if (!actionId.equals(obj.getString("id")) ){
					return false;
				}

				inArray = obj.getJSONArray("in");

				// With no "out" layout, Parser returns only the error code and message for non-fid
				// responses.
				if(!obj.isNull("out"))
					outArray = obj.getJSONArray("out");
				else
					outArray = null;

				// 전문생성시 배열 카운트를 처리하기 위한 map
				insertArrayCount();

			}else{
				// No pattern is read in fid mode, so inArray, outArray and reqArrayCntMap stay
				// unset on a new object; "in" is a hex string sent as the body.
				isFid = true;
				actionId = data.getString("id");
				reqHex = data.getString("in");
				callback = data.getString(SKSHybridParamDef.PARAM_CALLBACK);
				tx = data.getString("tx");
				loadingYN = data.getString("l");
				if(!data.isNull("ext"))
					ext = data.getString("ext");
				if (!data.isNull(SKSHybridParamDef.PARAM_LOG))
					log = data.getString(SKSHybridParamDef.PARAM_LOG);
				else
					log = "N";
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public String getActionId() {
		return actionId;
	}

	public String getLoadingYN() {
		return loadingYN;
	}

	public String getTx() {
		return tx;
	}

	public String getCallback() {
		return callback;
	}

	/**
	 * True only when log is exactly "Y".
	 */
	public boolean isLog() {
		if (StringUtil.isNullOrEmpty(log)) {
			return false;
		} else {
			return "Y".equals(log);
		}
	}

	/**
	 * Frame layout is [12-byte gateway header][24-byte AXIS header][body]. ACTF bits: 1 means ext
	 * is present, 2 means the body was encrypted and 16 means fid mode. Example: a 100-byte plain
	 * body gives a 136-byte array, gateway size 124 and AXIS size 100. An encrypted fid request
	 * with ext gives actf 19.
	 */
	public byte[] getRequestByte() {
		
		byte[] reqByteData = getRequestBodyData();

		byte[] sslBytes = null;
		if (SKSHybridBaseManager.getInstance().isUseHandshake()) {
			// The encrypted bytes replace the body only when sslEncrypt returns non-null;
			// otherwise the plain body is sent and bit 2 stays clear.
			sslBytes = SKSFmsManager.getInstance().sslEncrypt(reqByteData);
		}

		int sendDataLen = 0;
		byte actf = 0x00;
		if (sslBytes == null) {
			sendDataLen = reqByteData.length;
		} else {
			sendDataLen = sslBytes.length;
			actf |= 2;
		}

		if(!StringUtil.isNullOrEmpty(ext)){
			actf |= 1;
		}

		if(isFid){
			actf |= 16;
			axisHeaderPacket.setCHKF(16);
		}

		axisHeaderPacket.setACTF(actf);
		axisHeaderPacket.setXYWIN(StringUtil.stringToint(tx));

		byte[] sendData = new byte[24 + sendDataLen + 12];
		Arrays.fill(sendData, (byte)0x00);

		// The gateway size counts the AXIS header plus the body; the AXIS size counts the body
		// alone.
		gwHeaderPacket.setBodySize(sendDataLen + 24);
		axisHeaderPacket.setTRNM(actionId);
		axisHeaderPacket.setBodySize(sendDataLen);

		// GW header (12 bytes) followed by AXIS header (24 bytes)
		int pos = 0;
		System.arraycopy(gwHeaderPacket.getPacket(), 0, sendData, pos, 12);
		pos += 12;

		System.arraycopy(axisHeaderPacket.getPacket(), 0, sendData, pos, 24);
		pos += 24;

		if (sslBytes == null) {
			System.arraycopy(reqByteData, 0, sendData, pos, sendDataLen);
		} else {
			System.arraycopy(sslBytes, 0, sendData, pos, sendDataLen);
		}

		return sendData;
	}

	/**
	 * Error code and message are overwritten only by non-empty values, so an empty value in a
	 * later chunk keeps an earlier one.
	 */
	public void PushPacket(byte[] pData, String pErrCode, String pErrMsg) {
		if (!StringUtil.isNullOrEmpty(pErrCode))
			errCode = pErrCode;
		if (!StringUtil.isNullOrEmpty(pErrMsg))
			errMsg = pErrMsg;
		append(pData, 0, pData.length);
	}

	/**
	 * Doubles the capacity, or uses the requested size if that is larger, and copies only the len
	 * valid bytes. Example: an empty buffer plus 50 bytes gives 0<<1=0, so capacity 50; adding 30
	 * more gives 100, which covers 80.
	 */
	private void expand(int capacity) {
		int newCapacity = recvData.length << 1;
		if (newCapacity < capacity) {
			newCapacity = capacity;
		}
		byte[] newbuf = new byte[newCapacity];
		System.arraycopy(recvData, 0, newbuf, 0, len);
		recvData = newbuf;
	}

	public void append(byte[] in, int offset, int length) {
		if (in == null) {
			return;
		}

		// The (offset + length) < 0 test catches int overflow of the sum.
		if ((offset < 0) || (offset > in.length) || (length < 0) || ((offset + length) < 0) || ((offset + length) > in.length)) {
			throw new IndexOutOfBoundsException();
		}

		if (length == 0) {
			return;
		}

		int newCount = len + length;
		if (newCount > recvData.length) {
			expand(newCount);
		}

		System.arraycopy(in, offset, recvData, len, length);
		len = newCount;
	}

	/**
	 * Output shape is {tx, id, code:"1", data:{code, message, ...decoded fields}}. Any exception
	 * is swallowed; if it happens before data is put, the returned JSON has no data key.
	 */
	public String Parser() {
		JSONObject jo = new JSONObject();

		int rPos = 0, oPos = 0;
		JSONObject inObj;
		JSONArray aa;
		JSONArray ary;

		// Only the first len bytes were received; expand leaves spare capacity after them.
		recvData = Arrays.copyOf(recvData, len);
		try {
			jo.put("tx", tx);
			jo.put(SKSHybridParamDef.PARAM_ID, getActionId());
			jo.put(SKSHybridParamDef.PARAM_CODE, "1");

			inObj = new JSONObject();
			inObj.put(SKSHybridParamDef.PARAM_CODE, errCode);
			inObj.put(SKSHybridParamDef.PARAM_MESSAGE, errMsg);

			// An empty response leaves data holding only code and message.
			if(recvData.length > 0){

				if(isFid){
					JSONObject body = new JSONObject();
					int sdl = 0;
					int startSdl = 0;
					// Each run of bytes ending in 0x0d is one record; startSdl marks where the
					// current record begins.
					for(;sdl<recvData.length;sdl++){
						if(recvData[sdl] == SEPARATOR_0D) {
							// A record starting with byte 0x24 is a table. Its name runs up to
							// 0x7f, "next" is the 80 bytes from offset 23 after the name, and
							// cells start at offset 103.
							if(recvData[startSdl] == 0x24) {
								String rqid = "";
								int z = startSdl;
								for(;z<=sdl;z++){
									if(recvData[z] == (byte)0x7f){
										rqid = new String(recvData, startSdl, z-startSdl,"euc-kr");
										startSdl = z+1;
										break;
									}
								}

								// Example: a name of 3 bytes with 0x7f at index 3 sets startSdl to
								// 4. "next" then covers bytes 27..106 and cells begin at 107.
								int dLen = startSdl+103;
								JSONArray dmtArr = new JSONArray();
								int sPos = startSdl+23;
								// Each table record overwrites "next", so body keeps the value
								// from the last table.
								body.put("next", new String(recvData, sPos, 80, "euc-kr"));

								JSONArray ary2 = new JSONArray();
								for(int x=dLen;x<=sdl;x++){
									// 0x09 or 0x0a closes a cell, and 0x0a also closes a row.
									// Cells after the last 0x0a are never added to dmtArr.
									if(recvData[x] == SEPARATOR_09 || recvData[x] == SEPARATOR_0A){
										if(dLen == x)
											ary2.put("");
										else {
											try {
												ary2.put(new String(recvData, dLen, x-dLen, "euc-kr"));
											} catch (Exception de) {
												ary2.put("");
											}
										}

										if(recvData[x] == SEPARATOR_0A) {
											dmtArr.put(ary2);
											ary2 = new JSONArray();
										}

										dLen = x+1;
									}
								}
								body.put(rqid, dmtArr);
							} else {
								// Other records are key/value pairs ended by 0x13 or the record's
								// 0x0d. Keys are stored with a "_" prefix, e.g. bytes
								// A,0x7f,1,2,0x13 give "_A":"12".
								for(int x=startSdl;x<=sdl;x++){
									if(recvData[x] == SEPARATOR_13 || recvData[x] == SEPARATOR_0D){
										String key = "";
										for(int z=startSdl;z<=x;z++){
											if(recvData[z] == (byte)0x7f){
												key = new String(recvData, startSdl, z-startSdl,"euc-kr");
												startSdl = z+1;
												break;
											}
										}
										if(startSdl == x ) {
											body.put("_" + key, "");
										}else{
											String val = new String(recvData, startSdl, x-startSdl,"euc-kr");
											try{
												body.put("_" + key, val);
											}catch (Exception dfde){
												body.put("_" + key, "");
											}
										}
										startSdl = x+1;
									}
								}
							}
							// The next record begins just after this 0x0d.
							startSdl = sdl+1;
						}
					}
					inObj.put(SKSHybridParamDef.PARAM_DATA, body);
				}else{
					if (outArray != null) {

						// rPos is one cursor shared by every out entry, so the layout order must
						// match the byte order of the response.
						for(oPos=0; oPos < outArray.length(); oPos++) {
							aa = outArray.getJSONArray(oPos);

							String type = aa.getString(0);
							String key = aa.getString(1);

							// Array entry: [type, key, countBlock, countField, field, width, ...].
							// The row count is read from an already decoded block in inObj, so
							// that block must come earlier in "out".
							if (type.equals("$a")) {
								ary = new JSONArray();

								String arrayValue = inObj.getJSONObject(aa.getString(2)).getString(aa.getString(3));

								int cntStr = StringUtil.stringToint(StringUtil.liveZeroString(arrayValue));

								int cnt = 0;
								while (cnt < cntStr) {
									JSONObject aryObj = new JSONObject();
									// a failing field ends the current row only
									try {
										for (int ppos = 4; ppos < aa.length(); ppos += 2) {
											String keyField = aa.getString(ppos);
											int plen = StringUtil.stringToint(aa.getString(ppos+1));

											// A field that does not fit ends the current row
											// without moving rPos; later rows are still tried from
											// the same position.
											if (rPos + plen > recvData.length) {
												SKSLog.e("####### A Packet Data Overflow " + keyField);
												break;
											}

											// "skip" fields use up their bytes but produce no
											// output.
											if (!keyField.equals("skip")) {
												if(recvData.length >= rPos+plen){
													try {
														aryObj.put(keyField, StringUtil.trim(new String(recvData, rPos, plen, "euc-kr")));
													} catch (Exception de) {
														aryObj.put(keyField, "");
													}
												} else {
													SKSLog.e("====== 1 overflow "+recvData.length+ " / "+(rPos+plen));
													aryObj.put(keyField, "");
												}
											}
											rPos += plen;
										}
									} catch (Exception ae) {
									}

									// Every row is stored, even one left partly filled.
									ary.put(cnt, aryObj);
									cnt++;
								}

								inObj.put(key, ary);

							} else {
								// Plain block entry: [type, key, field, width, ...], with each
								// value trimmed.
								JSONObject values = new JSONObject();
								// a failing field ends the current block only
								try {
									for(int ppos=2; ppos < aa.length(); ppos+=2) {
										String field = aa.getString(ppos);
										int plen = StringUtil.stringToint(aa.getString(ppos+1));

										if (!field.equals("skip")) {
											if(recvData.length >= rPos+plen){
												try {
													values.put(field, StringUtil.trim(new String(recvData, rPos, plen, "euc-kr")));
												} catch (Exception de) {
													values.put(field, "");
												}
											} else {
												// When data runs short, only the last field takes
												// whatever remains, e.g. 10 bytes left for a 20-wide
												// last field gives those 10 bytes; earlier short
												// fields become "".
												if (ppos == aa.length()-2) {
													try {
														values.put(field, StringUtil.trim(new String(recvData, rPos, recvData.length-rPos, "euc-kr")));
													} catch (Exception de) {
														values.put(field, "");
													}
												} else {
													values.put(field, "");
												}
											}
										}
										// rPos advances by the declared width even past the end of
										// the data.
										rPos += plen;
									}
								} catch (Exception ve) {
								}
								inObj.put(key, values);
							}
						}
					}
				}
			}

			jo.put(SKSHybridParamDef.PARAM_DATA, inObj);

		} catch (Exception e) {
		}

		String lstr =jo.toString();

		SKSLog.d("<<<<<<<<<<< Json[" + lstr + "]");

		return lstr;
	}

	/**
	 * Example: an entry ["$a","rows","hdr","cnt",...] with three rows in reqDic["rows"] stores
	 * "hdrcnt" -> "3". The first exception stops the scan silently.
	 */
	private void insertArrayCount() {
		reqArrayCntMap = new HashMap<String, String>();

		try {
			for (int i = 0; i < inArray.length(); i++) {
				JSONArray json = inArray.getJSONArray(i);

				String type = json.getString(0);
				String key = json.getString(1);

				if (type.equals("$a")) {
					String parent = json.getString(2);
					String child = json.getString(3);

					JSONArray array = reqDic.getJSONArray(key);

					String serCntKey = parent + child;

					reqArrayCntMap.put(serCntKey, array.length() + "");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes ext bytes first (platform default charset), then either the fid hex bytes or the
	 * fields in "in" layout order. Format "?" marks a variable-length field; any other format is a
	 * width. Any failure becomes an IllegalStateException.
	 */
	private byte[] getRequestBodyData() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		try {
			// 확장포멧 처리
			if (!StringUtil.isNullOrEmpty(ext)) {
				bytes.write(ext.getBytes());
			}

			if(isFid){
				String ein = reqHex;
				bytes.write(StringUtil.hexStringToByteArray(ein));
			}else {

				JSONArray aa;

				for (int i = 0; i < inArray.length(); i++) {
					aa = inArray.getJSONArray(i);

					String type = aa.getString(0);
					String key = aa.getString(1);

					if (type.equals("$a")) {

						JSONArray ary = reqDic.getJSONArray(key);
						for (int ary_i = 0; ary_i < ary.length(); ary_i++) {
							for (int ppos = 4; ppos < aa.length(); ppos += 2) {

								String element = aa.getString(ppos);
								String format = aa.getString(ppos + 1);

								String val = "";
								try {
									// A missing row or element is written as "".
									val = ary.getJSONObject(ary_i).getString(element);
								} catch (Exception ie) {
									val = "";
								}

								if ("?".equals(format)) {
									bytes.write(convertBase64Word(val));
								} else {
									// "{hexStr:...}" writes the inner hex as raw bytes; a null
									// conversion writes nothing.
									if(val.startsWith("{hexStr:")){
										String ein = val.substring(8, val.length() - 1).toUpperCase();
										byte[] tData = StringUtil.hexStringToByteArray(ein);
										if (tData != null) {
											bytes.write(tData);
										}
									} else{
										bytes.write(converReservedWord(val, StringUtil.stringToint(format)));
									}
								}
							}
						}

					} else {
						for (int ppos = 2; ppos < aa.length(); ppos += 2) {

							String element = aa.getString(ppos);
							String format = aa.getString(ppos + 1);

							String val = "";
							try {
								// A JSON null becomes "".
								if (!reqDic.getJSONObject(key).isNull(element)) {
									val = reqDic.getJSONObject(key).getString(element);
								}
							} catch (Exception lde) {
								SKSLog.e("######### getRequestBodyData : " + key + " / " + element);
								val = "";
							}

							if ("?".equals(format)) {
								bytes.write(convertBase64Word(val));
							} else {
								int len = StringUtil.stringToint(format);
								String serCntKey = key + element;
								// A count field of an array uses the recorded row count, padded to
								// the width, instead of the request value.
								if (reqArrayCntMap.containsKey(serCntKey)) {
									bytes.write(StringUtil.fillSpaceByte(reqArrayCntMap.get(serCntKey), len));
								} else {
									if(val.startsWith("{hexStr:")){
										String ein = val.substring(8, val.length() - 1).toUpperCase();
										byte[] tData = StringUtil.hexStringToByteArray(ein);
										if (tData != null) {
											bytes.write(tData);
										}
									} else{
										bytes.write(converReservedWord(val, len));
									}
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			throw new IllegalStateException("request body build failed", e);
		} finally {
			try {
				bytes.close();
			} catch (Exception e) {}
		}

		return bytes.toByteArray();
	}

	/**
	 * "{hex:...}" returns the inner text as EUC-KR bytes; any other value is Base64-decoded with
	 * flags 0. A null result makes the caller's write fail, which aborts the body.
	 */
	public byte[] convertBase64Word(String value) {
		try {
			if(value.startsWith("{hex:")){
				String ein = value.substring(5, value.length() - 1);
				byte[] tData =ein.getBytes("EUC-KR");
				return tData;
			}else
				return Base64.decode(value, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Special values in braces are replaced by device data, cached data or encryption results, and
	 * every result is padded to len by fillSpaceByte. The specific prefixes are tested before the
	 * generic "{...}" cache lookup, so their order matters.
	 */
	public byte[] converReservedWord(String value, int len) {
		// 예약어 처리
		if (value.startsWith("{$ip}")) {
			return StringUtil.fillSpaceByte(DeviceInfoUtil.getIPAddress(), len);
		} else if (value.startsWith("{$appver}")) {
			return StringUtil.fillSpaceByte(DeviceInfoUtil.getAppVersion(context), len);
		} else if (value.startsWith("{$mac}")) {
			return StringUtil.fillSpaceByte(DeviceInfoUtil.getMACAddress(context), len);
		} else if (value.startsWith("{$refkey}")) {
			return StringUtil.fillSpaceByte(SKSCacheDataManager.getInstance().getCacheMapData(context,  "#$refkey"), len);
		} else if (value.startsWith("{$sywkey}")) {
			return StringUtil.fillSpaceByte(SKSCacheDataManager.getInstance().getSyrupKey(context), len);
		} else if (value.startsWith("{encSn:")) {
			// Example: "{encSn:K:X:P}" gives eArr [K, X, P]. X is decrypted, P is placed in front,
			// and the result is encrypted with K.
			String ein = value.substring(7, value.length() - 1);
			String[] eArr = ein.split(":");
			String ein2 = SKSEncryptionManager.getInstance().getDecrypt(eArr[1]);
			if (eArr.length > 2 && !StringUtil.isNullOrEmpty(eArr[2])) {
				ein2 = String.format("%s%s", eArr[2], ein2);
			}
			ein2 = EncryptUtils.getEncData(ein2, eArr[0]);
			return StringUtil.fillSpaceByte(ein2, len);
		} else if (value.startsWith("{encSn2:")) {
			// Unlike encSn, the second part is used as given, without decryption.
			String ein = value.substring(8, value.length() - 1);
			String[] eArr = ein.split(":");
			return StringUtil.fillSpaceByte(EncryptUtils.getEncData(eArr[1], eArr[0]), len);
		} else if (value.startsWith("{encSnP:")) {
			String ein = value.substring(8, value.length() - 1);
			String[] eArr = ein.split(":");
			String ein2 = SKSEncryptionManager.getInstance().getDecrypt(eArr[1]);
			ein2 = EncryptUtils.getEncPData(ein2, eArr[0]);
			return StringUtil.fillSpaceByte(ein2, len);
		} else if (value.startsWith("{encSnP2:")) {
			String ein = value.substring(9, value.length() - 1);
			String[] eArr = ein.split(":");
			return StringUtil.fillSpaceByte(EncryptUtils.getEncPData(eArr[1], eArr[0]), len);
		} else if (value.startsWith("{encBC:")) {
			// The whole token, braces included, is passed to getEncBC.
			return StringUtil.fillSpaceByte(SKSEncryptionManager.getInstance().getEncBC(value), len);
		} else if (value.startsWith("{dec:")) {
			String ein = value.substring(5, value.length() - 1);
			return StringUtil.fillSpaceByte(SKSEncryptionManager.getInstance().getDecrypt(ein), len);
		} else if (value.startsWith("{decId:")) {
			String ein = value.substring(7, value.length() - 1);
			String[] eArr = ein.split(":");
			String ein2 = SKSEncryptionManager.getInstance().getDecrypt(eArr[1]);
			return StringUtil.fillSpaceByte(SKSEncryptionManager.getInstance().OnPointPassId(eArr[0], ein2), len);
		} else if (value.startsWith("{decAc:")) {
			String ein = value.substring(7, value.length() - 1);
			String[] eArr = ein.split(":");
			String ein2 = SKSEncryptionManager.getInstance().getDecrypt(eArr[1]);
			return StringUtil.fillSpaceByte(SKSEncryptionManager.getInstance().OnPointPassAccount(eArr[0], ein2), len);
		} else if (value.startsWith("{ocr:")) {
			String ein = value.substring(5, value.length() - 1);
			return StringUtil.fillSpaceByte(SKSCacheDataManager.getInstance().getOcrImageData(ein), len);
		} else if (value.startsWith("{") && value.endsWith("}")) {
			String ein = value.substring(1, value.length() - 1);
			return StringUtil.fillSpaceByte(SKSCacheDataManager.getInstance().getCacheMapData(context, ein), len);
		}

		// Plain text is padded to the field width unchanged.
		return StringUtil.fillSpaceByte(value, len);
	}
}
