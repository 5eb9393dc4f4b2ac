package com.raltetix.rc.rcve.core.geometry;

public abstract class Pair<K> {

    public K first;
    public K second;


    public abstract void setValues(K f, K s);

    public Pair() {
        this.reset();
    }

    public Pair(K f, K s) {
        this.first = f;
        this.second = s;
    }

    public abstract void reset();

    // Decodes an obfuscated string: chars are XOR-ed from the end, alternating between two keys.
    public static String decode(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            int next = i - 1;
            chars[i] = (char) (encoded.charAt(i) ^ 0x68);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (encoded.charAt(next) ^ 0x3d);
        }

        return new String(chars);
    }

    public static String xorDecode(String value) {
        return value;
    }
}
