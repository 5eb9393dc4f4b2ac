/*
 * Makes the tutorial's bottom layout visible once an animation ends.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kr.co.pelnolin.android.smartbranch.activity.tutorial.TutorialActivity;

public class TutorialShowListener extends AnimatorListenerAdapter {


    public final TutorialActivity activity;

    public TutorialShowListener(TutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // onAnimationEnd also fires after a cancel, so the layout appears even if the animation is
        // cut short.
        activity.bottomLayout.setVisibility(View.VISIBLE);
    }
}
