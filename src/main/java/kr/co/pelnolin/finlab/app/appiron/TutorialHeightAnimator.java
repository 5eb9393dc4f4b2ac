/*
 * Shrinks the tutorial logo's height as an animation runs, from four times a base size down to the
 * base size.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import kr.co.pelnolin.android.smartbranch.activity.tutorial.TutorialActivity;
import kr.co.pelnolin.finlab.skshybrid.R;

public class TutorialHeightAnimator implements ValueAnimator.AnimatorUpdateListener {


    public final TutorialActivity activity;

    public TutorialHeightAnimator(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float logoSize = activity.getResources().getDimension(R.dimen.sks_size_50);
        int logoSizeMin = (int) logoSize;
        // Goes from 1 at the start to 0 at the end, so the extra height falls away.
        float onceRatio = 1 - animation.getAnimatedFraction();
        int logoSizeMax = logoSizeMin * 3;
        int animateSize = (int) (logoSizeMax * onceRatio);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.logoImage.getLayoutParams();
        // Example with a base of 100 px: fraction 0 gives 100+300=400, 0.5 gives 100+150=250, and
        // 1 gives 100; the int casts drop any fraction of a pixel.
        layoutParams.height = logoSizeMin + animateSize;
        activity.logoImage.setLayoutParams(layoutParams);
    }
}
