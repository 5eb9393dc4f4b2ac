package dravetra.safetoken;

/**
 * A stored token as seen by its client: its identifier and which credentials are bound to it.
 */
public class SafetokenRef {
    private final SafetokenSSClient client;
    private final String identifier;

    SafetokenRef(SafetokenSSClient client, String identifier) {
        this.client = client;
        this.identifier = identifier;
    }

    public String identifier() {
        return identifier;
    }

    public boolean bindPattern() {
        return client != null && client.credentialFile(SafetokenSSClient.PATTERN_FILE).exists();
    }

    public boolean bindBiometric() {
        return client != null && client.credentialFile(SafetokenSSClient.BIOMETRIC_FILE).exists();
    }
}
