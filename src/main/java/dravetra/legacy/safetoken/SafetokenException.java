package dravetra.legacy.safetoken;

public class SafetokenException extends Exception {
    public SafetokenException(String message) {
        super(message);
    }

    public SafetokenException(Throwable cause) {
        super(cause);
    }
}
