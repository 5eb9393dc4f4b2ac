package com.raltetix.rc.rcve.core.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The encoder's first output (SPS, PPS, then a slice) is cut at its start codes and put together again
@RunWith(RobolectricTestRunner.class)
public class StreamPacketParserTest {
	private static final byte[] SPS = { 0x67, 0x42, (byte) 0xC0, 0x1E, 0x11 };
	private static final byte[] PPS = { 0x68, (byte) 0xCE, 0x3C };

	private static byte[] stream() {
		return new byte[] { 0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1E, 0x11,
				0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C,
				0, 0, 1, 0x65, 0x01, 0x02 };
	}

	@Test
	public void parameterSetsAreCutOutAndPackedBehindTheFrameSize() {
		StreamPacketParser parser = new StreamPacketParser();
		parser.parseStream(stream(), stream().length);

		assertEquals(Base64.encodeToString(SPS, Base64.NO_WRAP), parser.encodeFirst());
		assertEquals(Base64.encodeToString(PPS, Base64.NO_WRAP), parser.encodeSecond());
		assertEquals("42c01e", parser.buildHexHeader());

		byte[] expected = { 10, (byte) 0xE0, 0x01, (byte) 0x80, 0x02, 5, 3,
				0x67, 0x42, (byte) 0xC0, 0x1E, 0x11, 0x68, (byte) 0xCE, 0x3C };
		assertArrayEquals(expected, parser.toPacket());
	}

	@Test
	public void fourByteStartCodesAreCutOffEveryUnit() {
		byte[] data = { 0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1E, 0x11,
				0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C,
				0, 0, 0, 1, 0x65, 0x01, 0x02 };
		StreamPacketParser parser = new StreamPacketParser();
		parser.parseStream(data, data.length);
		assertEquals(Base64.encodeToString(SPS, Base64.NO_WRAP), parser.encodeFirst());
		assertEquals(Base64.encodeToString(PPS, Base64.NO_WRAP), parser.encodeSecond());
	}

	@Test
	public void theStreamIsSentBehindItsLength() {
		byte[] data = stream();
		byte[] packet = new StreamPacketParser().wrapPacket(data, data.length);
		assertEquals(data.length, (packet[0] & 0xFF) | (packet[1] & 0xFF) << 8);
		byte[] body = new byte[data.length];
		System.arraycopy(packet, 2, body, 0, data.length);
		assertArrayEquals(data, body);
	}

	@Test
	public void aStreamWithoutParameterSetsGivesAnEmptyPacket() {
		StreamPacketParser parser = new StreamPacketParser();
		byte[] slice = { 0, 0, 0, 1, 0x65, 0x01, 0x02 };
		parser.parseFrames(slice, slice.length);
		assertArrayEquals(new byte[] { 10, (byte) 0xE0, 0x01, (byte) 0x80, 0x02, 0, 0 }, parser.toPacket());
	}
}
