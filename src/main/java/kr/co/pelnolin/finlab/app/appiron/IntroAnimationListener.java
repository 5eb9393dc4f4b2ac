package kr.co.pelnolin.finlab.app.appiron;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kr.co.pelnolin.android.smartbranch.activity.tutorial.TutorialActivity;

/**
 * When the logo animation of the tutorial ends, the first tutorial page is shown.
 */
public class IntroAnimationListener extends AnimatorListenerAdapter {

    public final TutorialActivity activity;

    public IntroAnimationListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.OnclickNext(null);
    }
}
