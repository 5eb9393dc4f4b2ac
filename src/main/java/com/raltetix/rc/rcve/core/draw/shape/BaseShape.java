/*
 * Shared base for shapes. It keeps the points list, paint and scaler that subclasses draw and
 * convert with. addPoint appends and logs the new count.
 */
package com.raltetix.rc.rcve.core.draw.shape;

import android.graphics.Paint;

import com.raltetix.logging.Logger;
import com.raltetix.protocol.packet.PayloadField;
import com.raltetix.rc.rcve.core.geometry2.PointScaler;
import com.raltetix.rc.rcve.core.state.ShapeType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShape<T> implements Shape<T> {
	protected List<T> points = new ArrayList<>();
	protected Paint paint;
	private PointScaler scaler;

	@Override
	public void addPoint(T point) {
		points.add(point);
		Logger.logDebug(PayloadField.decodeString("") + points.size());
	}

	@Override
	public void clearPoints() {
		points.clear();
	}

	@Override
	public int size() {
		return points.size();
	}

	@Override
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	@Override
	public void setScaler(PointScaler scaler) {
		this.scaler = scaler;
	}

	public PointScaler getPen() {
		return scaler;
	}

	@Override
	public byte[] getBytes() {
		// Returns null until setScaler is called. Once a scaler is set, setPaint must already have
		// been called, because the paint's color and stroke width are read.
		return scaler == null ? null : scaler.encodeColor(getShapeType().getValue(), paint.getColor(), paint.getStrokeWidth());
	}


	@Override
	public byte[] toBytes() {
		// Point encoding defaults to an empty array; FloatShape overrides it.
		return new byte[0];
	}
}
