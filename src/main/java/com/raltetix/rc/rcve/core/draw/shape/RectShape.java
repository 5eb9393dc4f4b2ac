/*
 * Draws each stored start-end pair as an axis-aligned rectangle with those opposite corners, then
 * clears the list so each pair is drawn once.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import android.graphics.Canvas;

import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.rc.rcve.core.state.ShapeType;

public final class RectShape extends PointShape {
	@Override
	public ShapeType getShapeType() {
		return ShapeType.RECT;
	}

	@Override
	public void drawShape(Canvas canvas) {
		for (ShortRect rect : points) {
			canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
		}
		clearPoints();
	}
}
