package learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;

import eu.janmuller.android.simplecropimage.CropImage;
import learning.enlargeandcorrectimage.imagecompressor.apps.R;

/**
 * Shows the image at CropImage.path and shares it when Share is tapped.
 */
public class S_ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The path is read once here, so a later change of CropImage.path does not affect Share.
        final String path = CropImage.path;
        ImageView imageView = findViewById(R.id.iv_share_image);
        Glide.with(this).load(path).into(imageView);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(S_ShareActivity.this, new File(path));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Opens the share chooser for the file through the app's FileProvider.
     */
    static void shareImage(Activity activity, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
        activity.startActivity(Intent.createChooser(share, "Share Image Using"));
    }
}
