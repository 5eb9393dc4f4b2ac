package com.raltetix.rc.rcve.core.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.api.impl.LibraryManagerImpl;
import com.raltetix.rc.rcve.api.publicapi.LibraryInterface;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryIdentityCodeEventListener;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// A control packet of type 240, status 201 carries the identity code to the app's listener.
@RunWith(RobolectricTestRunner.class)
public class IdentityCodeTest {

    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();

    @After
    public void forget() {
        LibraryInterface.getInstance().clearIdentityCodeEventListenerList();
        ServiceHub.getInstance().getPrimaryChannel().setCodeListener(null);
    }

    @Test
    public void identityCodePacketReachesTheIdentityListener() throws Exception {
        LibraryIdentityCodeEventListener listener = codes::add;
        LibraryInterface.getInstance().addIdentityCodeEventListener(listener);
        ControlSession control = ServiceHub.getInstance().getPrimaryChannel();
        // what the library does once the channels are connected
        control.setCodeListener(LibraryManagerImpl.getInstance().getIdentityCodeEventManager().getIdentityCodeReceiver());
        MessageDispatcher dispatcher = new MessageDispatcher(control);

        dispatcher.onPacket(new Packet(240, 201, new byte[] { (byte) 0xC8, 0 }));
        assertEquals(Integer.valueOf(200), codes.poll(10, TimeUnit.SECONDS));
        assertEquals(200, LibraryManagerImpl.getInstance().getIdentityCodeEventManager().getLastIdentityCode());

        // without a payload there is no code to hand on
        dispatcher.onPacket(new Packet(240, 201));
        assertNull(codes.poll(300, TimeUnit.MILLISECONDS));
    }
}
