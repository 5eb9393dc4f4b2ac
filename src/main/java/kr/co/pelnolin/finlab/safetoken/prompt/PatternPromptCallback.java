package kr.co.pelnolin.finlab.safetoken.prompt;

import dravetra.safetoken.SafetokenProof;

/**
 * Results of a PatternPrompt; a caller overrides the ones its prompt can give.
 */
public abstract class PatternPromptCallback {

    /** The PIN is now kept under the drawn pattern. */
    public void onStoreCredential() {
    }

    /** The drawn pattern opened the PIN and the message was signed. */
    public void onGenerateSign(SafetokenProof proof, String pText) {
    }

    /**
     * The request failed for another reason than a wrong pattern.
     * @param errorCode one of PatternPrompt.ERROR_*
     * @param failCount wrong patterns so far
     * @param maxFailCount wrong patterns allowed
     */
    public void onError(int errorCode, int failCount, int maxFailCount) {
    }

    /**
     * Too many wrong patterns.
     * @param errorCode PatternPrompt.ERROR_EXCEED_FAIL
     * @param failCount the wrong patterns counted, which is the limit
     */
    public void onExceedFail(int errorCode, int failCount) {
    }

    public void onCancel() {
    }
}
