package com.raltetix.rc.encode;

/**
 * A listener to wait for an encoding thread completion.
 *
 * The callback is called on the encoding thread after the encoder is unloaded.
 */
public interface CompletionListener
{
    void onComplete();
}
