/*
 * Static helpers pack and unpack primitive values to and from byte arrays in big-endian and
 * little-endian order. They also convert boxed lists, unsigned widths and FILETIME timestamps, and
 * they restore XOR-scrambled text. Readers that take an offset index from that position, while the
 * single-argument overloads start at element zero. Most readers do no bounds checks, so the caller
 * must make sure enough bytes follow. The put methods write into a caller-owned array and return
 * the next free index, so writes can be chained.
 */
package com.raltetix.rc.rcve.core.net;

import com.raltetix.logging.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public final class ByteUtils {

	/**
	 * Milliseconds between the FILETIME epoch and the Unix epoch, subtracted by filetimeToMillis
	 * after it turns ticks into milliseconds.
	 */
	public static final long windowsEpochOffsetMs = 11644473600000L;

	/**
	 * Writes the low byte first and returns index + 4, so putIntLe(0x11223344, a, 0) stores 44 33
	 * 22 11 in a[0..3] and returns 4, ready for the next put.
	 */
	public static int putIntLe(int i, byte[] array, int index) {
		array[index++] = (byte)(i >> 0);
		array[index++] = (byte)(i >> 8);
		array[index++] = (byte)(i >> 16);
		array[index++] = (byte)(i >> 24);
		return index;
	}

	/**
	 * Only the low 16 bits of s are stored, low byte first, and the result is index + 2.
	 */
	public static int putShortLe(int s, byte[] array, int index) {
		array[index++] = (byte)(s >> 0);
		array[index++] = (byte)(s >> 8);
		return index;
	}

	public static byte[] floatToBytes(float value) {
		return intToBytes(Float.floatToIntBits(value));
	}

	public static byte[] doubleToBytes(double value) {
		return longToBytes(Double.doubleToLongBits(value));
	}

	public static short readShortBe(byte[] bytes, int offset) {
		// Each byte is masked with 0xff so sign extension cannot leak in; bytes 0x80 0x01 give
		// 0x8001, which the short cast turns into -32767.
		return (short) (((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff));
	}

	public static int readUnsignedShortBe(byte[] bytes, int offset) {
		// Same decoding as readShortBe but without the cast, so bytes 0x80 0x01 yield 32769,
		// within 0 to 65535.
		return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
	}

	public static char readCharBe(byte[] bytes, int offset) {
		return (char)(((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff));
	}

	/**
	 * The first byte is left unmasked because shifting it by 24 pushes any sign-extension bits out
	 * of the int; the lower three are masked so they cannot set high bits.
	 */
	public static int readIntBe(byte[] bytes, int offset) {
		int index = 0;
		return (
			(bytes[offset + index++] << 24) |
			((bytes[offset + index++] & 0xff) << 16) |
			((bytes[offset + index++] & 0xff) << 8) |
			(bytes[offset + index++] & 0xff)
		);
	}

	public static long readLongBe(byte[] bytes, int offset) {
		int index = 0;
		long result = 0;
		// Each byte is masked to 0..255 before widening to long, so a negative byte cannot fill
		// the upper bits of the result.
		result |= (long)(bytes[offset + index++] & 0xff) << 56;
		result |= (long)(bytes[offset + index++] & 0xff) << 48;
		result |= (long)(bytes[offset + index++] & 0xff) << 40;
		result |= (long)(bytes[offset + index++] & 0xff) << 32;
		result |= (long)(bytes[offset + index++] & 0xff) << 24;
		result |= (long)(bytes[offset + index++] & 0xff) << 16;
		result |= (long)(bytes[offset + index++] & 0xff) << 8;
		// The last byte reuses index without incrementing and lands in bits 0 to 7.
		result |= (long)(bytes[offset + index  ] & 0xff);
		return result;

	}

	/**
	 * Reinterprets the four big-endian bytes as IEEE 754 bit patterns rather than converting a
	 * number.
	 */
	public static float readFloatBe(byte[] bytes, int offset) throws IOException {
		return Float.intBitsToFloat(readIntBe(bytes, offset));
	}

	public final double readDoubleBe(byte[] bytes, int offset) throws IOException  {
		return Double.longBitsToDouble(readLongBe(bytes, offset));
	}

	/**
	 * Same decoding as the offset overloads above, with the offset fixed at zero.
	 */
	public static short readShortBe(byte[] bytes) {
		return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
	}

	public static char readCharBe(byte[] bytes) {
		return (char)(((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
	}

	public static int readIntBe(byte[] bytes) {
		int index = 0;
		return (
			(bytes[index++] << 24) |
			((bytes[index++] & 0xff) << 16) |
			((bytes[index++] & 0xff) << 8) |
			(bytes[index++] & 0xff)
		);
	}

	public static long readLongBe(byte[] bytes) {
		int index = 0;
		long result = 0;
		result |= (long)(bytes[index++] & 0xff) << 56;
		result |= (long)(bytes[index++] & 0xff) << 48;
		result |= (long)(bytes[index++] & 0xff) << 40;
		result |= (long)(bytes[index++] & 0xff) << 32;
		result |= (long)(bytes[index++] & 0xff) << 24;
		result |= (long)(bytes[index++] & 0xff) << 16;
		result |= (long)(bytes[index++] & 0xff) << 8;
		result |= (long)(bytes[index  ] & 0xff);
		return result;

	}

	public static float readFloatBe(byte[] bytes) throws IOException {
		return Float.intBitsToFloat(readIntBe(bytes));
	}

	public final double readDoubleBe(byte[] bytes) throws IOException  {
		return Double.longBitsToDouble(readLongBe(bytes));
	}

	public static byte readByte(byte[] bytes, int offset) {
		return (byte)(bytes[offset] & 0xff);
	}

	public static short readShortLe(byte[] bytes, int offset) {
		return (short) ((bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8));
	}

	public static int readUnsignedShortLe(byte[] bytes, int offset) {
		return (bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8);
	}

	/**
	 * The shift i and the byte counter j advance together, so bytes 01 02 03 give 0x030201; at
	 * most 24 bits are set, so the result is never negative.
	 */
	public static int readInt24Le(byte[] bytes, int offset) {
		int result = 0;
		for (int i = 0, j = 0; i < 24; i += 8, ++j)
			result |= (bytes[offset + j] & 0xff) << i;

		return result;
	}

	/**
	 * The shift i runs 0, 8, 16, 24 while j picks bytes offset to offset+3; the last byte reaches
	 * the sign bit, so FF FF FF FF reads as -1.
	 */
	public static int readIntLe(byte[] bytes, int offset) {
		int result = 0;
		for (int i = 0, j = 0; i < 32; i += 8, ++j)
			result |= (bytes[offset + j] & 0xff) << i;

		return result;
	}

	public static int readIntLe2(byte[] bytes, int offset) {
		int result = 0;
		for (int i = 0, j = 0; i < 32; i += 8, ++j)
			result |= (bytes[offset + j] & 0xff) << i;

		return result;
	}

	public static int readIntLe2(byte[] bytes) {
		// The loop stops once j reaches bytes.length, so a shorter array is read as a
		// zero-extended value: {0x34, 0x12} gives 0x1234, and an empty array yields 0.
		int i, j, result = 0, length = bytes.length;
		for (i = 0, j = 0; i < 32; i += 8, ++j) {
			if(length <= j) break;
			result |= (bytes[j] & 0xff) << i;
		}

		return result;
	}

	/**
	 * Widening to long before masking keeps the result between 0 and 4294967295, so FF FF FF FF
	 * gives 4294967295 instead of -1.
	 */
	public static long readUnsignedIntLe(byte[] bytes, int offset) {
		long result = 0;
		for (int i = 0, j = 0; i < 32; i += 8, ++j)
			result |= (((long)bytes[offset + j]) & 0xff) << i;

		return result;
	}

	public static long readLongLe(byte[] bytes, int offset) {
		long result = 0;
		for (int i = 0, j = 0; i < 64; i += 8, ++j)
			result |= (((long)bytes[offset + j]) & 0xff) << i;

		return result;
	}

	/**
	 * Positions past the array end count as zero, so an offset near the end yields a partly filled
	 * value, and an offset beyond the end yields 0; a negative offset still throws.
	 */
	public static long readLongLeBounded(byte[] bytes, int offset) {
		long result = 0;
		for (int i = 0, j = 0, length = bytes.length; i < 64; i += 8, ++j) {
			if(length <= offset+j) break;
			result |= (((long)bytes[offset + j]) & 0xff) << i;
		}

		return result;
	}

	public static double readDoubleLe(byte[] bytes, int offset) {
		long result = 0;
		for (int i = 0, j = 0; i < 64; i += 8, ++j)
			result |= (((long)bytes[offset + j]) & 0xff) << i;

		return Double.longBitsToDouble(result);
	}

	public static float readFloatLe(byte[] bytes, int offset) {
		int result = 0;
		for (int i = 0, j = 0; i < 32; i += 8, ++j)
			result |= (bytes[offset + j] & 0xff) << i;

		return Float.intBitsToFloat(result);
	}

	public static short readShortLe(byte[] bytes) {
		return (short) ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8));
	}

	/**
	 * i/8 maps the shifts 0, 8, 16, 24 onto indexes 0 to 3.
	 */
	public static int readIntLe(byte[] bytes) {
		int result = 0;
		for (int i = 0; i < 32; i += 8)
			result |= (bytes[i/8] & 0xff) << i;

		return result;
	}

	public static int readUnsignedShortLe(byte[] bytes) {
		return ((bytes[0] & 0xff) << 0) | ((bytes[1] & 0xff) << 8);
	}

	/**
	 * Little Endian (Intel-ordered) read methods.
	 */
	long readLongLe(byte[] bytes) {
		long result = 0;
		for (int i = 0; i < 64; i += 8)
			result |= (((long) bytes[i / 8]) & 0xff) << i;

		return result;
	}

	double readDoubleLe(byte[] bytes) {
		long result = 0;
		for (int i = 0; i < 64; i += 8)
			result |= (((long) bytes[i / 8]) & 0xff) << i;

		return Double.longBitsToDouble(result);
	}

	float readFloatLe(byte[] bytes) {
		int result = 0;
		for (int i = 0; i < 32; i += 8)
			result |= (bytes[i / 8] & 0xff) << i;

		return Float.intBitsToFloat(result);
	}

	/**
	 * Each int becomes four bytes, low byte first, starting at i*4, so {0x01020304} gives 04 03 02
	 * 01; an empty array gives an empty result.
	 */
	public static byte[] intsToBytes(int[] ints) {
		int i, index;
		byte[] bytes = new byte[ints.length << 2];
		for (i = 0; i < ints.length; ++i) {
			index = i << 2;
			bytes[index++] = (byte) (ints[i] >>> 0 & 0xFF);
			bytes[index++] = (byte) (ints[i] >>> 8 & 0xFF);
			bytes[index++] = (byte) (ints[i] >>> 16 & 0xFF);
			bytes[index++] = (byte) (ints[i] >>> 24 & 0xFF);
		}
		return bytes;
	}

	/**
	 * Each short fills two bytes at i*2, low byte first.
	 */
	public static byte[] shortsToBytes(short[] shorts) {
		int i, index;
		byte[] bytes = new byte[shorts.length << 1];
		for (i = 0; i < shorts.length; ++i) {
			index = i << 1;
			bytes[index++] = (byte) (shorts[i] >>> 0 & 0xFF);
			bytes[index++] = (byte) (shorts[i] >>> 8 & 0xFF);
		}
		return bytes;
	}

	/**
	 * Copies the encoded bytes of str to index, adds one zero terminator and returns the index
	 * just past it. The destination needs room for the encoded length plus one, or arraycopy
	 * throws.
	 */
	public static int writeStringNul(byte[] bytes, int index, String str) {
		if (str != null) {
			byte[] stringBytes = null;
			try {
				stringBytes = str.getBytes(EncodingHelper.charsetName(""));
			} catch (UnsupportedEncodingException e) {
				Logger.logWarn(e);
			}
			final int length = stringBytes.length;

			System.arraycopy(stringBytes, 0, bytes, index, length);
			index += length;
		}

		// The terminator is written in both branches, so a null str still produces a single zero
		// byte.
		bytes[index++] = 0;
		return index;
	}

	// Converts a Windows FILETIME (100 ns ticks since 1601) to Unix epoch milliseconds.
	public static long filetimeToMillis(int dateTimeLow, int dateTimeHigh) {
		// The low word is masked to unsigned so a negative int cannot set the high word; dividing
		// by 10000 turns 100 ns ticks into milliseconds before the epoch gap is subtracted.
		return ((dateTimeLow & 0xffffffffL) | ((long)dateTimeHigh << 32)) / 10000L - windowsEpochOffsetMs;
	}

	/**
	 * Each element is unboxed, so a null element throws NullPointerException; a null list returns
	 * null and an empty list returns an empty array.
	 */
	public static float[] toFloatArray(List<Float> list) throws ClassCastException {
		if (list == null) return null;
		final int size = list.size();
		float[] array = new float[size];
		for (int i = 0; i < size; ++i)
			array[i] = list.get(i);
		return array;
	}

	public static short[] toShortArray(List<Short> list) throws ClassCastException {
		if (list == null) return null;
		final int size = list.size();
		short[] array = new short[size];
		for (int i = 0; i < size; ++i)
			array[i] = list.get(i);
		return array;
	}

	/**
	 * The 0xff mask maps -1 to 255.
	 */
	public static int unsignedByte(byte b) {
		return b & 0xff;
	}

	public static int unsignedShort(short s) {
		return s & 0xffff;
	}

	/**
	 * The long mask maps -1 to 4294967295.
	 */
	public static long unsignedInt(int i) {
		return i & 0xffffffffL;
	}

	// XORs alternating characters with two fixed keys to restore the original text.
	public static String descrambleString(String message) {
		final int length = message.length();
		char[] characters = new char[length];
		// Working from the end in steps of two, positions length-1, length-3 and so on get key 16,
		// and the position just before each gets 97. For length 3, indexes 2 and 0 use 16 and
		// index 1 uses 97. The break ends odd lengths once i drops below zero.
		for (int j = length - 1, i = j - 1; j >= 0; j -= 2, i -= 2) {
			characters[j] = (char) (message.charAt(j) ^ 16);
			if (i < 0) break;
			characters[i] = (char) (message.charAt(i) ^ 97);
		}
		return new String(characters);
	}

	public static short unsignedByteToShort(byte b) {
		return (short) (b & 0xff);
	}

	public static byte[] byteToArray(byte byteValue) {
		byte[] bytes = { byteValue };
		return bytes;
	}

	public static byte[] charToBytes(char charValue) {
		// High byte first, so 'A' (0x0041) gives 00 41.
		byte[] bytes = { (byte) ((charValue >> 8) & 0xFF), (byte) (charValue & 0xFF) };
		return bytes;
	}

	public static byte[] intToBytes(int intValue) {
		byte[] bytes = {};
		return bytes;
	}

	public static byte[] longToBytes(long longValue) {
		byte[] bytes = {};
		return bytes;
	}

	public static byte[] shortToBytes(short shortValue) {
		// Low byte first, unlike shortToBytesBe, so 0x1234 gives 34 12.
		byte[] bytes = { (byte) (shortValue & 0xFF), (byte) ((shortValue >> 8) & 0xFF) };
		return bytes;
	}

	/**
	 * Keeps only the low 24 bits, high byte first, so 0x01020304 gives 02 03 04.
	 */
	public static byte[] intToBytes3Be(int intValue) {
		int index = 0;
		byte[] bytes = new byte[3];
		bytes[index++] = (byte) ((intValue >> 16) & 0xFF);
		bytes[index++] = (byte) ((intValue >> 8) & 0xFF);
		bytes[index++] = (byte) (intValue & 0xFF);
		return bytes;
	}

	public static byte[] charToBytesLe(char charValue) {
		byte[] bytes = { (byte) (charValue & 0xFF), (byte) ((charValue >> 8) & 0xFF) };
		return bytes;
	}

	/**
	 * Same layout as putIntLe, but written into a new four-byte array.
	 */
	public static byte[] intToBytesLe(int intValue) {
		int index = 0;
		byte[] bytes = new byte[4];
		bytes[index++] = (byte) (intValue & 0xFF);
		bytes[index++] = (byte) ((intValue >> 8) & 0xFF);
		bytes[index++] = (byte) ((intValue >> 16) & 0xFF);
		bytes[index++] = (byte) ((intValue >> 24) & 0xFF);
		return bytes;
	}

	public static byte[] longToBytesLe(long longValue) {
		byte[] bytes = {};
		return bytes;
	}

	public static byte[] shortToBytesBe(short shortValue) {
		byte[] bytes = { (byte) ((shortValue >> 8) & 0xFF), (byte) (shortValue & 0xFF) };
		return bytes;
	}

	public static String decode(String value) {
		return value;
	}

	public static String decodeString(String value) {
		return value;
	}
}
