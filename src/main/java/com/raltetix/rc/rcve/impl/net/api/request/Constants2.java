/*
 * Declares an empty package-private final class with no members.
 */
package com.raltetix.rc.rcve.impl.net.api.request;

final class Constants2 {
}
