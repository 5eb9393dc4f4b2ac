/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.raltetix.net.protocol;

final class EmptyMarker {}
