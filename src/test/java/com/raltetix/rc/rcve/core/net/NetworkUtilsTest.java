package com.raltetix.rc.rcve.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    @Test
    public void wifiCountsOnlyOnceItJoinsANetwork() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setConnectionInfo(info);
        assertFalse(NetworkUtils.isWifiAssociated(wifi));

        shadowOf(info).setNetworkId(3);
        assertTrue(NetworkUtils.isWifiAssociated(wifi));
    }

    @Test
    public void aFileTimeIsReadLowWordFirst() {
        // 2021-01-01T00:00:00Z is 132539328000000000 ticks of 100 ns since 1601
        long ticks = 132539328000000000L;
        assertEquals(1609459200000L, ByteUtils.filetimeToMillis((int) ticks, (int) (ticks >>> 32)));
    }

    @Test
    public void aThreeByteFieldIsThreeBytesHighFirst() {
        assertArrayEquals(new byte[] { 1, 2, 3 }, ByteUtils.intToBytes3Be(0x010203));
    }
}
