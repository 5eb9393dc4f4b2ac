/*
 * Stand-in (certificate library), its own part: the framing the library's clients and the
 * loopback servers (CA and relay) speak: a count, then each field as a tag, a length and bytes.
 */
package com.lumensoft.ks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Wire {
    private static final int MAX_FIELDS = 16;
    private static final int MAX_FIELD = 1 << 20;

    private Wire() {
    }

    /** Sends strings and byte arrays. */
    public static void send(DataOutputStream out, Object... fields) throws IOException {
        out.writeInt(fields.length);
        for (Object f : fields) {
            boolean text = f instanceof String;
            byte[] b = text ? ((String) f).getBytes(StandardCharsets.UTF_8) : (byte[]) f;
            out.writeByte(text ? 'S' : 'B');
            out.writeInt(b.length);
            out.write(b);
        }
        out.flush();
    }

    public static Object[] receive(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > MAX_FIELDS) throw new IOException("bad field count " + n);
        Object[] fields = new Object[n];
        for (int i = 0; i < n; i++) {
            int tag = in.readByte();
            int len = in.readInt();
            if (len < 0 || len > MAX_FIELD || (tag != 'S' && tag != 'B')) throw new IOException("bad field");
            byte[] b = new byte[len];
            in.readFully(b);
            fields[i] = tag == 'S' ? new String(b, StandardCharsets.UTF_8) : b;
        }
        return fields;
    }
}
