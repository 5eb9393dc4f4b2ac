/*
 * Final unchecked AppException subtype that carries only a message and a cause; passing the
 * underlying exception as the cause keeps its stack trace in the chain.
 */
package com.raltetix.rc.rcve.impl.net.api.exception;

public  final   class   NetworkException extends AppException {
    public NetworkException() {
        super();
    }

    public NetworkException(String reason) {
        super(reason);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(String reason, Throwable cause) {
        super(reason, cause);
    }


}
