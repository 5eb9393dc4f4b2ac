package com.raltetix.logging;

import com.raltetix.rc.rcve.core.connection.BaseSession;
import com.raltetix.rc.rcve.core.protocol.ProtocolConstants;

import java.io.File;
import java.io.IOException;

public final class FileUtil {

    private FileUtil() {}

    public static File createFileIfMissing(String filePath) throws IOException {
        File file = new File(filePath);
        return createFileIfMissing(file);
    }

    public static File createFileIfMissing(File file) throws IOException {
        if (file.exists()) return file;

        File parent = file.getAbsoluteFile().getParentFile();

        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException(ProtocolConstants.decodeXor("") + file.getParent());
        }

        if (!file.createNewFile()) {
            throw new IOException(BaseSession.unscramble("") + file.getPath());
        }

        return file;
    }

    // XORs characters from the end, alternating keys 0x0d and 0x16
    public static String xorDecode(String encode) {
        char diff = 13;
        int len = encode.length();
        char[] b = new char[len];

        while (len-- > 0) {
            b[len] = (char)(encode.charAt(len) ^ diff);
            diff = (char)(diff ^ 0x1b);
        }
        return new String(b);
    }

    public static String decode(String value) {
        return value;
    }
}
