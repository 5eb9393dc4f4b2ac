package com.dalleria.mvaccine.crypto;

import java.math.BigInteger;

/**
 * Holder of hidden strings (each call hands its argument back unchanged) and the big-number
 * arithmetic of {@link RsaCodec}. Numbers are int arrays of 32-bit words, least significant word
 * first, read up to a given word count; {@link BigInteger} does the work.
 */
public final class BigIntOps {
    /** Result of the last {@link #subtractLength} (a sum). */
    public int[] workA = new int[0];
    /** Result of the last {@link #subtract} (a difference). */
    public int[] workB = new int[0];

    public static String getString(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    /** Bytes needed to hold the number. */
    public static int byteLength(int[] words, int count) {
        return (toBig(words, count).bitLength() + 7) / 8;
    }

    static BigInteger toBig(int[] words, int count) {
        BigInteger r = BigInteger.ZERO;
        for (int i = Math.min(count, words.length) - 1; i >= 0; i--) {
            r = r.shiftLeft(32).or(BigInteger.valueOf(words[i] & 0xffffffffL));
        }
        return r;
    }

    static int[] toWords(BigInteger value, int count) {
        int[] words = new int[Math.max(count, (value.bitLength() + 31) / 32)];
        for (int i = 0; i < words.length; i++) {
            words[i] = value.shiftRight(32 * i).intValue();
        }
        return words;
    }

    /** base ^ exp mod m, as many words as the modulus. */
    public int[] modPow(int[] base, int baseCount, int[] exp, int expCount, int[] mod, int modCount) {
        BigInteger m = toBig(mod, modCount);
        return toWords(toBig(base, baseCount).modPow(toBig(exp, expCount), m), modCount);
    }

    public int[] modPowPlain(int[] base, int[] exp, int[] mod) {
        return modPow(base, base.length, exp, exp.length, mod, mod.length);
    }

    /** value mod m, as many words as the modulus. */
    public int[] multiplyMod(int[] value, int count, int[] mod, int modCount) {
        return toWords(toBig(value, count).mod(toBig(mod, modCount)), modCount);
    }

    public int[] multiplyRaw(int[] a, int aCount, int[] b, int bCount) {
        return toWords(toBig(a, aCount).multiply(toBig(b, bCount)), aCount + bCount);
    }

    /** Puts a + b in {@link #workA}; returns its word count. */
    public int subtractLength(int[] a, int aCount, int[] b, int bCount) {
        workA = toWords(toBig(a, aCount).add(toBig(b, bCount)), Math.max(aCount, bCount) + 1);
        return workA.length;
    }

    /** Puts a - b (its magnitude) in {@link #workB}; returns its word count. */
    public int subtract(int[] a, int aCount, int[] b, int bCount) {
        workB = toWords(toBig(a, aCount).subtract(toBig(b, bCount)).abs(), Math.max(aCount, bCount));
        return workB.length;
    }

    public int compareMag(int[] a, int aCount, int[] b, int bCount) {
        return toBig(a, aCount).compareTo(toBig(b, bCount));
    }
}
