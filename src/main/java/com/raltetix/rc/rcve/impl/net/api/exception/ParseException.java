/*
 * Final unchecked AppException subtype, unrelated to the checked java.text.ParseException; a file
 * that uses both must write one of them fully qualified.
 */
package com.raltetix.rc.rcve.impl.net.api.exception;

public final class ParseException extends AppException {
    public ParseException() {
        super();
    }

    public ParseException(String reason) {
        super(reason);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }

    public ParseException(String reason, Throwable cause) {
        super(reason, cause);
    }

}
