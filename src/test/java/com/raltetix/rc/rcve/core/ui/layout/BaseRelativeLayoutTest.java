package com.raltetix.rc.rcve.core.ui.layout;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRelativeLayoutTest {

    @Test
    public void childrenFollowRelativeRules() {
        BaseRelativeLayout<Object> layout = new BaseRelativeLayout<Object>(RuntimeEnvironment.getApplication()) { };
        View child = new View(RuntimeEnvironment.getApplication());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(child, params);

        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        layout.measure(exactly, exactly);
        layout.layout(0, 0, 100, 100);
        assertEquals(90, child.getLeft());
    }
}
