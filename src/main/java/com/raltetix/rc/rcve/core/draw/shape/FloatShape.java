/*
 * Stores a polyline as a flat float list of x then y and converts it to and from packed 16-bit
 * coordinates through the scaler. setScaler must be called before readPoints or toBytes.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import android.graphics.PointF;

import com.raltetix.logging.Logger;
import com.raltetix.rc.encode.EncodeController;
import com.raltetix.rc.rcve.core.net.ByteUtils;

public abstract class FloatShape extends BaseShape<Float> {

	@Override
	public void readPoints(byte[] body) {
		if (body.length < 4) return;
		clearPoints();
		PointF p;
		// Each 4-byte step yields one scaled point, added twice, and leftover bytes under 4 are
		// ignored. For points A, B, C the list A A B B C C becomes A B B C, two segments; a single
		// point leaves the list empty.
		for (int i = 0; i + 4 <= body.length; i += 4) {
			p = getPen().scalePoint(new PointF(ByteUtils.readShortLe(body, i), ByteUtils.readShortLe(body, i + 2)));
			points.add(p.x);
			points.add(p.y);
			points.add(p.x);
			points.add(p.y);
		}
		/* 선분 쌍을 이루도록 맨 앞과 맨 뒤의 중복 좌표를 제거한다 */
		points.remove(0);
		points.remove(0);
		points.remove(points.size() - 1);
		points.remove(points.size() - 1);
	}

	@Override
	public byte[] toBytes() {
		if (points.size() < 2) return null;
		float[] f = ByteUtils.toFloatArray(points);
		short[] s = new short[f.length];
		// Takes two values per pass because of the extra ++i: x goes through unscaleX and y
		// through unscaleY, and each is cast to short.
		for (int i = 0; i < s.length; i++) {
			s[i] = (short) getPen().unscaleX(f[i]);
			s[i + 1] = (short) getPen().unscaleY(f[i + 1]);
			Logger.logDebug(String.format(EncodeController.decodeString(""), i, f[i], f[i + 1], i, s[i], s[i + 1]));
			++i;
		}
		return ByteUtils.shortsToBytes(s);
	}


	/**
	 * Needs at least two values and leaves only the final x,y pair.
	 */
	public void keepLastPoint() {
		float x = points.get(points.size() - 2);
		float y = points.get(points.size() - 1);
		points.clear();
		points.add(x);
		points.add(y);
	}
}
