/*
 * SurfaceView base that sizes itself to the aspect ratio of a resolution supplied by subclasses.
 * It shrinks whichever measured dimension is too large and keeps the original measure modes. A
 * resolution with zero width or height falls back to normal measuring.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.raltetix.rc.rcve.core.ui.layout.ResolutionFrameLayout;

public abstract class ResolutionSurfaceView extends SurfaceView {

    protected abstract int getResolutionWidth();

    protected abstract int getResolutionHeight();

    /**
     * The one- and two-argument constructors skip initAttributes; only the three- and
     * four-argument ones call it.
     */
    public ResolutionSurfaceView(Context context) {
        super(context);
    }

    public ResolutionSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResolutionSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public ResolutionSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // init attributes
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getResolutionWidth() == 0 || getResolutionHeight() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int GCD = ResolutionFrameLayout.gcd(getResolutionWidth(), getResolutionHeight());

        // These are the reduced ratio terms; for example, 1920x1080 with gcd 120 gives 16 and 9.
        int widthRatio = (int) getResolutionWidth() / GCD;
        int heightRatio = (int) getResolutionHeight() / GCD;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        float surfaceRatio = (float) width / height;
        float targetRatio = (float) getResolutionWidth() / getResolutionHeight();

        // Example at 16:9: a 2000x900 spec is wider than the target, so width becomes 900*16/9 =
        // 1600; a 1000x1000 spec keeps width and sets height to 1000*9/16 = 562.
        if (surfaceRatio > targetRatio) {
            width = (int) ((float) height * widthRatio / heightRatio);
        } else {
            height = (int) ((float) width * heightRatio / widthRatio);
        }

        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));

        super.onMeasure(width, height);
    }

}
