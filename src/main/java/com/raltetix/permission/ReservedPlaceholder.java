/*
 * Declares an empty package-private final class with no declared members.
 */
package com.raltetix.permission;

final class ReservedPlaceholder {
}
