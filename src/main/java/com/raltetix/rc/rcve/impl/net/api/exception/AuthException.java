/*
 * Final AppException subtype with no state of its own; its constructors pass message and cause
 * straight through, so handlers can tell it apart only by its type.
 */
package com.raltetix.rc.rcve.impl.net.api.exception;

public final class AuthException extends AppException {
    public AuthException() {
        super();
    }

    public AuthException(String reason) {
        super(reason);
    }

    public AuthException(Throwable cause) {
        super(cause);
    }

    public AuthException(String reason, Throwable cause) {
        super(reason, cause);
    }

}
