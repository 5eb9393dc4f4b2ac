/*
 * Collects shape settings in mutable public fields and turns them into a ShapeSnapshot. Each
 * setter assigns and returns the builder so calls can chain. build can be called repeatedly, and
 * each call copies the current values into a new snapshot; any field never set stays null or
 * false.
 */
package com.raltetix.rc.rcve.core.config.snapshot;

import com.raltetix.state.NamedCode;

/** 스냅샷 빌더 (가변) */
public final class ShapeStateBuilder {
	public NamedCode start;
	public String color;
	public NamedCode end;
	public String tag;

	public boolean dashed;
	public String label;
	public boolean filled;

	public String keyName;
	public String keyValue;


	public ShapeSnapshot build() {
		return new ShapeSnapshot(this);
	}

	/**
	 * Wraps the pair in a new NamedCode, replacing the previous start object rather than changing
	 * it; setEnd works the same way.
	 */
	public ShapeStateBuilder setStart(String type, int color) {
		this.start = new NamedCode(type, color);
		return this;
	}

	public ShapeStateBuilder setColor(String color) {
		this.color = color;
		return this;
	}

	public ShapeStateBuilder setEnd(String type, int shape) {
		this.end = new NamedCode(type,shape);
		return this;
	}

	public ShapeStateBuilder setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public ShapeStateBuilder setDashed(boolean dashed) {
		this.dashed = dashed;
		return this;
	}

	public ShapeStateBuilder setLabel(String label) {
		this.label = label;
		return this;
	}

	public ShapeStateBuilder setFilled(boolean filled) {
		this.filled = filled;
		return this;
	}

	/**
	 * Name and value are always set together, so a snapshot never pairs a new name with an old
	 * value through this setter.
	 */
	public ShapeStateBuilder setKey(String name, String value) {
		this.keyName = name;
		this.keyValue = value;
		return this;
	}

}
