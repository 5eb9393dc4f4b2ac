/*
 * Final unchecked AppException subtype, distinct from java.net.ProtocolException, which is a
 * checked IOException; a catch for one never catches the other.
 */
package com.raltetix.rc.rcve.impl.net.api.exception;

public final class ProtocolException extends AppException {
    public ProtocolException() {
        super();
    }

    public ProtocolException(String reason) {
        super(reason);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }

    public ProtocolException(String reason, Throwable cause) {
        super(reason, cause);
    }

}
