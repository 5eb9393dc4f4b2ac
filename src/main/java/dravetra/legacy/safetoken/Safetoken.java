package dravetra.legacy.safetoken;

import dravetra.legacy.crypto.Profile;

import java.math.BigInteger;

/**
 * The token profile (identifier, n, p, r, version), in the profile's string layout.
 */
public class Safetoken extends Profile {
    public Safetoken(String token) {
        super(token);
    }

    public Safetoken(String identifier, BigInteger n, BigInteger p, BigInteger r, short version) {
        super(identifier, n, p, r, version);
    }

    @Override
    public BigInteger p() {
        return super.p();
    }

    @Override
    public BigInteger r() {
        return super.r();
    }
}
