/*
 * Declares access to a cipher result's body and key byte arrays.
 */
package dravetra.legacy.crypto;

public interface CipherResult
{
    byte[] getCipherBody();
    byte[] getCipherKey();
}
