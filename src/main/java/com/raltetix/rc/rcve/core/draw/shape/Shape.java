/*
 * Contract for a drawable shape with point type T. Points are added directly or parsed from bytes,
 * drawn onto a Canvas, and encoded, with getBytes carrying type, color and width and toBytes
 * carrying the points. The default aliases only forward, so implementations override the abstract
 * methods; fromBytes and setBytes both reach readPoints.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raltetix.rc.rcve.core.geometry2.PointScaler;
import com.raltetix.rc.rcve.core.state.ShapeType;

public interface Shape<T> {

	int size();

	byte[] getBytes();

	void clearPoints();

	ShapeType getShapeType();

	void drawShape(Canvas canvas);

	void setPaint(Paint paint);

	void setScaler(PointScaler scaler);

	void addPoint(T point);

	void readPoints(byte[] body);

	byte[] toBytes();

	// the names the views and the channel call these by
	default void setPen(Paint paint) { setPaint(paint); }

	default void addValue(T point) { addPoint(point); }

	default void fromBytes(byte[] body) { readPoints(body); }

	default void setBytes(byte[] body) { readPoints(body); }

	default byte[] getShapeBytes() { return getBytes(); }

	default byte[] getPointBytes() { return toBytes(); }
}
