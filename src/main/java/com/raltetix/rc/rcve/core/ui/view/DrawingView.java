/*
 * Freehand drawing view that works only while its ModeModel is in the first mode. Touch input is
 * traced as a smoothed Path onto an off-screen bitmap, which onDraw copies to the screen. The same
 * coordinates are collected into a LinesShape and reported to a ShapeCallback listener in chunks
 * as the stroke reaches MAX_POINTS, and once more when the finger lifts. Shapes are kept in a map
 * keyed by runtime class so setDrawingData can route bytes to them. A ViewObserver on the model
 * turns mode changes into onClear or onEnd listener calls.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;
import com.raltetix.rc.rcve.core.draw.ShapeCallback;
import com.raltetix.rc.rcve.core.state.ModeModel;
import com.raltetix.rc.rcve.core.geometry2.PointScaler;
import com.raltetix.rc.rcve.core.draw.shape.LinesShape;
import com.raltetix.rc.rcve.core.draw.shape.Shape;

import java.util.HashMap;
import java.util.Map;

public final class DrawingView extends View {

    // minimum move distance before the path is extended
    private static final float TOUCH_TOLERANCE = 4.0f;

    /**
     * Limit that onTouchMove compares by equality against stroke.size(); each touch event adds two
     * values to the stroke, x then y.
     */
    private final int MAX_POINTS = 256;

    protected int resolutionWidth = 0;
    protected int resolutionHeight = 0;

    private ModeModel model = new ModeModel();
    /**
     * The off-screen bitmap and its canvas are created in onSizeChanged, so clear and the touch
     * handlers expect the view to have been laid out first.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private ShapeCallback drawListener;

    // Drawing
    private Map<Class, Shape> drawingObjects = new HashMap<Class, Shape>();
    private LinesShape stroke;
    private Path path = new Path();
    private float lastX;
    private float lastY;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs, defStyle, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        setWillNotDraw(false);
        paint = new Paint();
        stroke = new LinesShape();
        stroke.setPaint(createPaint());

        setDrawingObject(stroke);

        // Removes any observers already on the model before adding this view's ViewObserver, so
        // only that observer is left.
        registerObserver();
    }

    public void setResolution(int width, int height) {
        this.resolutionWidth = width;
        this.resolutionHeight = height;
        // Uses the current view size, which is 0 before layout; onSizeChanged rebuilds the scaler
        // with the real size and the stored resolution, so either call order ends with both.
        stroke.setScaler(new PointScaler(new PointF(getWidth(), getHeight()), new PointF(width, height)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stroke.setScaler(new PointScaler(new PointF(w, h), new PointF(resolutionWidth, resolutionHeight)));

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /**
     * setting drawing object to draw shape.
     */
    public void setDrawingObject(Shape shape) {
        if (null == shape) {
            return;
        }

        drawingObjects.put(shape.getClass(), shape);
    }

    /**
     * updating target shape with data.
     */
    public void setDrawingData(Class shapeClazz, byte[] data) {
        Shape shape = drawingObjects.get(shapeClazz);
        if (null == shape) {
            return;
        }
        if (null == data) {
            return;
        }

        shape.setBytes(data);
    }

    /**
     * clear current viewer
     */
    public void clear() {
        // The listener receives onStart before the bitmap and every registered shape's points are
        // wiped.
        notifyCleared();

        // do clear shapes.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Shape shape : drawingObjects.values()) {
            shape.clearPoints();
        }

        // do invalidate.
        invalidate();
    }

    private Paint createPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(-16776961);
        p.setStrokeWidth(5.0f);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside the first mode, touches get the default View handling and nothing is drawn or
        // reported.
        if (!model.isFirstMode()) {
            return super.onTouchEvent(event);
        }

        PointF point = new PointF(event.getX(), event.getY());
        // Any other action value, such as ACTION_CANCEL, is consumed without drawing or notifying.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(point.x, point.y);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(point.x, point.y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp();
                invalidate();
                break;
        }

        return true;
    }

    private void onTouchDown(float x, float y) {
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;

        canvas.drawPath(path, createPaint());

        stroke.clearPoints();
        stroke.addPoint(lastX);
        stroke.addPoint(lastY);

        notifyStrokeChanged(stroke);
    }

    private void onTouchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        // Example: with lastX 10, x 13 gives dx 3 and the path is left alone; x 14 gives dx 4 and
        // adds a quadratic segment ending at the midpoint x 12, after which lastX becomes 14.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            canvas.drawPath(path, createPaint());
        }

        // Runs even below the tolerance, so a small move appends the last accepted point again
        // rather than the raw touch point.
        stroke.addPoint(lastX);
        stroke.addPoint(lastY);

        // When the limit is hit, the full stroke goes out through onPointAdded and keepLastPoint
        // is called before more points accumulate.
        if (stroke.size() == MAX_POINTS) {
            // stroke reached its limit, hand it to the listener
            notifyStrokeAdded(stroke);
            stroke.keepLastPoint();
        }
    }

    private void onTouchUp() {
        path.lineTo(lastX, lastY);

        canvas.drawPath(path, createPaint());

        path.reset();

        // Repeats the last point, sends the stroke through onPointAdded, signals onFinish, and
        // then empties the stroke so the next touch starts clean.
        stroke.addPoint(lastX);
        stroke.addPoint(lastY);

        notifyStrokeAdded(stroke);
        notifyLineEnded();

        stroke.clearPoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.logDebug(CodecFactory.decode("") + drawingObjects.size());
        super.onDraw(canvas);

        // Blits the off-screen bitmap that the touch handlers drew into; the canvas here is the
        // view's parameter, not the field.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    public ModeModel getModel() {
        return model;
    }

    public void setOnDrawEventListener(ShapeCallback onStrokeEventListener) {
        this.drawListener = onStrokeEventListener;
    }

    private void notifyStrokeChanged(Shape shape) {
        if (null == drawListener) {
            return;
        }
        drawListener.onShapeChanged(shape);
    }

    private void notifyStrokeAdded(Shape shape) {
        if (null == drawListener) {
            return;
        }
        drawListener.onPointAdded(shape);
    }

    private void notifyLineEnded() {
        if (null == drawListener) {
            return;
        }
        drawListener.onFinish();
    }

    final void notifyClear() {
        if (null == drawListener) {
            return;
        }
        drawListener.onClear();
    }

    final void notifyDrawingEnded() {
        if (null == drawListener) {
            return;
        }
        drawListener.onEnd();
    }

    private void notifyCleared() {
        if (null == drawListener) {
            return;
        }
        drawListener.onStart();
    }

    private void registerObserver() {
        this.model.deleteObservers();
        this.model.addObserver(new ViewObserver(this));
    }
}
