/*
 * Wraps a plain java.net.Socket and its two streams with an optional connect timeout on open,
 * reads that fill the whole buffer under an optional read timeout, and writes that flush at once.
 * close() and release() drop the socket and streams, and open() closes any earlier socket first.
 */
package kr.co.pelnolin.finlab.base.network.tcp.master;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SKSMasterSocket {

    private Socket sslsoc;
    private InputStream in;
    private OutputStream out;
    /**
     * Zero means no limit: open() uses the blocking Socket constructor and read() leaves
     * SO_TIMEOUT untouched.
     */
    private int connectTimeout = 0;
    private int readTimeout = 0;

    /**
     * The context is accepted but not stored, and nothing is set up until open().
     */
    public SKSMasterSocket(Context context) throws Exception {

    }

    public Socket getSocket() {
        return sslsoc;
    }

    /**
     * Each close sits in its own try so one failure does not stop the others from closing.
     */
    public void close() {
        try {
            if (in != null) in.close();
            in = null;
        } catch (Exception e) {
        }

        try {
            if (out != null) out.close();
            out = null;
        } catch (Exception e) {
        }

        try {
            if (sslsoc != null) sslsoc.close();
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

    public void open(String ip, int port) throws Exception {
        if (sslsoc != null) {
            close();
        }

        if (connectTimeout > 0) {
            InetSocketAddress inetAddr = new InetSocketAddress(ip, port);

            sslsoc = new Socket();
            // Throws SocketTimeoutException if the connection takes longer than connectTimeout
            // milliseconds.
            sslsoc.connect(inetAddr, connectTimeout);
        } else {
            sslsoc = new Socket(ip, port);
        }

        in = sslsoc.getInputStream();
        out = sslsoc.getOutputStream();
    }

    /**
     * Loops until every byte from off to the end is filled, e.g. a 5-byte buffer read as 3 then 2
     * returns 5; it never returns a short count and throws on end of stream or any IOException.
     */
    public int read(byte[] inBuf, int off) throws Exception {
        int nLength = inBuf.length - off;
        int readLen;

        if (readTimeout > 0) {
            // SO_TIMEOUT applies to each in.read call, so a slow but steady stream can take longer
            // than readTimeout in total.
            sslsoc.setSoTimeout(readTimeout);
        }

        int i;
        for (i = 0; i < nLength; ) {
            try {
                readLen = in.read(inBuf, off + i, nLength - i);
            } catch (IOException exp) {
                // A timeout or other IOException comes back as a plain Exception carrying the
                // original message.
                throw new Exception("SSL Server's stream EOF [returned " + exp.getMessage() + "]");
            }

            if (readLen == -1) {
                throw new Exception("SSL Server's stream EOF [returned " + readLen + "]");
            }
            i += readLen;
        }
        return i;
    }

    public void write(byte[] outBuf, int len) throws Exception {
        out.write(outBuf, 0, len);
        out.flush();
    }
}
