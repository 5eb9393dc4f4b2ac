/*
 * Draws each stored start-end pair as an ellipse inscribed in the box spanning those corners, then
 * clears the list so each pair is drawn once.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.rc.rcve.core.state.ShapeType;

public final class OvalShape extends PointShape {
	@Override
	public ShapeType getShapeType() {
		return ShapeType.OVAL;
	}

	@Override
	public void drawShape(Canvas canvas) {
		for (ShortRect rect : points) {
			canvas.drawOval(new RectF(rect.left, rect.top, rect.right, rect.bottom), paint);
		}
		clearPoints();
	}
}
