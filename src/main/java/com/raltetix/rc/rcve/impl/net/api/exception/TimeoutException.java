/*
 * Final unchecked AppException subtype, distinct from the checked
 * java.util.concurrent.TimeoutException; a catch block for one type never catches the other.
 */
package com.raltetix.rc.rcve.impl.net.api.exception;

public final class TimeoutException extends AppException {
    public TimeoutException() {
        super();
    }

    public TimeoutException(String reason) {
        super(reason);
    }

    public TimeoutException(Throwable cause) {
        super(cause);
    }

    public TimeoutException(String reason, Throwable cause) {
        super(reason, cause);
    }

}
