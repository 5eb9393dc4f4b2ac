/*
 * Stand-in for the trading gateway (loopback TCP, not the real servers): the FMS port (request /
 * reply, behind the handshake of the SSL stand-in) and the RDS port (real-time records).
 *
 * Frames: gateway header (12 bytes: kind 'D' data / 'P' polling, more '0'/'1', service 'F'/'R',
 * "0000", 5-digit length of the rest). FMS frames then carry the 24-byte service header (MSGK,
 * ACTF, CHKF, TRNM 8, XYWIN 4 big-endian, 4 reserved, 5-digit body length) and the body.
 *
 * FMS: MSGK 0x80 frames run the handshake (server side of com.dreamsecurity.ssl.SSLRecords). A
 * request (encrypted body when ACTF 0x02) is answered from fms/<TRNM>.json of the data folder:
 * {"in": request pattern, "out": reply pattern, "values": {field: value}, "rows": {key: [rows]},
 * "error": "CODE..message"}. The request's fields are read by "in"; each "out" field takes the
 * request's field of that name, else "values", padded to its width; a "$a" block takes its rows
 * from "rows" (its count field is set to their number). "error" puts the error block first.
 * The reply: MSGK 0x20, ACTF 0x02 (+0x80 with an error), same TRNM and XYWIN, encrypted body.
 *
 * RDS: a registration (gateway header 'R', then record header: id 4 + 5-digit length, data: the
 * keys) is answered at once and then pushed every pushMillis with records of that id: the keys
 * (10 bytes) and a push counter (8 digits).
 *
 * Both ports send a polling header every heartbeatMillis and count the ones sent back.
 */
package standin.hybrid;

import com.dreamsecurity.ssl.SSLRecords;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridGateway {
	private static final Charset EUC_KR = Charset.forName("EUC-KR");

	private final File folder;
	private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
	private final List<Socket> clients = new ArrayList<Socket>();
	private volatile boolean running = true;
	private volatile long heartbeatMillis = 30000;
	private volatile long pushMillis = 1000;
	private final AtomicInteger heartbeatsAnswered = new AtomicInteger();
	private final AtomicInteger requests = new AtomicInteger();

	/** Listens on 127.0.0.1 at the two ports; answers from the data folder (stubs/data/gateway). */
	public HybridGateway(File dataFolder, int fmsPort, int rdsPort) throws IOException {
		folder = dataFolder;
		listen(fmsPort, true);
		listen(rdsPort, false);
	}

	public void setHeartbeatMillis(long millis) {
		heartbeatMillis = millis;
	}

	public void setPushMillis(long millis) {
		pushMillis = millis;
	}

	/** Polling headers that clients sent back. */
	public int heartbeatsAnswered() {
		return heartbeatsAnswered.get();
	}

	/** FMS requests answered (handshake frames not counted). */
	public int requestsAnswered() {
		return requests.get();
	}

	public void stop() {
		running = false;
		synchronized (clients) {
			for (Socket s : clients) {
				try { s.close(); } catch (IOException e) { }
			}
		}
		for (ServerSocket s : servers) {
			try { s.close(); } catch (IOException e) { }
		}
	}

	private void listen(int port, final boolean fms) throws IOException {
		final ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port), 10);
		servers.add(server);
		Thread accept = new Thread(() -> {
			while (running) {
				try {
					final Socket socket = server.accept();
					synchronized (clients) {
						clients.add(socket);
					}
					Thread t = new Thread(() -> serve(socket, fms), fms ? "stand-in FMS" : "stand-in RDS");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stand-in gateway accept");
		accept.setDaemon(true);
		accept.start();
	}

	static byte[] gwHeader(char kind, char service, int length) {
		byte[] h = new byte[12];
		Arrays.fill(h, (byte) '0');
		h[0] = (byte) kind;
		h[1] = '0';
		h[2] = (byte) service;
		System.arraycopy(String.format("%05d", length).getBytes(StandardCharsets.US_ASCII), 0, h, 7, 5);
		return h;
	}

	static byte[] axisHeader(int msgk, int actf, String trnm, int xywin, int length) {
		byte[] h = new byte[24];
		h[0] = (byte) msgk;
		h[1] = (byte) actf;
		byte[] name = Arrays.copyOf((trnm + "        ").getBytes(StandardCharsets.US_ASCII), 8);
		System.arraycopy(name, 0, h, 3, 8);
		h[11] = (byte) (xywin >>> 24);
		h[12] = (byte) (xywin >>> 16);
		h[13] = (byte) (xywin >>> 8);
		h[14] = (byte) xywin;
		Arrays.fill(h, 15, 19, (byte) '0');
		System.arraycopy(String.format("%05d", length).getBytes(StandardCharsets.US_ASCII), 0, h, 19, 5);
		return h;
	}

	private static int digits(byte[] b, int off, int len) {
		return Integer.parseInt(new String(b, off, len, StandardCharsets.US_ASCII).trim());
	}

	private void write(OutputStream out, byte[]... parts) throws IOException {
		synchronized (out) {
			for (byte[] p : parts) out.write(p);
			out.flush();
		}
	}

	private void startHeartbeat(final OutputStream out, final char service) {
		Thread t = new Thread(() -> {
			while (running) {
				try {
					Thread.sleep(heartbeatMillis);
					write(out, gwHeader('P', service, 0));
				} catch (Exception e) {
					return;
				}
			}
		}, "stand-in heartbeat");
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket socket, boolean fms) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			startHeartbeat(out, fms ? 'F' : 'R');
			FmsState state = new FmsState();
			while (running) {
				byte[] gw = new byte[12];
				in.readFully(gw);
				if (gw[0] == 'P') {
					heartbeatsAnswered.incrementAndGet();
					continue;
				}
				byte[] rest = new byte[digits(gw, 7, 5)];
				in.readFully(rest);
				if (fms) {
					fmsFrame(state, rest, out);
				} else {
					rdsFrame(rest, out);
				}
			}
		} catch (Exception e) {
			// client gone
		} finally {
			try { socket.close(); } catch (IOException e) { }
		}
	}

	/** Server side of the handshake and the session keys. */
	static class FmsState {
		int step = 0;
		byte[] clientHello, serverHello, clientRandom, serverRandom;
		byte[] readKey, writeKey, macKey;
	}

	private void fmsFrame(FmsState st, byte[] frame, OutputStream out) throws Exception {
		int msgk = frame[0] & 0xff;
		int actf = frame[1] & 0xff;
		String trnm = new String(frame, 3, 8, StandardCharsets.US_ASCII).trim();
		int xywin = ((frame[11] & 0xff) << 24) | ((frame[12] & 0xff) << 16) | ((frame[13] & 0xff) << 8) | (frame[14] & 0xff);
		byte[] body = Arrays.copyOfRange(frame, 24, 24 + digits(frame, 19, 5));

		if (msgk == 0x80) {
			byte[] reply;
			if (st.step == 0) {
				st.clientHello = SSLRecords.body(body, body.length, SSLRecords.TYPE_HANDSHAKE);
				st.clientRandom = Arrays.copyOfRange(st.clientHello, 1, 33);
				KeyPair pair = SSLRecords.newKeyPair();
				st.serverRandom = SSLRecords.random(32);
				st.serverHello = SSLRecords.hello(0x02, st.serverRandom, pair.getPublic());
				byte[] secret = SSLRecords.secret(pair.getPrivate(), Arrays.copyOfRange(st.clientHello, 33, st.clientHello.length));
				st.readKey = SSLRecords.derive(secret, "client write", st.clientRandom, st.serverRandom);
				st.writeKey = SSLRecords.derive(secret, "server write", st.clientRandom, st.serverRandom);
				st.macKey = SSLRecords.derive(secret, "finished", st.clientRandom, st.serverRandom);
				reply = SSLRecords.record(SSLRecords.TYPE_HANDSHAKE, st.serverHello);
				st.step = 1;
			} else {
				byte[] finished = SSLRecords.body(body, body.length, SSLRecords.TYPE_HANDSHAKE);
				if (!MessageDigest.isEqual(finished, SSLRecords.finished(st.macKey, "client", st.clientHello, st.serverHello))) {
					throw new IOException("client finished does not match");
				}
				reply = SSLRecords.record(SSLRecords.TYPE_HANDSHAKE, SSLRecords.finished(st.macKey, "server", st.clientHello, st.serverHello));
				st.step = 2;
			}
			write(out, gwHeader('D', 'F', 24 + reply.length), axisHeader(0x80, 0, "", 0, reply.length), reply);
			return;
		}

		byte[] plain = (actf & 0x02) != 0 ? SSLRecords.open(st.readKey, body) : body;
		JSONObject spec = new JSONObject(new String(Files.readAllBytes(new File(folder, "fms/" + trnm + ".json").toPath()), StandardCharsets.UTF_8));
		byte[] reply = buildReply(spec, plain);
		int replyFlags = 0x02;
		if (spec.has("error")) {
			byte[] error = spec.getString("error").getBytes(EUC_KR);
			ByteArrayOutputStream withError = new ByteArrayOutputStream();
			withError.write(new byte[9]);
			withError.write(error.length);
			withError.write(error);
			withError.write(reply);
			reply = withError.toByteArray();
			replyFlags |= 0x80;
		}
		byte[] sealed = SSLRecords.seal(st.writeKey, reply);
		write(out, gwHeader('D', 'F', 24 + sealed.length), axisHeader(0x20, replyFlags, trnm, xywin, sealed.length), sealed);
		requests.incrementAndGet();
	}

	/** Reads the request by its "in" pattern and writes the reply by the "out" pattern. */
	static byte[] buildReply(JSONObject spec, byte[] request) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		JSONArray inPattern = spec.optJSONArray("in");
		int pos = 0;
		if (inPattern != null) {
			for (int i = 0; i < inPattern.length(); i++) {
				JSONArray entry = inPattern.getJSONArray(i);
				int first = "$a".equals(entry.getString(0)) ? 4 : 2;
				int rows = first == 4 ? Integer.parseInt(fields.getOrDefault(entry.getString(3), "0").trim()) : 1;
				for (int r = 0; r < rows; r++) {
					for (int p = first; p + 1 < entry.length(); p += 2) {
						int width = entry.getInt(p + 1);
						if (pos + width > request.length) break;
						fields.put(entry.getString(p), new String(request, pos, width, EUC_KR).trim());
						pos += width;
					}
				}
			}
		}
		JSONObject values = spec.optJSONObject("values");
		JSONObject rows = spec.optJSONObject("rows");
		JSONArray outPattern = spec.getJSONArray("out");
		for (int i = 0; i < outPattern.length(); i++) {
			JSONArray entry = outPattern.getJSONArray(i);
			if ("$a".equals(entry.getString(0))) {
				JSONArray list = rows == null ? null : rows.optJSONArray(entry.getString(1));
				fields.put(entry.getString(3), String.valueOf(list == null ? 0 : list.length()));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < outPattern.length(); i++) {
			JSONArray entry = outPattern.getJSONArray(i);
			if ("$a".equals(entry.getString(0))) {
				JSONArray list = rows == null ? null : rows.optJSONArray(entry.getString(1));
				for (int r = 0; list != null && r < list.length(); r++) {
					JSONObject row = list.getJSONObject(r);
					for (int p = 4; p + 1 < entry.length(); p += 2) {
						out.write(pad(row.optString(entry.getString(p)), entry.getInt(p + 1)));
					}
				}
			} else {
				for (int p = 2; p + 1 < entry.length(); p += 2) {
					String name = entry.getString(p);
					String value = fields.containsKey(name) ? fields.get(name) : values == null ? "" : values.optString(name);
					out.write(pad(value, entry.getInt(p + 1)));
				}
			}
		}
		return out.toByteArray();
	}

	private static byte[] pad(String value, int width) {
		byte[] out = new byte[width];
		Arrays.fill(out, (byte) ' ');
		byte[] src = value.getBytes(EUC_KR);
		System.arraycopy(src, 0, out, 0, Math.min(width, src.length));
		return out;
	}

	private void rdsFrame(byte[] frame, final OutputStream out) throws Exception {
		final String id = new String(frame, 0, 4, StandardCharsets.US_ASCII).trim();
		final String keys = new String(frame, 9, digits(frame, 4, 5), EUC_KR);
		pushRds(out, id, keys, 0);
		Thread t = new Thread(() -> {
			int count = 1;
			while (running) {
				try {
					Thread.sleep(pushMillis);
					pushRds(out, id, keys, count++);
				} catch (Exception e) {
					return;
				}
			}
		}, "stand-in RDS push");
		t.setDaemon(true);
		t.start();
	}

	private void pushRds(OutputStream out, String id, String keys, int count) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(pad(keys, 10));
		data.write(String.format("%08d", count).getBytes(StandardCharsets.US_ASCII));
		byte[] record = data.toByteArray();
		byte[] header = new byte[9];
		System.arraycopy(pad(id, 4), 0, header, 0, 4);
		System.arraycopy(String.format("%05d", record.length).getBytes(StandardCharsets.US_ASCII), 0, header, 4, 5);
		write(out, gwHeader('D', 'R', header.length + record.length), header, record);
	}
}
