/*
 * Adds final label and tag strings to the key and code pair; instances can be built from raw
 * values, from an existing pair, or copied from another entry.
 */
package com.raltetix.state;

public final class TaggedEntry extends NamedCode {

  public final String label;
  public final String tag;

  public TaggedEntry(final String key, final int code, final String label, final String tag) {
    super(key, code);
    this.label = label;
    this.tag = tag;
  }

  public TaggedEntry(final NamedCode base, final String label, final String tag) {
    super(base);
    this.label = label;
    this.tag = tag;
  }

  public TaggedEntry(final TaggedEntry other) {
    this(other.key, other.code, other.label, other.tag);
  }
}
