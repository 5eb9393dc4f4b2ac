package com.raltetix.net.session;

import com.raltetix.common.text.StringDecoder;
import com.raltetix.rc.rcve.core.util.text.TextDecoder;

public class ConnectionInfo {

    public final int port;
    public final String host;

    public ConnectionInfo(int port, String host) {
        this.port = port;
        this.host = host;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.host);
        builder.append(TextDecoder.decode("")).append(this.port);
        builder.append(StringDecoder.decode(""));
        return builder.toString();
    }
}
