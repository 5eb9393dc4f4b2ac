package com.raltetix.rc.rcve.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.raltetix.rc.rcve.api.publicapi.LibraryInterface;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryErrorListener;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryStatusChangedEventListener;
import com.raltetix.rc.rcve.api.publicapi.value.ConnectionConfig;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryStatus;
import com.raltetix.rc.rcve.core.app.AppInitializer;
import com.raltetix.rc.rcve.impl.connection.ConnectionRunner;
import com.raltetix.rc.rcve.impl.ui.activity.PreviewActivity;
import com.raltetix.state.machine.ConnectionState;
import com.raltetix.rc.rcve.impl.net.api.request.RequestBuilder;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The library as RemoteCallActivity drives it: start, status and error listeners, finish.
@RunWith(RobolectricTestRunner.class)
public class LibraryInterfaceTest {

    private final LibraryInterface library = LibraryInterface.getInstance();
    private final LibraryStatusManager status = LibraryManagerImpl.getInstance().getStatusManager();
    private final BlockingQueue<LibraryError> errors = new LinkedBlockingQueue<>();
    private final BlockingQueue<LibraryStatus> statuses = new LinkedBlockingQueue<>();
    private final LibraryErrorListener errorListener = errors::add;
    private final LibraryStatusChangedEventListener statusListener = statuses::add;
    private Application app;

    @Before
    public void listen() {
        app = RuntimeEnvironment.getApplication();
        library.addLibraryErrorListener(errorListener);
        library.addLibraryStatusChangedEventListener(statusListener);
    }

    @After
    public void finishAndForget() {
        if (status.canChangeToLibraryFinished()) {
            status.changeToLibraryFinished();
        }
        library.clearLibraryErrorListenerList();
        library.clearLibraryStatusChangedEventListenerList();
    }

    private static ConnectionConfig config(String address, int port, String pin) {
        return new ConnectionConfig.Builder().setServerAddress(address).setServerPortNum(port)
                .setUseSSL(false).setPinCode(pin).build();
    }

    private LibraryError nextError() throws InterruptedException {
        return errors.poll(10, TimeUnit.SECONDS);
    }

    private LibraryStatus nextStatus() throws InterruptedException {
        return statuses.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void badStartParametersReportTheirError() throws Exception {
        assertFalse(library.start(null, config("127.0.0.1", 80, "1")));
        assertEquals(LibraryError.ERROR_INVALID_PARAMETER_CONTEXT, nextError());
        assertFalse(library.start(app, null));
        assertEquals(LibraryError.ERROR_INVALID_PARAMETER_CONNECTION_CONFIG, nextError());
        assertFalse(library.start(app, config("", 80, "1")));
        assertEquals(LibraryError.ERROR_INVALID_PARAMETER_SERVER_ADDRESS_LENGTH, nextError());
        assertFalse(library.start(app, config("127.0.0.1", -1, "1")));
        assertEquals(LibraryError.ERROR_INVALID_PARAMETER_SERVER_PORT_NUMBER, nextError());
        assertFalse(library.start(app, config("127.0.0.1", 80, null)));
        assertEquals(LibraryError.ERROR_INVALID_PARAMETER_PIN_CODE, nextError());
        assertEquals(LibraryStatus.LIBRARY_FINISHED, library.getCurrentLibraryStatus());
    }

    @Test
    public void statusListenersGetEachStatusChange() throws Exception {
        assertTrue(status.changeToLibraryStarted());
        assertTrue(status.changeToSessionConnected());
        assertTrue(status.changeToSessionDisconnected());
        // a finished library cannot connect: nothing is reported
        assertTrue(status.changeToLibraryFinished());
        assertFalse(status.changeToSessionConnected());

        // each change is told on its own thread, so they may arrive in any order
        Set<LibraryStatus> told = EnumSet.noneOf(LibraryStatus.class);
        for (int i = 0; i < 4; i++) {
            told.add(nextStatus());
        }
        assertEquals(EnumSet.allOf(LibraryStatus.class), told);
        assertEquals(null, statuses.poll(300, TimeUnit.MILLISECONDS));
    }

    private ConnectionRunner runner(int port) {
        LibraryExecuteManager manager = LibraryManagerImpl.getInstance().getExecuteManager();
        manager.runner = new ConnectionRunner(app, new RequestBuilder().setKey("127.0.0.1").setTimeout(port)
                .setEnabled(false).setTag("123456").build(), new ExecuteCallback(manager));
        return manager.runner;
    }

    @Test
    public void webQueryWithoutASessionForThePinEndsTheLibrary() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"error\":\"no session\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            assertTrue(status.changeToLibraryStarted());
            runner(server.getAddress().getPort()).start();
            assertEquals(LibraryError.ERROR_INVALID_PIN_CODE, nextError());
            LibraryStatus last;
            do {
                last = nextStatus();
            } while (last == LibraryStatus.LIBRARY_STARTED);
            assertEquals(LibraryStatus.LIBRARY_FINISHED, last);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void finishFromEachState() throws Exception {
        assertFalse(library.finish());
        assertEquals(LibraryError.ERROR_ALREADY_FINISHED_LIBRARY, nextError());

        // started: the web query is stopped and the library finishes
        assertTrue(status.changeToLibraryStarted());
        runner(9);
        assertTrue(library.finish());
        assertEquals(LibraryStatus.LIBRARY_FINISHED, library.getCurrentLibraryStatus());

        // connected: the channels are asked to close; the library finishes once they have
        assertTrue(status.changeToLibraryStarted());
        assertTrue(status.changeToSessionConnected());
        assertTrue(library.finish());
        assertEquals(LibraryStatus.SESSION_CONNECTED, library.getCurrentLibraryStatus());

        // disconnected: the session is released and the library finishes
        assertTrue(status.changeToSessionDisconnected());
        assertTrue(library.finish());
        assertEquals(LibraryStatus.LIBRARY_FINISHED, library.getCurrentLibraryStatus());
    }

    @Test
    public void connectedChannelsShowThePreviewAndDisconnectedOnesEndTheSession() throws Exception {
        AppInitializer.initAppContext(app);
        StateTransitionHandler handler = new StateTransitionHandler(LibraryManagerImpl.getInstance());
        assertTrue(status.changeToLibraryStarted());

        handler.onStateTransition(ConnectionState.RUNNING, ConnectionState.PAUSED);
        assertEquals(LibraryStatus.SESSION_CONNECTED, library.getCurrentLibraryStatus());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), shown.getComponent().getClassName());

        handler.onStateTransition(ConnectionState.CLOSED, ConnectionState.STARTING);
        assertEquals(LibraryStatus.SESSION_DISCONNECTED, library.getCurrentLibraryStatus());
    }
}
