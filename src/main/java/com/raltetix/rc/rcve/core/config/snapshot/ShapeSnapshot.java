/*
 * Holds one copy of a shape's settings in public final fields, filled only through this package's
 * builder.
 */
package com.raltetix.rc.rcve.core.config.snapshot;

import com.raltetix.state.NamedCode;

/** 도형 상태 스냅샷(불변) */
public final class ShapeSnapshot {
	public final NamedCode start;
	public final String color;
	public final NamedCode end;
	public final String tag;

	public final boolean dashed;
	public final String label;
	public final boolean filled;

	public final String keyName;
	public final String keyValue;

	/**
	 * Copies each builder field as it stands at build time; later builder setters assign new
	 * values, so they leave this snapshot unchanged.
	 */
	ShapeSnapshot(ShapeStateBuilder b) {
		this.start = b.start;
		this.color  = b.color;
		this.end   = b.end;
		this.tag  = b.tag;

		this.dashed = b.dashed;
		this.label     = b.label;
		this.filled    = b.filled;

		this.keyName  = b.keyName;
		this.keyValue = b.keyValue;
	}

}
