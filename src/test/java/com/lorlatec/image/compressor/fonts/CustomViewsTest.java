/*
 * Inflates two app layouts with the app theme and checks that the custom font views appear in them
 * with three distinct typefaces. It also checks that the square image view takes its height from
 * its width.
 */
package com.lorlatec.image.compressor.fonts;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.image.compressor.helpers.SquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;

/** The custom views in the layouts that use them: asset fonts and the square image. */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    @Test
    public void layoutsShowAssetFontsAndSquareImages() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View dialog = inflater.inflate(R.layout.custom_dialog, null);
        TextView bold = dialog.findViewById(R.id.title);
        TextView edit = dialog.findViewById(R.id.ed_folder_name);
        TextView plain = dialog.findViewById(R.id.txt_dia);
        assertTrue(bold instanceof TextViewFontStyleBOLD);
        assertTrue(edit instanceof EditTextFontStyle);
        // Compared in pairs, the plain text, the bold title and the edit field each use a
        // different typeface.
        assertNotEquals(plain.getTypeface(), bold.getTypeface());
        assertNotEquals(plain.getTypeface(), edit.getTypeface());
        assertNotEquals(bold.getTypeface(), edit.getTypeface());

        View image = inflater.inflate(R.layout.multiple_grid_items, null).findViewById(R.id.selectedimage);
        assertTrue(image instanceof SquareImageView);
        // Given exactly 300 wide and 100 high, the view measures 300 x 300: the width wins and the
        // height follows it.
        image.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(100, EXACTLY));
        assertEquals(300, image.getMeasuredHeight());
        assertEquals(300, image.getMeasuredWidth());
    }
}
