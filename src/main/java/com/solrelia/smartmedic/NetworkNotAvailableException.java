package com.solrelia.smartmedic;

/** An update was asked for while the update server cannot be reached. */
public class NetworkNotAvailableException extends Exception {
    private static final long serialVersionUID = 1L;

    public NetworkNotAvailableException(String message) {
        super(message);
    }
}
