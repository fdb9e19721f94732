/*
 * Measures a SquareCardView with an exact width of 200 and an exact height of 50 and expects 200
 * by 200, so the view's height follows its width even when the parent fixes another height.
 */
package com.app.pocolauncherwallpapers;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareCardViewTest {

    @Test
    public void heightFollowsWidth() {
        SquareCardView card = new SquareCardView(RuntimeEnvironment.getApplication());
        card.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(200, card.getMeasuredWidth());
        assertEquals(200, card.getMeasuredHeight());
    }
}
