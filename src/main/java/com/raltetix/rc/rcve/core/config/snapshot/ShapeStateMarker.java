/*
 * Empty package-private class with no members or behavior.
 */
package com.raltetix.rc.rcve.core.config.snapshot;

final class ShapeStateMarker {
}
