/*
 * Text view whose three constructors all run init, which loads sofia_pro_bold.ttf from the app's
 * assets and applies it with bold style. Views built from XML and views built in code therefore
 * look the same.
 */
package com.lorlatec.image.compressor.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewFontStyleBOLD extends AppCompatTextView {

    public TextViewFontStyleBOLD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextViewFontStyleBOLD(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewFontStyleBOLD(Context context) {
        super(context);
        init();
    }

    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "sofia_pro_bold.ttf");
        // Asks for bold style on top of the bold font file.
        setTypeface(tf, Typeface.BOLD);
    }
}
