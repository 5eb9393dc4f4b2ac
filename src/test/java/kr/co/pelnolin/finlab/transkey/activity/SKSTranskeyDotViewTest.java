package kr.co.pelnolin.finlab.transkey.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kr.co.pelnolin.finlab.transkey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SKSTranskeyDotViewTest {

    /** The images the view draws, by resource id. */
    private static List<Integer> drawn(int maxLen, int typed) {
        SKSTranskeyDotView view = new SKSTranskeyDotView(Robolectric.buildActivity(Activity.class).setup().get());
        view.title = "PIN";
        view.maxInputLen = maxLen;
        view.changeWord(typed);
        view.layout(0, 0, 720, 240);
        final List<Integer> images = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(720, 240, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                images.add(shadowOf(bitmap).getCreatedFromResId());
            }
        });
        return images;
    }

    @Test
    public void drawsOneFilledDotPerTypedCharacterOrCappedMarksForLongInput() {
        assertEquals(Arrays.asList(R.drawable.ow_keypad, R.drawable.ow_keypad, R.drawable.ow_keypad_empty,
                R.drawable.ow_keypad_empty), drawn(4, 2));
        assertEquals(Collections.nCopies(12, R.drawable.ow_keypad_mark), drawn(16, 14));
    }
}
