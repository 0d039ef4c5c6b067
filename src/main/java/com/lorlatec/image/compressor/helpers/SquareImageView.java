/*
 * Image view that measures itself as usual, then replaces its height with its measured width. A
 * cell measured 300 pixels wide ends up 300 pixels tall, whatever the height spec or drawable asks
 * for.
 */
package com.lorlatec.image.compressor.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // Makes the view square: height follows the measured width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Calling setMeasuredDimension after super overrides the height super chose, while keeping
        // its width.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
