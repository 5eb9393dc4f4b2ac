package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kr.co.pelnolin.finlab.vaccine.R;

/**
 * <p>Round progress: a rim, an arc over it for the progress in degrees, and a text in the middle</p>
 */
public final class ProgressWheel extends View {
	private int barColor = 0xff5588ff;
	private int barWidth = 20;
	private int rimColor = 0x44000000;
	private int rimWidth = 20;
	private int circleColor = 0x00000000;
	private int contourColor = 0xaa000000;
	private float contourSize = 0;
	private int textColor = 0xff000000;
	private int textSize = 20;
	private int radius = 80;
	private String text = "";
	private float progress = 0;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		barColor = a.getColor(R.styleable.ProgressWheel_mv_pw_barColor, barColor);
		barWidth = (int) a.getDimension(R.styleable.ProgressWheel_mv_pw_barWidth, barWidth);
		rimColor = a.getColor(R.styleable.ProgressWheel_mv_pw_rimColor, rimColor);
		rimWidth = (int) a.getDimension(R.styleable.ProgressWheel_mv_pw_rimWidth, rimWidth);
		circleColor = a.getColor(R.styleable.ProgressWheel_mv_pw_circleColor, circleColor);
		contourColor = a.getColor(R.styleable.ProgressWheel_mv_pw_contourColor, contourColor);
		contourSize = a.getDimension(R.styleable.ProgressWheel_mv_pw_contourSize, contourSize);
		textColor = a.getColor(R.styleable.ProgressWheel_mv_pw_textColor, textColor);
		textSize = (int) a.getDimension(R.styleable.ProgressWheel_mv_pw_textSize, textSize);
		radius = (int) a.getDimension(R.styleable.ProgressWheel_mv_pw_radius, radius);
		if (a.hasValue(R.styleable.ProgressWheel_mv_pw_text)) {
			setText(a.getString(R.styleable.ProgressWheel_mv_pw_text));
		}
		a.recycle();

		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		rimPaint.setColor(rimColor);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);
		circlePaint.setColor(circleColor);
		contourPaint.setColor(contourColor);
		contourPaint.setStyle(Paint.Style.STROKE);
		contourPaint.setStrokeWidth(contourSize);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Progress in degrees, 0 to 360 */
	public void setProgress(float degrees) {
		progress = degrees;
		postInvalidate();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(radius, Math.min(cx, cy) - Math.max(barWidth, rimWidth) / 2f);
		bounds.set(cx - r, cy - r, cx + r, cy + r);
		canvas.drawCircle(cx, cy, r, circlePaint);
		canvas.drawArc(bounds, 360, 360, false, rimPaint);
		if (contourSize > 0) {
			canvas.drawCircle(cx, cy, r + rimWidth / 2f, contourPaint);
		}
		canvas.drawArc(bounds, -90, progress, false, barPaint);
		canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
	}
}
