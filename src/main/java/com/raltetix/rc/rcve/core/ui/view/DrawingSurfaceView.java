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
import android.view.SurfaceHolder;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.draw.ShapeCallback;
import com.raltetix.rc.rcve.core.geometry2.PointScaler;
import com.raltetix.rc.rcve.core.draw.shape.LinesShape;
import com.raltetix.rc.rcve.core.draw.shape.Shape;
import com.raltetix.rc.rcve.core.state.ModeModel;
import com.raltetix.rc.rcve.core.net.UniqueList;

import java.util.HashMap;
import java.util.Map;

public abstract class DrawingSurfaceView extends ResolutionSurfaceView{
    private static final float  MIN_MOVE_DISTANCE   = 4f;
    private static final int    MAX_POINTS			= 256;
    private Paint bitmapPaint;
    private Paint strokePaint = new Paint();
    private Canvas offscreenCanvas;
    private Bitmap offscreenBitmap;
    private Path  strokePath  = new Path();
    private float lastX = 0;
    private float lastY = 0;
    private LinesShape strokeRecorder;
    private ModeModel strokeHistory;
    private ShapeCallback onDrawEventListener;
    private Map<Class, Shape> drawingObjects;
    private Bitmap lastBitmap;

    public DrawingSurfaceView(Context context) {
        this(context, null);
    }

    public DrawingSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawingSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * {@link ResolutionSurfaceView#initAttributes(Context, AttributeSet, int, int)}
     */
    @Override
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

        setWillNotDraw(false);
        bitmapPaint = new Paint();

        //initialize the shapes
        strokeRecorder = new LinesShape();
        strokeRecorder.setPen(createStrokePaint());
        drawingObjects = new HashMap<Class, Shape>();

        setDrawingObject(strokeRecorder);


        strokeHistory = new ModeModel();
        observeStrokes();
    }

    /**
     * {@link ResolutionSurfaceView#onSizeChanged(int, int, int, int)}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        PointScaler scaler = new PointScaler(
                new PointF(w, h),
                new PointF(getResolutionWidth(), getResolutionHeight()));
        strokeRecorder.setScaler(scaler);

        // offscreen bitmap
        offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        offscreenCanvas = new Canvas(offscreenBitmap);
    }

    public void setDrawingObject(Shape shape){
        if(shape!=null){
            drawingObjects.put(shape.getClass(), shape);
        }
    }

    public void setDrawingData(Class clazz, byte[] data){
        Shape targetShape = drawingObjects.get(clazz);
        if(targetShape!=null && data!=null){
            targetShape.fromBytes(data);
        }
    }

    /**
     * clears the canvas from drawings.
     */
    public void clearDrawing() {
        onDrawingCleared();
        offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Shape shape : drawingObjects.values()) {
            shape.clearPoints();
        }
        invalidate();
    }

    /**
     * clear all the canvas from previous drawings and notify the
     * parent that it should put its canvas back to the default state.
     */
    public void flushStrokes() {
        if(strokeHistory.isFirstMode()){
            strokeHistory.useSecondMode();
            clearDrawing();
        }
    }

    /**
     * creates the paint used for the user strokes
     */
    private Paint createStrokePaint() {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        return mPaint;
    }

    /**
     * @see View#onTouchEvent(MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!strokeHistory.isFirstMode()){
            return super.onTouchEvent(event);
        }
        PointF coordinates = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(coordinates.x, coordinates.y);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                continueStroke(coordinates.x, coordinates.y);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        return true;
    }

    /**
     * get called once a new stroke path started
     */
    private void startStroke(float x , float y) {
        strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;

        offscreenCanvas.drawPath(strokePath, createStrokePaint());

        strokeRecorder.clearPoints();
        strokeRecorder.addValue(lastX);
        strokeRecorder.addValue(lastY);
        onDrawingObjectAdded(strokeRecorder);
    }

    /**
     * get called once there are strokes to add to current path.
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {

            // quadTo adds a quadratic bezier from the last point,
            // approaching control point (x1,y1), and ending at (x2,y2).
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

            //update the last x and y coordinates
            lastX = x;
            lastY = y;

            offscreenCanvas.drawPath(strokePath, createStrokePaint());
        }

        // add the last point of the path to the recorder;
        // if the buffer is full, notify the listener and keep
        // only the last point
        strokeRecorder.addValue(lastX);
        strokeRecorder.addValue(lastY);
        if (strokeRecorder.size() == MAX_POINTS) {
            onDrawingObjectChanged(strokeRecorder);
            strokeRecorder.keepLastPoint();
        }
    }

    /**
     * get called once we have a valid path to draw
     */
    private void endStroke() {
        // draw the last point to the path
        strokePath.lineTo(lastX, lastY);

        // draw the path to the offscreen canvas
        offscreenCanvas.drawPath(strokePath, createStrokePaint());
        strokePath.reset();

        // add the last point to the recorder and notify the listener
        strokeRecorder.addValue(lastX);
        strokeRecorder.addValue(lastY);

        onDrawingObjectChanged(strokeRecorder);
        onStrokeFinished();

        // clear the points list so we start a new group of points
        // (a new path).
        strokeRecorder.clearPoints();
    }

    public void redraw(){
        drawFrame(lastBitmap);
    }

    /**
     * draw the frame to the surface
     *
     * @param frameData the frame bitmap
     */
    public void drawFrame(Bitmap frameData) {
        // reject the frame if it`s null
        if (frameData == null) {
            return;
        }

        lastBitmap = frameData;
        // grab a hook to an exclusive canvas from the surface`s holder
        SurfaceHolder holder = getHolder();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas(null);
            if (canvas == null) {
                return;
            }
            // lock so the other threads can`t mess with the canvas
            synchronized (holder) {
                // draw the bitmap to the surface
                canvas.drawBitmap(frameData, 0, 0, strokePaint);
            }
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * @see SurfaceView#onDraw(Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Logger.logDebug(UniqueList.decodeString("")+ drawingObjects.size());
        super.onDraw(canvas);

        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);

    }

    public ModeModel getStrokeHistory() {
        return strokeHistory;
    }

    /**
     * sets the listener to monitor and notify changes in drawing events
     */
    public void setOnDrawEventListener(ShapeCallback listener) {
        onDrawEventListener = listener;
    }

    /**
     * notifies the listener that a new object added to the canvas
     */
    private void onDrawingObjectAdded(Shape recorder) {
        if(onDrawEventListener == null) {
            return;
        }

        onDrawEventListener.onShapeChanged(recorder);
    }

    /**
     * notifies the listener that the last object is changed
     */
    private void onDrawingObjectChanged(Shape recorder) {
        if(onDrawEventListener == null) {
            return;
        }

        onDrawEventListener.onPointAdded(recorder);
    }

    /**
     * notifies the listener that the stroke is finished
     */
    private void onStrokeFinished() {
        if(onDrawEventListener == null) {
            return;
        }

        onDrawEventListener.onFinish();
    }

    /**
     * notify the listener that the drawing should start
     */
    final void notifyDrawingStart() {
        if(onDrawEventListener == null) {
            return;
        }

        onDrawEventListener.onClear();
    }

    /**
     * notify the listener that the drawing should end
     */
    final void notifyDrawingEnd() {
        if(onDrawEventListener == null) {
            return;
        }

        onDrawEventListener.onEnd();
    }


    /**
     * notifies the listener that the draing was cleared
     */
    private void onDrawingCleared() {
        if(onDrawEventListener == null) {
            return;
        }

        onDrawEventListener.onStart();
    }


    /**
     * registers itself as an observer for changes on the strokes
     */
    private void observeStrokes() {
        // register as an observer to the stroke helper
        strokeHistory.deleteObservers();
        strokeHistory.addObserver(new SurfaceObserver(this));
    }
}
