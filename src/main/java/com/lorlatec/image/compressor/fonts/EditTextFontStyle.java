/*
 * Edit text that runs init from each of its three constructors, so views built in XML or in code
 * both load sofia_pro_medium.ttf from the app's assets and use it.
 */
package com.lorlatec.image.compressor.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextFontStyle extends AppCompatEditText {

    public EditTextFontStyle(Context context) {
        super(context);
        init();
    }

    public EditTextFontStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EditTextFontStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Each view instance creates its own Typeface from the asset rather than sharing one.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "sofia_pro_medium.ttf");
        setTypeface(tf);
    }
}
