/*
 * Abstract unchecked root of the error types here; because it extends RuntimeException, callers
 * need no throws clauses, and catching AppException also catches every subtype.
 */
package com.raltetix.rc.rcve.impl.net.api.exception;

public  abstract    class   AppException extends RuntimeException {
    public AppException() {
        super();
    }

    public AppException(String reason) {
        super(reason);
    }

    public AppException(Throwable cause) {
        super(cause);
    }

    public AppException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
