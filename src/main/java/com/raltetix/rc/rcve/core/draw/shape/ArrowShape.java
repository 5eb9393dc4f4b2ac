/*
 * Draws arrows from stored start-end pairs. For each pair, a shaft runs from the start to a neck
 * point short of the tip, and a path traces the head from the tip through two side corners.
 * drawShape empties the list afterwards, so each pair is drawn only once.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;

import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.rc.rcve.core.state.ShapeType;

public final class ArrowShape extends PointShape {
	@Override
	public ShapeType getShapeType() {
		return ShapeType.ARROW;
	}

	@Override
	public void drawShape(Canvas canvas) {
		for (ShortRect rect : points) {
			drawArrowSegment(canvas, rect);
		}
		clearPoints();
	}

	private void drawArrowSegment(Canvas canvas, ShortRect rect) {
		Point s = new Point(rect.left, rect.top);
		Point e = new Point(rect.right, rect.bottom);
		Point ps[];
		/* 좌표를 계산한다.. */
		ps = computeArrowPoints(s, e);

		Point e0 = ps[0];
		Point c0 = ps[1];
		Point c1 = ps[2];
		Point n = ps[3];

		Path p = new Path();
		p.moveTo(e0.x, e0.y);
		p.lineTo(c0.x, c0.y);
		p.lineTo(c1.x, c1.y);

		canvas.drawLine(s.x, s.y, n.x, n.y, paint);
		canvas.drawPath(p, paint);
	}

	/**
	 * The neck sits 39 units back from the tip along the start-to-end angle, and the corners sit
	 * 16 units, half of 32, to either side of it, perpendicular to the line. For start (0,0) and
	 * end (100,100), the angle is 45°, the neck is (72,72), and the corners are (61,84) and
	 * (84,61); each coordinate passes through a short cast.
	 */
	private Point[] computeArrowPoints(Point s, Point e) {
		int a0 = 32;
		int n0 = 39;
		double a = atan2(e.y - s.y, e.x - s.x);

		double nx = e.x - n0 * cos(a);
		double ny = e.y - n0 * sin(a);

		double x = a0 * sin(a) / 2;
		double z = a0 * cos(a) / 2;

		Point[] ps = new Point[4];
		ps[0] = new Point();
		ps[0].set(e.x, e.y);
		ps[1] = new Point();
		ps[1].set((short) (int) (nx - x + 0.5), (short) (int) (ny + z + 0.5));
		ps[2] = new Point();
		ps[2].set((short) (int) (nx + x + 0.5), (short) (int) (ny - z + 0.5));

		ps[3] = new Point();
		ps[3].set((short) (int) nx, (short) (int) ny);
		return ps;
	}
}
