/*
 * Draws a keypad input header: a centered title, the typed-length progress, and an optional close
 * icon. Up to seven positions are shown as filled or empty dot images; longer inputs show small
 * marks over a bar. Every size scales with the view's height. The caller sets title and
 * maxInputLen, then calls changeWord with the current length to redraw.
 */
package kr.co.pelnolin.finlab.transkey.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import kr.co.pelnolin.finlab.transkey.R;
import kr.co.pelnolin.finlab.utility.manager.FontManager;

public class SKSTranskeyDotView extends View
{
	public SKSTranskeyDotView(Context context){super(context);initBitmap(context);}
	public SKSTranskeyDotView(Context context, AttributeSet attrs){super(context, attrs);initBitmap(context);}
	public SKSTranskeyDotView(Context context, AttributeSet attrs, int defStyle){super(context, attrs, defStyle);initBitmap(context);}

	private final float MAX_HEIGHT = 120.0f;
	private final float DOT_WIDTH = 45.0f;
	private final float MARK_WIDTH = 22.0f;

	public String title = "ID 비밀번호 재입력";
	/**
	 * The caller sets this before drawing; 0 draws no dots or marks.
	 */
	public int maxInputLen = 0;
	private int curInputLen = 0;

	private Bitmap imgFill;
	private Bitmap imgEmpty;
	private Bitmap imgClose;
	private Bitmap imgMark;

	private Paint paint = new Paint();

	private void initBitmap(Context context) 
	{
		Resources res = context.getResources();

		imgFill = BitmapFactory.decodeResource(res, R.drawable.ow_keypad);
		imgEmpty = BitmapFactory.decodeResource(res, R.drawable.ow_keypad_empty);
		imgClose = BitmapFactory.decodeResource(res, R.drawable.ow_keypad_close);
		imgMark = BitmapFactory.decodeResource(res, R.drawable.ow_keypad_mark);

		typeface = FontManager.getFont();
	}

	private Typeface typeface;
	private boolean isCloseShow = false;

	public void showCloseIcon(boolean isShow) {
		isCloseShow = isShow;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// Sizes are laid out for a 120-unit-high view and scaled by d; a 240 px tall view gives d
		// = 2, so the title text is 38 px.
		float d = (float)getHeight()/MAX_HEIGHT;

		paint.setTypeface(typeface);
		paint.setColor(Color.parseColor("#202020"));
		paint.setTextSize(19.0f*d);
		paint.setTextAlign(Paint.Align.CENTER);

		float measureWidth = paint.measureText(title);
		float maxWidth = getWidth()-148.0f*d;

		// Wrap a too-wide title onto at most two lines
		if(measureWidth>maxWidth)
		{
			int start = 0;
			int line = 0;

			// Prefixes are measured from seven characters on. When one reaches maxWidth, all but
			// its last character is drawn, and the next line starts at that character. Lines sit
			// at 20d and 40d; after two wrapped lines the loop stops and the rest of the title is
			// not drawn.
			for(int i=+7; i<title.length(); i++)
			{
				float stringWidth = paint.measureText(title.substring(start, i));
				if(stringWidth>=maxWidth)
				{
					canvas.drawText(title.substring(start, i-1), getWidth()/2, (20+20*line)*d, paint);
					start = i-1;
					line++;

					if(line>=2)
					{
						break;
					}
				}
				// Once the last character is reached, whatever remains is drawn on the next line
				// down.
				if(i==title.length()-1)
				{
					canvas.drawText(title.substring(start, i+1), getWidth()/2, (20+20*line)*d, paint);
					break;
				}
			}
		}
		else
		{
			// A title that fits is drawn once, centered at 30d, between the two wrapped-line
			// positions.
			canvas.drawText(title, getWidth()/2, 30*d, paint);
		}

		// Centers the dot row: with maxInputLen 6, d = 1 and a 400 px width, left = (400 − 270) /
		// 2 = 65.
		float left = (getWidth()-(maxInputLen*DOT_WIDTH*d))/2.0f;
		float top = 63*d;

		// Both counts are capped at 12. With maxInputLen 10, curInputLen 4, d = 1 and width 400,
		// the bar runs from 90 to 310 and the four marks are centered starting at 156.
		if(maxInputLen>7)
		{
			int input = curInputLen>12?12:curInputLen;		// 입력한 글자수 제어
			int len = maxInputLen>12?12:maxInputLen;		// 입력할 수 있는 전체글자수 제어

			float totalW = len*MARK_WIDTH*d;
			float lineW = (getWidth()-totalW)/2.0f;

			drawLine(canvas, lineW, top+30.0f*d, lineW+totalW, top+30.0f*d+2*d);

			float markW = input*MARK_WIDTH*d;
			left = (getWidth()-markW)/2.0f;

			for(int i=0; i<input; i++)
			{
				drawImage(canvas, left+i*(MARK_WIDTH*d)+(5*d), top+2*d, 12*d, 12*d, imgMark);
			}

			if(maxInputLen>12){
				paint.setTextSize(15*d);
				paint.setTextAlign(Paint.Align.RIGHT);
				// Past 12 characters the marks stop growing, so this right-aligned counter shows
				// the real count. It takes the bar's color, which drawLine left set on the shared
				// paint.
				canvas.drawText(curInputLen + " / " + maxInputLen, lineW+totalW, top+47*d, paint);
			}
		}
		else
		{
			for(int i=0; i<maxInputLen; i++)
			{
				// Positions below curInputLen show the filled image and the rest show the empty
				// one.
				if(curInputLen>i){
					drawImage(canvas, left+i*(DOT_WIDTH*d), top, 30*d, 34*d, imgFill);
				}else {
					drawImage(canvas, left+i*(DOT_WIDTH*d), top, 30*d, 34*d, imgEmpty);
				}
			}
		}

		// showCloseIcon does not redraw, so a change appears at the next draw.
		if(isCloseShow) {
			float x = getWidth()-48*d;
			float y = 15*d;
			drawImage(canvas, x, y, 14*d, 14*d, imgClose);
		}
	}

	public void changeWord(int len)
	{
		curInputLen = len;
		// postInvalidate schedules a redraw and may be called from a non-UI thread.
		postInvalidate();
	}

	private void drawImage(Canvas canvas, float x, float y, float w, float h, Bitmap bitmap)
	{
		// A null source rectangle stretches the whole bitmap into the target box.
		canvas.drawBitmap(bitmap, null, new RectF(x, y, x+w, y+h), paint);
	}

	private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2)
	{
		RectF r = new RectF(x1, y1, x1+x2, y1+y2);

		paint.setColor(Color.parseColor("#181818"));
		// x2 and y2 are the far corners of the filled rectangle; the paint keeps this color
		// afterwards.
		canvas.drawRect(x1, y1, x2, y2, paint);
	}
}
