package kr.co.pelnolin.finlab.utility.utils;

/**
 * Byte-array helpers of the packet code.
 */
public class ByteUtil
{
	/** Big-endian unsigned short at offset. */
	public static int byteToShort(byte[] data, int offset)
	{
		return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
	}

	/** length bytes of data from start. */
	public static byte[] subArrays(byte[] data, int start, int length)
	{
		byte[] out = new byte[length];
		System.arraycopy(data, start, out, 0, length);
		return out;
	}
}
