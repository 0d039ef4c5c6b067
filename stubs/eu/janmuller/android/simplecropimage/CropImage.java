// Stand-in for the simple-crop-image library: drag a rectangle over the image and save it as a JPEG.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    // Path of the last saved crop.
    public static String path;

    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "scale", "aspectX" and "aspectY" are ignored: the rectangle is always free.
        String imagePath = getIntent().getStringExtra("image-path");
        bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(this, bitmap);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        Rect r = cropView.crop;
        Bitmap out = (r == null || r.isEmpty()) ? bitmap
                : Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        // This stub writes each crop to a new timestamped JPEG in an "Image Resizer" folder on
        // external storage and returns that file's path as "image-path", while the library writes
        // the crop back to the file it was given in "image-path".
        File dir = new File(Environment.getExternalStorageDirectory(), "Image Resizer");
        dir.mkdirs();
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream os = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            path = file.getPath();
            Intent data = new Intent();
            data.putExtra("image-path", path);
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // Shows the bitmap fitted and centred; a finger drag sets the crop rectangle in bitmap pixels.
    static class CropView extends View {
        private final Bitmap bitmap;
        private final Paint paint = new Paint();
        private int startX;
        private int startY;
        Rect crop;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.RED);
        }

        private float scale() {
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        private float left() {
            return (getWidth() - bitmap.getWidth() * scale()) / 2;
        }

        private float top() {
            return (getHeight() - bitmap.getHeight() * scale()) / 2;
        }

        private static int clamp(float v, int max) {
            return Math.max(0, Math.min(max, (int) v));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x = clamp((event.getX() - left()) / scale(), bitmap.getWidth());
            int y = clamp((event.getY() - top()) / scale(), bitmap.getHeight());
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
            }
            crop = new Rect(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            float l = left();
            float t = top();
            canvas.drawBitmap(bitmap, null, new RectF(l, t, l + bitmap.getWidth() * s, t + bitmap.getHeight() * s), null);
            if (crop != null) {
                canvas.drawRect(l + crop.left * s, t + crop.top * s, l + crop.right * s, t + crop.bottom * s, paint);
            }
        }
    }
}
