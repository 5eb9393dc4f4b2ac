/*
 * Base frame layout that fits its measured size to the aspect ratio that subclasses report through
 * getTargetWidth and getTargetHeight. onMeasure shrinks whichever side is too large for the
 * available space and passes the adjusted specs to the parent.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class ResolutionFrameLayout extends BaseFrameLayout {
    public ResolutionFrameLayout(Context context) {
        super(context);
    }

    public ResolutionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResolutionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResolutionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Greatest common divisor (Euclid's algorithm).
    public static int gcd(int a, int b) {
        while(true) {
            if(b == 0) {
                // Example: gcd(1920, 1080) steps through remainders 840, 240, 120 and 0, then
                // returns 120; Math.abs keeps the result non-negative for negative inputs.
                return Math.abs(a);
            }

            int remainder = a % b;
            a = b;
            b = remainder;
        }
    }

    protected abstract int getTargetHeight();

    protected abstract int getTargetWidth();

    // Shrinks one side of the measured size so that it keeps the target aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero on either side means no ratio is set, so the specs pass through unchanged; this
        // also keeps zero away from gcd and from the divisions below.
        if((this.getTargetWidth() != 0) && (this.getTargetHeight() != 0)) {
            int divisor = ResolutionFrameLayout.gcd(this.getTargetWidth(), this.getTargetHeight());
            int ratioWidth = this.getTargetWidth() / divisor;
            int ratioHeight = this.getTargetHeight() / divisor;
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // Example: a 1920x1080 target reduces to 16:9. With 1000x1000 available, 1.0 is not
            // above 1.78, so the height becomes (int)(1000*9/16)=562 while the width stays 1000.
            if(((float)width) / (((float)height)) > (((float)this.getTargetWidth())) / (((float)this.getTargetHeight()))) {
                width = (((int)((((float)height)) * (((float)ratioWidth)) / (((float)ratioHeight)))));
            }
            else {
                height = (((int)((((float)width)) * (((float)ratioHeight)) / (((float)ratioWidth)))));
            }

            // Each spec keeps its original measure mode; only the size changes.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.getMode(widthMeasureSpec)), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec)));
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
