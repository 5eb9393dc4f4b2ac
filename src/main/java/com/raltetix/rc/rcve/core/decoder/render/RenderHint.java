/*
 * Declares an empty annotation type with no members or retention settings.
 */
package com.raltetix.rc.rcve.core.decoder.render;

public @interface RenderHint {
}
