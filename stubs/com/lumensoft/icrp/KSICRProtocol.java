/*
 * Stand-in (certificate library): the client of the certificate relay that moves a certificate
 * and its encrypted key between a PC and the phone. Import: import1 asks the relay for a number
 * for the user to type on the PC, import2 (same connection) takes what the PC sent for it. Export:
 * export1 sends the certificate and key for the 12-digit number the PC shows. RelayServer is the
 * loopback relay.
 */
package com.lumensoft.icrp;

import android.content.Context;

import com.lumensoft.ks.CertStore;
import com.lumensoft.ks.Wire;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;

public class KSICRProtocol {
    private final String host;
    private final int port;
    private Socket socket;

    public KSICRProtocol(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** CODE SC200 with RANDOMNUMBER, or the relay's error. */
    public Hashtable<String, Object> import1() {
        return call("RANDOMNUMBER", "IMPORT1");
    }

    /** CODE SC201 with CERT and KEY, or the relay's error. */
    public Hashtable<String, Object> import2() {
        return call(null, "IMPORT2");
    }

    /** CODE SC202 when the relay holds them for the PC, or its error. */
    public Hashtable<String, Object> export1(byte[] cert, byte[] key, String number) {
        return call(null, "EXPORT1", cert, key, number);
    }

    /** Writes an imported certificate and encrypted key to the app's storage. */
    public void saveCertAndKey(byte[] cert, byte[] key, Context context) throws IOException {
        CertStore.save(context, cert, key);
    }

    public void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            // already gone
        }
        socket = null;
    }

    /** One request on the session's connection; the answer's code, message and fields. */
    private Hashtable<String, Object> call(String numberName, Object... request) {
        Hashtable<String, Object> result = new Hashtable<>();
        try {
            if (socket == null) {
                socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), 10000);
                socket.setSoTimeout(30000);
            }
            Wire.send(new DataOutputStream(socket.getOutputStream()), request);
            Object[] answer = Wire.receive(new DataInputStream(socket.getInputStream()));
            result.put("CODE", answer[0]);
            result.put("MESSAGE", answer[1]);
            if (answer.length > 2 && numberName != null) result.put(numberName, answer[2]);
            if (answer.length > 3) {
                result.put("CERT", answer[2]);
                result.put("KEY", answer[3]);
            }
        } catch (IOException e) {
            close();
            result.put("CODE", "SC503");
            result.put("MESSAGE", "중계 서버에 연결할 수 없습니다.");
        }
        return result;
    }
}
