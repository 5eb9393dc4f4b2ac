package common.COM.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    private static String sha(String text) throws Exception {
        return Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void encryptsTokenOrConvertedAccountWithData() throws Exception {
        assertEquals(sha("tok" + "1234"), EncryptUtils.getEncShaPData("1234", "tok"));
        // 0 | area 12 | code 09 | 345678  ->  12 | 90 | 45678
        assertEquals(sha("129045678" + "pw"), EncryptUtils.getEncShaAcnoData("pw", "01209345678"));
    }

    @Test
    public void accountConversionBranches() {
        assertEquals("123456789", EncryptUtils.getRpsShaAcno("12345678901"));
        assertEquals("123456789", EncryptUtils.getRpsShaAcno("123456789"));
        assertEquals("121345678", EncryptUtils.getRpsShaAcno("01201345678"));
        assertEquals("", EncryptUtils.getRpsShaAcno("01299345678"));
        assertEquals("입력 데이타 사이즈 오류", EncryptUtils.getRpsShaAcno("1234"));
        assertEquals("Data Parse Error", EncryptUtils.getRpsShaAcno(null));
    }

    @Test
    public void anAccountThatCannotBeConvertedEncryptsNothing() {
        assertNull(EncryptUtils.getEncShaAcnoData("pw", "1234"));
        assertNull(EncryptUtils.getEncShaAcnoData("pw", null));
        // code 99 is not in the table
        assertNull(EncryptUtils.getEncShaAcnoData("pw", "01299345678"));
    }
}
