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
}
