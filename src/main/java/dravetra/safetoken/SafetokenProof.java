package dravetra.safetoken;

/**
 * A signed proof (identifier, message, random, signature, remainder, version) as the client API
 * hands it out.
 */
public class SafetokenProof extends dravetra.legacy.safetoken.SafetokenProof {
    public SafetokenProof(dravetra.legacy.safetoken.SafetokenProof proof) {
        super(proof.identifier(), proof.random(), proof.message(), proof.remainder(), proof.version());
        signature(proof.signature());
    }
}
