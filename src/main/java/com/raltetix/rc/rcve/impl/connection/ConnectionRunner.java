package com.raltetix.rc.rcve.impl.connection;

import android.content.Context;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.OptionsBuilder;
import com.raltetix.rc.rcve.core.app.AppLifecycleHolder;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.config.snapshot.ShapeSnapshot;
import com.raltetix.rc.rcve.core.config.snapshot.flags.FlagPair;
import com.raltetix.rc.rcve.core.session.manager.SessionManager;
import com.raltetix.rc.rcve.impl.json.ResponseParser;
import com.raltetix.rc.rcve.impl.net.api.exception.AuthException;
import com.raltetix.rc.rcve.impl.net.api.exception.NetworkException;
import com.raltetix.rc.rcve.impl.net.api.exception.ParseException;
import com.raltetix.rc.rcve.impl.net.api.exception.ProtocolException;
import com.raltetix.rc.rcve.impl.net.api.exception.TimeoutException;
import com.raltetix.rc.rcve.impl.net.api.request.RequestConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

// Asks the web server for the session that the PIN names, then connects the channels it gives.
public final class ConnectionRunner {

    private static final int TIMEOUT_MS = 10000;

    private final Context context;
    private final RequestConfig config;
    private final ExecuteErrorListener listener;
    private Thread thread;
    private volatile boolean stopped = false;

    public ConnectionRunner(Context context, RequestConfig config, ExecuteErrorListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
    }

    public synchronized void start() {
        thread = new Thread(this::run, ConnectionRunner.class.getSimpleName());
        thread.start();
    }

    // Ends the query or the connection; the session then counts as finished.
    public synchronized void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
        }
        if (ServiceHub.getInstance().isConnecting()) {
            ServiceHub.getInstance().startChannels();
        }
        listener.onSessionEnd();
    }

    private void run() {
        try {
            ResponseParser parser = new ResponseParser(query());
            ShapeSnapshot session = parser.getResponse();
            if (session == null) {
                throw new AuthException(String.valueOf(parser.getResultCode()));
            }
            if (stopped) {
                return;
            }
            connect(session);
        } catch (Exception e) {
            if (!stopped) {
                listener.onException(e);
            }
        }
    }

    private String query() {
        String scheme = config.enabled ? "https" : "http";
        HttpURLConnection connection = null;
        try {
            // the query's path is a hidden string; the PIN follows it
            URL url = new URL(scheme, config.key, config.timeout,
                    "/" + RequestConfig.xorDecode("") + URLEncoder.encode(config.tag, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new ParseException(String.valueOf(status));
            }
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            return in == null ? "" : readAll(in);
        } catch (MalformedURLException | UnknownHostException | IllegalArgumentException e) {
            throw new ProtocolException(e);
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e);
        } catch (IOException e) {
            throw new NetworkException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void connect(ShapeSnapshot session) {
        try {
            SessionManager.getInstance().setFlags(new FlagPair(session.keyName, session.keyValue));
        } catch (NumberFormatException e) {
            Logger.logWarn(e);
        }
        ConnectionOptions options = new OptionsBuilder()
                .setPrimaryEndpoint(session.start)
                .setSecondaryEndpoint(session.end)
                .setName(session.tag)
                .setEncrypted(session.dashed)
                .setCompressed(session.filled)
                .build();
        ServiceHub.getInstance().setConnectionOptions(config.tag, options);
        AppLifecycleHolder.lifecycle.onInit();
        if (!ServiceHub.getInstance().connectChannels()) {
            listener.onConnectFailed();
        }
    }
}
