package com.raltetix.rc.rcve.core.decoder;

import static org.junit.Assert.assertArrayEquals;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class MediaCodecDecoder2Test {

    @Test
    public void queuesOnlyTheValidBytesOfALargerFrame() throws Exception {
        final List<byte[]> fed = new ArrayList<>();
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(16, 16, (in, out) -> {
            byte[] bytes = new byte[in.remaining()];
            in.get(bytes);
            fed.add(bytes);
        }));
        MediaCodecDecoder2 decoder = new MediaCodecDecoder2();
        decoder.codec = MediaCodec.createDecoderByType("video/avc");
        decoder.codec.configure(MediaFormat.createVideoFormat("video/avc", 16, 16), null, null, 0);
        decoder.codec.start();

        ByteBuffer frame = ByteBuffer.allocate(64);
        frame.put(0, (byte) 7).put(1, (byte) 8).put(2, (byte) 9);
        decoder.queueBuffer(frame, 3);
        frame.put(0, (byte) 4);
        decoder.queueBufferAt(frame, 1, 33L);

        assertArrayEquals(new byte[] { 7, 8, 9 }, fed.get(0));
        assertArrayEquals(new byte[] { 4 }, fed.get(1));
    }
}
