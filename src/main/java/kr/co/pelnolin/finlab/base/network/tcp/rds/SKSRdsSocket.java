/*
 * Wraps a plain java.net.Socket and its streams. open connects, using the connect timeout if one
 * is set. read fills a buffer completely, write sends and flushes, and close shuts the streams and
 * the socket while ignoring errors.
 */
package kr.co.pelnolin.finlab.base.network.tcp.rds;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SKSRdsSocket {
	private Socket sslsoc = null;
	private InputStream in = null;
	private OutputStream out = null;

	/**
	 * A value of 0 means no timeout: open uses the blocking constructor, and read leaves
	 * SO_TIMEOUT unchanged.
	 */
	private int connectTimeout = 0;
	private int readTimeout = 0;

	public SKSRdsSocket(Context context) throws Exception {
	}

	public Socket getSocket() {
		return sslsoc;
	}

	/**
	 * Each close has its own try, so a failure on one stream still lets the others close.
	 */
	public void close() {
		try {
			if (in != null)
				in.close();
			in = null;
		} catch (Exception e) {
		}
		try {
			if (out != null)
				out.close();
			out = null;
		} catch (Exception e) {
		}
		try {
			if (sslsoc != null)
				sslsoc.close();
			sslsoc = null;
		} catch (Exception e) {
		}
	}

	public void release() {
		close();
	}

	public void setConnectTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public void setReadTimeout(int timeout) {
		readTimeout = timeout;
	}

	/**
	 * Reopening closes any previous socket first. The connect timeout must be set before this call
	 * to apply.
	 */
	public void open(String server, int port) throws Exception {
		if (sslsoc != null) {
			close();
		}

		if (connectTimeout > 0) {
			InetSocketAddress isa = new InetSocketAddress(server, port);
			sslsoc = new Socket();
			sslsoc.connect(isa, connectTimeout);
		} else {
			sslsoc = new Socket(server, port);
		}

		in = sslsoc.getInputStream();
		out = sslsoc.getOutputStream();
	}

	/**
	 * Loops until buf is full from ofs to the end. EOF or an IOException, such as a timeout,
	 * becomes an Exception. Example: a 12-byte header arriving as 5 and then 7 bytes returns 12.
	 */
	public int read(byte[] buf, int ofs) throws Exception {
		int size = buf.length - ofs;
		int readed = 0;
		int read = 0;

		if (readTimeout > 0) {
			sslsoc.setSoTimeout(readTimeout);
		}

		while (readed < size) {
			try {
				read = in.read(buf, ofs + readed, size - readed);
			} catch (IOException ioe) {
				throw new Exception("SSL Server's stream EOF [returned "
						+ ioe.getMessage() + "]");
			}
			if (read == -1) {
				throw new Exception("SSL Server's stream EOF [returned " + read
						+ "]");
			}
			readed = readed + read;
		}

		return readed;
	}

	public void write(byte[] buf, int len) throws Exception {
		out.write(buf, 0, len);
		out.flush();
	}
}
