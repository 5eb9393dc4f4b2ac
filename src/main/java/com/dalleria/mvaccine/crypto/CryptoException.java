/*
 * Checked exception with an optional message; the int constructor uses the code's decimal text, so
 * -3 becomes "-3".
 */
package com.dalleria.mvaccine.crypto;

public final class CryptoException extends Exception {
    private static final long serialVersionUID = 1L;
    public CryptoException() {
    }

    public CryptoException(String msg) {
        super(msg);
    }

    public CryptoException(int code) {
        super(Integer.toString(code));
    }
}
