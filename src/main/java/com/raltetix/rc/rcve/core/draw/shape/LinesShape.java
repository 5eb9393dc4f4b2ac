/*
 * Draws FloatShape's flat float list as segments after logging the value count and each value.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import android.graphics.Canvas;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.rc.rcve.core.state.ShapeType;
import com.raltetix.rc.rcve.core.net.ByteUtils;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

public final class LinesShape extends FloatShape {

	@Override
	public ShapeType getShapeType() {
		return ShapeType.LINES;
	}

	@Override
	public void drawShape(Canvas canvas) {
		float[] floats = ByteUtils.toFloatArray(points);
		Logger.logDebug(ShortRect.decodeString("") + floats.length);
		for (int i = 0; i < floats.length; i++) {
			Logger.logDebug(String.format(ModeObservable.applyMask(""), i, floats[i]));
		}
		// drawLines reads four floats per segment, matching the A B B C layout that readPoints
		// builds, so consecutive points join.
		canvas.drawLines(floats, paint);
		clearPoints();
	}

}
