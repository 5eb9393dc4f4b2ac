/*
 * Declares an empty marker annotation with no elements, kept only in class files by default.
 */
package com.raltetix.rc.rcve.core.decoder;

public @interface CodecFlag {
}
