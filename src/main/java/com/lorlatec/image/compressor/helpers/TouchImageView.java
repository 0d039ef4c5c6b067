/*
 * Pinch zoom for an image view: each touch event goes to a ScaleGestureDetector, whose callback
 * keeps a running scale clamped to 1..4 and, above 1, draws through an image matrix scaled about
 * the pinch focus; back at 1 the view returns to the scale type it had when built.
 */
package com.lorlatec.image.compressor.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch, between 1x (the layout's fit) and 4x.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = MIN_SCALE;
    private ScaleType fitType;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Read after the super constructor has applied any XML scaleType, so it holds the layout's
        // fit.
        fitType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // e.g. scale 3.5 times factor 1.5 is 5.25, which is clamped to 4.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                if (newScale == MIN_SCALE) {
                    // Back at 1x: the layout's own scale type fits the image again.
                    scale = MIN_SCALE;
                    setScaleType(fitType);
                    return true;
                }
                if (getScaleType() != ScaleType.MATRIX) {
                    // Start from the matrix that currently fits the image.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The matrix already holds the old scale, so only the ratio is posted: going from
                // 2 to 3 posts 1.5.
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event without calling super, so the detector sees the whole
        // gesture.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
