/*
 * Parses one start-end pair per message for two-point shapes and stores it as a ShortRect, with
 * the start in left/top and the end in right/bottom.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import android.graphics.PointF;

import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.rc.rcve.core.net.ByteUtils;

public abstract class PointShape extends BaseShape<ShortRect> {

	@Override
	public void readPoints(byte[] body) {
		// Ignores input that is null or under 8 bytes and never reads bytes past 8; the pair is
		// appended without clearing.
		if (body == null || body.length < 8) return;
		PointF start = getPen().scalePoint(new PointF(ByteUtils.readShortLe(body, 0), ByteUtils.readShortLe(body, 2)));
		PointF end = getPen().scalePoint(new PointF(ByteUtils.readShortLe(body, 4), ByteUtils.readShortLe(body, 6)));
		points.add(new ShortRect((short) start.x, (short) start.y, (short) end.x, (short) end.y));
	}
}
