/*
 * Declares an empty package-private final class with no members.
 */
package com.raltetix.rc.rcve.core.app;

final class AppPlaceholder {
}
