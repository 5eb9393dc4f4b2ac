/*
 * Stand-in server: the certificate relay between a PC and the phone, on this machine (loopback).
 * Phone side over TCP (KSICRProtocol): IMPORT1 gives an 8-digit number for the connection,
 * IMPORT2 hands over what the PC uploaded for it; EXPORT1 stores a certificate and key for a
 * 12-digit number the PC opened. PC side as methods: pcUpload, pcOpenExport, pcTakeExport.
 * startLocal points the setting koscom.icrp.host / koscom.icrp.port at it.
 */
package com.lumensoft.icrp;

import com.lumensoft.ks.Wire;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class RelayServer implements Closeable {
    private final ServerSocket socket;
    private final SecureRandom random = new SecureRandom();
    /** import number -> {cert, key}, or null while the PC has not sent */
    private final Map<String, byte[][]> imports = new HashMap<>();
    /** export number -> {cert, key}, or null while the phone has not sent */
    private final Map<String, byte[][]> exports = new HashMap<>();

    public RelayServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "icrp-relay");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on the loopback port (0: any free one) and points the setting at it. */
    public static RelayServer startLocal(int port) throws IOException {
        RelayServer server = new RelayServer(port);
        System.setProperty("koscom.icrp.host", "127.0.0.1");
        System.setProperty("koscom.icrp.port", String.valueOf(server.getPort()));
        return server;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The PC sends a certificate and key for the number the phone shows; false for an unknown number. */
    public synchronized boolean pcUpload(String number, byte[] cert, byte[] key) {
        if (!imports.containsKey(number) || imports.get(number) != null) return false;
        imports.put(number, new byte[][]{cert.clone(), key.clone()});
        return true;
    }

    /** The PC opens an export and shows this 12-digit number. */
    public synchronized String pcOpenExport() {
        String number = newNumber(12, exports);
        exports.put(number, null);
        return number;
    }

    /** What the phone exported for the number ({cert, key}), once; null when nothing came. */
    public synchronized byte[][] pcTakeExport(String number) {
        byte[][] sent = exports.get(number);
        if (sent != null) exports.remove(number);
        return sent;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private String newNumber(int digits, Map<String, ?> taken) {
        String n;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < digits; i++) b.append((char) ('0' + random.nextInt(10)));
            n = b.toString();
        } while (taken.containsKey(n));
        return n;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> session(s), "icrp-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One phone session: requests until it closes; an import number lives as long as the session. */
    private void session(Socket s) {
        String importNumber = null;
        try (Socket c = s) {
            c.setSoTimeout(300000);
            DataInputStream in = new DataInputStream(c.getInputStream());
            DataOutputStream out = new DataOutputStream(c.getOutputStream());
            while (true) {
                Object[] r = Wire.receive(in);
                Object[] answer;
                synchronized (this) {
                    if ("IMPORT1".equals(r[0])) {
                        if (importNumber != null) imports.remove(importNumber);
                        importNumber = newNumber(8, imports);
                        imports.put(importNumber, null);
                        answer = new Object[]{"SC200", "인증번호가 발급되었습니다.", importNumber};
                    } else if ("IMPORT2".equals(r[0])) {
                        byte[][] sent = importNumber == null ? null : imports.get(importNumber);
                        if (importNumber == null) {
                            answer = new Object[]{"SC400", "인증번호를 먼저 요청해주세요."};
                        } else if (sent == null) {
                            answer = new Object[]{"SC404", "PC에서 인증서를 아직 보내지 않았습니다."};
                        } else {
                            imports.remove(importNumber);
                            importNumber = null;
                            answer = new Object[]{"SC201", "인증서를 받았습니다.", sent[0], sent[1]};
                        }
                    } else if ("EXPORT1".equals(r[0]) && r.length == 4) {
                        String number = (String) r[3];
                        if (!exports.containsKey(number) || exports.get(number) != null) {
                            answer = new Object[]{"SC404", "인증번호가 맞지 않습니다."};
                        } else {
                            exports.put(number, new byte[][]{(byte[]) r[1], (byte[]) r[2]});
                            answer = new Object[]{"SC202", "인증서를 보냈습니다."};
                        }
                    } else {
                        answer = new Object[]{"SC400", "알 수 없는 요청입니다."};
                    }
                }
                Wire.send(out, answer);
            }
        } catch (EOFException e) {
            // the phone closed the session
        } catch (IOException | RuntimeException e) {
            // broken session
        } finally {
            synchronized (this) {
                if (importNumber != null) imports.remove(importNumber);
            }
        }
    }
}
