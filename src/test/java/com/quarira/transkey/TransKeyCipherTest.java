package com.quarira.transkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quarira.transkey.cmvp.CMVP_Wrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransKeyCipherTest {

    private static byte[] block(int keypad, int index) {
        byte[] b = new byte[16];
        b[0] = (byte) (keypad + 1);
        b[1] = (byte) (index + 1);
        b[9] = 0x5a;
        return b;
    }

    private static String hex(TransKeyCipher cipher, byte[]... blocks) {
        StringBuilder sb = new StringBuilder();
        for (byte[] b : blocks) sb.append(TransKeyCipher.asHexString(cipher.encryptData(b, 16)));
        return sb.toString();
    }

    @Test
    public void cryptoModuleSelfTestPassesWithSeed() {
        assertTrue(CMVP_Wrapper.getInstance().initilze_Module(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void blocksOfEveryKeypadDecodeToTheirCharacters() {
        TransKeyCipher cipher = new TransKeyCipher("SEED");
        cipher.generateSecureKey();
        // 'q' on the lower-case pad, 'A' alphabetical upper-case, '#' symbols, '7' number pad,
        // and the space key's fixed block (6, 37).
        String data = hex(cipher, block(5, 10), block(8, 10), block(9, 12), block(4, 6), new byte[] {6, 37, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
        byte[] plain = new byte[5];
        assertTrue(cipher.getDecryptCipherData(data, plain));
        assertArrayEquals("qA#7 ".getBytes(), plain);
    }

    @Test
    public void blocksUnderAnotherKeyOrTooFewBlocksAreRefused() {
        TransKeyCipher typing = new TransKeyCipher("SEED");
        typing.generateSecureKey();
        String data = hex(typing, block(4, 0), block(4, 1));

        TransKeyCipher other = new TransKeyCipher("SEED");
        other.generateSecureKey();
        assertFalse(other.getDecryptCipherData(data, new byte[2]));
        assertFalse(typing.getDecryptCipherData(data, new byte[3]));
        byte[] two = new byte[2];
        assertTrue(typing.getDecryptCipherData(data, two));
        assertEquals("12", new String(two));
    }
}
