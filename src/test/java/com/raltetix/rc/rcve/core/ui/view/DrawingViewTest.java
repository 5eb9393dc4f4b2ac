package com.raltetix.rc.rcve.core.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.raltetix.rc.rcve.core.draw.ShapeCallback;
import com.raltetix.rc.rcve.core.draw.shape.Shape;
import com.raltetix.rc.rcve.core.net.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {
    private final DrawingView view = new DrawingView(RuntimeEnvironment.getApplication());
    private final List<byte[]> sent = new ArrayList<>();

    @Before
    public void drawingIsOn() {
        view.getModel().useFirstMode();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aFinishedStrokeStaysOnTheView() {
        view.layout(0, 0, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 60, 60);
        touch(MotionEvent.ACTION_UP, 60, 60);

        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertNotEquals(0, shown.getPixel(20, 20));
    }

    @Test
    public void aResolutionSetAfterLayoutScalesTheStroke() {
        view.setOnDrawEventListener(new ShapeCallback() {
            @Override public void onPointAdded(Shape shape) { sent.add(shape.getPointBytes()); }
            @Override public void onEnd() { }
            @Override public void onClear() { }
            @Override public void onShapeChanged(Shape shape) { }
            @Override public void onStart() { }
            @Override public void onFinish() { }
        });
        view.layout(0, 0, 100, 100);
        view.setResolution(200, 200);
        touch(MotionEvent.ACTION_DOWN, 10, 20);
        touch(MotionEvent.ACTION_UP, 10, 20);

        assertArrayEquals(ByteUtils.shortsToBytes(new short[] { 20, 40, 20, 40 }), sent.get(0));
    }
}
