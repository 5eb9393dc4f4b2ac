/*
 * Stand-in for the hybrid content server and the REST API (loopback HTTP, not the real servers).
 * Serves the files of a data folder (stubs/data/hybrid: the version file v/sksapp.js, the list,
 * pages and resources) with the content types the download tasks check, and:
 *   POST api/aa/token/key   {"tokenKey": k}: a known key (a line of api/tokenkeys.txt) gets a
 *                           fresh access token {"accessToken": ...}; others get 401
 *   api/<path>              the file api/<path>.json of the folder (POST: the request body is kept);
 *                           a path under api/secure/ needs "Authorization: Bearer <token issued>"
 *   POST post/<path>        keeps the body and answers {"result":"ok"} (action A039)
 * Every request's method, path, headers and body are kept for lastRequest(path).
 */
package standin.hybrid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HybridContentServer {

	/** One request as received. */
	public static class Request {
		public final String method;
		public final String path;
		public final String query;
		public final Map<String, String> headers;
		public final String body;

		Request(String method, String path, String query, Map<String, String> headers, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.headers = headers;
			this.body = body;
		}
	}

	private final File root;
	private final HttpServer server;
	private final Set<String> accessTokens = Collections.synchronizedSet(new HashSet<String>());
	private final Map<String, Request> requests = Collections.synchronizedMap(new HashMap<String, Request>());
	private final SecureRandom random = new SecureRandom();

	/** Serves folder on 127.0.0.1:port (0: any free port). */
	public HybridContentServer(File folder, int port) throws IOException {
		root = folder.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address to give the app's "sks.server" setting. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public Request lastRequest(String path) {
		return requests.get(path);
	}

	private static String contentType(String name) {
		if (name.endsWith(".js")) return "application/javascript; charset=utf-8";
		if (name.endsWith(".json")) return "application/json; charset=utf-8";
		if (name.endsWith(".html")) return "text/html; charset=utf-8";
		if (name.endsWith(".css")) return "text/css; charset=utf-8";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg")) return "image/jpeg";
		if (name.endsWith(".woff")) return "font/woff";
		return "text/plain; charset=utf-8";
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			String method = exchange.getRequestMethod();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			String body = bos.toString("UTF-8");
			Map<String, String> headers = new HashMap<String, String>();
			for (String name : exchange.getRequestHeaders().keySet()) {
				headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
			}
			requests.put(path, new Request(method, path, exchange.getRequestURI().getRawQuery(), headers, body));

			if (path.equals("api/aa/token/key") && "POST".equals(method)) {
				String key = new JSONObject(body).optString("tokenKey");
				if (!key.isEmpty() && knownTokenKeys().contains(key)) {
					byte[] token = new byte[16];
					random.nextBytes(token);
					String accessToken = toHex(token);
					accessTokens.add(accessToken);
					send(exchange, 200, "application/json", new JSONObject().put("accessToken", accessToken).toString());
				} else {
					send(exchange, 401, "application/json", "{\"error\":\"unknown token key\"}");
				}
				return;
			}
			if (path.startsWith("api/secure/")) {
				String auth = headers.get("authorization");
				if (auth == null || !auth.startsWith("Bearer ") || !accessTokens.contains(auth.substring(7))) {
					send(exchange, 401, "application/json", "{\"error\":\"no access token\"}");
					return;
				}
			}
			if (path.startsWith("post/") && "POST".equals(method)) {
				send(exchange, 200, "application/json", "{\"result\":\"ok\"}");
				return;
			}

			String fileName = path.startsWith("api/") ? path + ".json" : path;
			File file = new File(root, fileName).getCanonicalFile();
			if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
				send(exchange, 404, "text/plain", "not found: " + path);
				return;
			}
			byte[] data = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
			exchange.sendResponseHeaders(200, data.length);
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private Set<String> knownTokenKeys() throws IOException {
		Set<String> keys = new HashSet<String>();
		File file = new File(root, "api/tokenkeys.txt");
		if (file.isFile()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) keys.add(line.trim());
			}
		}
		return keys;
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
