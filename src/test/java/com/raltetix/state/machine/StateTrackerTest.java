package com.raltetix.state.machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.raltetix.net.protocol.Channel;
import com.raltetix.net.protocol.ChannelBuilder;
import com.raltetix.net.session.SessionState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The channel group moves IDLE -> STARTING (configured) -> RUNNING (connecting) -> PAUSED (connected)
// -> CLOSED (disconnecting) -> STARTING, and back to IDLE when reset.
@RunWith(RobolectricTestRunner.class)
public class StateTrackerTest {

    @Test
    public void groupGoesThroughAConnectionAndIsToldOfEachStep() {
        StateTracker tracker = new StateTracker();
        List<String> seen = new ArrayList<>();
        tracker.addListener((from, to) -> seen.add(from + ">" + to));

        assertTrue(tracker.canTransitionToStarting());
        assertTrue(tracker.canTransitionToRunning());
        assertTrue(tracker.canTransitionToPaused());
        assertTrue(tracker.canTransitionToClosed());
        assertTrue(tracker.canTransitionToStarting());
        assertTrue(tracker.canTransitionToIdle());

        assertEquals("[IDLE>STARTING, STARTING>RUNNING, RUNNING>PAUSED, PAUSED>CLOSED, CLOSED>STARTING, STARTING>IDLE]",
                seen.toString());
    }

    @Test
    public void transitionsOutOfOrderOrRepeatedAreRefused() {
        StateTracker tracker = new StateTracker();

        assertFalse(tracker.canTransitionToRunning());
        assertFalse(tracker.canTransitionToClosed());
        assertFalse(tracker.canTransitionToIdle());
        assertTrue(tracker.canTransitionToStarting());
        assertFalse(tracker.canTransitionToStarting());
        assertFalse(tracker.canTransitionToPaused());
        assertFalse(tracker.canTransitionToStopping());
        assertEquals(ConnectionState.STARTING, tracker.getState());
    }

    private static Channel channel(int code, boolean encrypted) {
        return new Channel(code, "", new ChannelBuilder().setEncrypted(encrypted));
    }

    @Test
    public void configurationNeedsDistinctCodesAndAnEncryptedChannel() {
        StateManager manager = new StateManager();
        try {
            manager.configure(new Channel[] { channel(0, false) });
            fail("a group without an encrypted channel");
        } catch (IllegalArgumentException expected) {
        }
        try {
            manager.configure(new Channel[] { channel(0, true), channel(0, false) });
            fail("two channels under one code");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(ConnectionState.IDLE, manager.getState());

        manager.configure(new Channel[] { channel(0, true), channel(1, false) });
        assertEquals(ConnectionState.STARTING, manager.getState());
        try {
            manager.configure(new Channel[] { channel(2, true) });
            fail("a configured group is configured again");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void groupConnectsOnlyWhenEveryEncryptedSessionRuns() {
        StateManager manager = new StateManager();
        manager.configure(new Channel[] { channel(0, true), channel(1, false) });
        StateChangeListener listener = new StateChangeListener(manager);

        listener.onStateChanged(SessionState.IDLE, SessionState.STARTING);
        assertEquals(ConnectionState.RUNNING, manager.getState());

        // the encrypted session 0 has not connected yet
        listener.onStateChanged(SessionState.STARTING, SessionState.RUNNING);
        assertEquals(ConnectionState.RUNNING, manager.getState());

        // a session closing takes the group to disconnecting; when all are idle it is ready again
        listener.onStateChanged(SessionState.RUNNING, SessionState.PAUSED);
        assertEquals(ConnectionState.CLOSED, manager.getState());
        listener.onStateChanged(SessionState.PAUSED, SessionState.IDLE);
        assertEquals(ConnectionState.STARTING, manager.getState());
    }
}
