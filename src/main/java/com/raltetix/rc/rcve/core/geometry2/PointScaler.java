package com.raltetix.rc.rcve.core.geometry2;

import android.graphics.Color;
import android.graphics.PointF;

public final class PointScaler {

	private PointF source;
	private PointF target;

	public PointScaler(final PointF sourceSize, final PointF targetSize) {
		source = sourceSize;
		target = targetSize;
	}

	public PointF scalePoint(PointF point) {
		final float x = scaleX(point.x);
		final float y = scaleY(point.y);

		return new PointF(x, y);
	}

	public final float scaleX(float x) {
		return ((x * source.x) / target.x);
	}

	public final float scaleY(float y) {
		return ((y * source.y) / target.y);
	}

	public PointF unscalePoint(PointF point) {
		final float x = unscaleX(point.x);
		final float y = unscaleY(point.y);

		return new PointF(x, y);
	}

	public final float unscaleX(float x) {
		return ((x * target.x) / source.x);
	}

	public final float unscaleY(float y) {
		return ((y * target.y) / source.y);
	}

	public final byte[] encodeColor(int index, int color, float size) {
		byte[] encodedMessage = new byte[] { (byte) index, (byte) Color.red(color), (byte) Color.green(color),
				(byte) Color.blue(color), (byte) Color.alpha(color), (byte) size, 0 };

		return encodedMessage;
	}
}
