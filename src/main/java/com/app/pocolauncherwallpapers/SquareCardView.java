/*
 * Card that lays itself out as a square by measuring its height with the width constraint.
 */
package com.app.pocolauncherwallpapers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SquareCardView extends CardView {

    public SquareCardView(@NonNull Context context) {
        super(context);
    }

    public SquareCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Passing the width spec as both arguments makes the height follow the width. For example,
        // an exact 300 px width gives a 300 px tall card, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
