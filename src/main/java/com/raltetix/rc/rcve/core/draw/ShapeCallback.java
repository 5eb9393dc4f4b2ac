/*
 * Declares drawing notifications: start, finish, end, clear, an added point and a changed shape.
 */
package com.raltetix.rc.rcve.core.draw;

import com.raltetix.rc.rcve.core.draw.shape.Shape;

public interface ShapeCallback {

	void onPointAdded(Shape shape);

	void onEnd();

	void onClear();

	void onShapeChanged(Shape shape);

	void onStart();

	void onFinish();
}
