/*
 * Takes either one camera image path or a list of gallery paths from the launching intent, shows
 * them as a single-column list or a three-column grid, and offers crop, resize and share from the
 * options menu. For a resize, callResize measures the images and opens ResizeDimensionList with
 * request code 10. A dimension string that comes back with result code 10 is parsed and passed to
 * resizeIntoOutputFolder. That method runs ImageResizer.createResizedImage for each path on an
 * AsyncTask, writing into a folder named after Util_A.app_name on external storage. On success,
 * BackScreen either shows the single image again with its controls and the share item, or opens
 * resized_gallery for several images. The static imageuri and name hold the current selection
 * shared by all these steps. An interstitial ad also starts loading on creation, behind a progress
 * dialog that closes itself after five seconds.
 */
package com.lorlatec.image.compressor.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatec.image.compressor.adapters.MultipleImageAdapter;
import com.lorlatec.image.compressor.adapters.SingleImageAdapter;
import com.lorlatec.image.compressor.helpers.ImageResizer;
import com.lorlatec.image.compressor.utils.Util_A;
import com.lorlatec.image.compressor.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities.S_ShareActivity;

public class Selected_Image_Grid extends AppCompatActivity {

    public static ImageView resize_grid_image;
    public static EditText ed_folder_name;
    public static ImageView share_grid_image;

    /**
     * Static, so it outlives one instance of the activity; onCreate replaces it each time the
     * screen opens.
     */
    static ArrayList<String> imageuri;
    ArrayList<String> cromimg;
    ImageView back_image_grid;
    Toolbar toolbar;
    TextView toolbartext;
    Uri uri;
    /**
     * Filled by callResize with the bounds of the last image it measures, then sent as the
     * starting size for the dimension list.
     */
    int height_sel, width_sel;
    MenuItem crop, share;
    File file, mkDir;
    File mFileTemp;
    MultipleImageAdapter adapter;
    SingleImageAdapter single_adapter;
    Bitmap bmp;
    Uri myUri;
    static String name;
    String imagename;
    /**
     * Set to true in onPreExecute, cleared by any IOException in doInBackground, and read in
     * onPostExecute to pick the success or failure toast.
     */
    boolean isSuccessfullyResized = true;
    public ProgressDialog dialog1;
    RecyclerView mImageSampleRecycler;


    /**
     * Crop is offered only when exactly one image is selected. For an empty list its visibility
     * stays as the menu resource defines it, and the try block keeps the menu inflating even if
     * reading imageuri throws.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.resize_menu, menu);

        this.crop = menu.findItem(R.id.menu_crop);

        this.share = menu.findItem(R.id.menu_share);

        try {
            if (!imageuri.isEmpty()){
                if(imageuri.size()==1) {
                    this.crop.setVisible(true);
                } else {
                    this.crop.setVisible(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_crop:
                startCropImage();
                break;
            case R.id.menu_resize:
                callResize();
                break;
            // Each pass sets the static CropImage.path to the newest file in the "Image Resizer"
            // folder and then starts the share screen with no extras.
            case R.id.menu_share:
                ArrayList<String> iList = new ArrayList<>();
                for (int i=0; i < imageuri.size(); i++) {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath();

                    String outputDir = path + "/"+"Image Resizer";
                    File myBaseDir = new File(outputDir);
                    myBaseDir.mkdirs();

                    CropImage.path = lastFileModified(outputDir).getPath();
                    Intent intent = new Intent(Selected_Image_Grid.this, S_ShareActivity.class);
                    startActivity(intent);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the regular file in dir with the greatest lastModified, skipping subdirectories.
     * Example: a=1000, b=3000, c=2000 gives b. On a tie the first file listed wins, and an empty
     * folder gives null. dir must be an existing directory, because listFiles returns null
     * otherwise and the loop would throw.
     */
    public static File lastFileModified(String dir) {
        File fl = new File(dir);
        File[] files = fl.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        long lastMod = Long.MIN_VALUE;
        File choice = null;
        for (File file : files) {
            if (file.lastModified() > lastMod) {
                choice = file;
                lastMod = file.lastModified();
            }
        }
        return choice;
    }

    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
     * pixels. The loop overwrites the fields on each pass, so only the last image's size is sent:
     * for 800x600 then 1024x768, it sends 1024x768. An unreadable file leaves the bounds at -1.
     */
    public void callResize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        for (int i = 0; i < imageuri.size(); i++) {
            BitmapFactory.decodeFile(String.valueOf(imageuri.get(i)), options);
            this.width_sel = options.outWidth;
            this.height_sel = options.outHeight;
        }
        Intent intent = new Intent(Selected_Image_Grid.this, ResizeDimensionList.class);
        intent.putExtra("PHOTO_WIDTH", this.width_sel);
        intent.putExtra("PHOTO_HEIGHT", this.height_sel);
        startActivityForResult(intent, 10);
    }

    /**
     * Crops only the first path and expects the result under request code 101 with the same
     * "image-path" key.
     */
    private void startCropImage() {
        Intent intent = new Intent(Selected_Image_Grid.this, CropImage.class);
        intent.putExtra("image-path", imageuri.get(0));
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, 101);

    }

    /**
     * The two checks are independent. A crop result with a non-empty path closes this screen and
     * opens resized_gallery. Separately, any result with code 10 is read as a dimension choice.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && data != null) {
            try {
                String path = data.getStringExtra("image-path");
                // If "image-path" is absent, path is null; the resulting exception is caught
                // below, so nothing else happens for the crop.
                if (!path.isEmpty()) {
                    finish();
                    Intent i = new Intent(Selected_Image_Grid.this, resized_gallery.class);
                    startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (data != null) {
            if (resultCode == 10) {
                String selectedDimensions = data.getStringExtra("selectedDimensions");
                // Example: "1024 x 768 (50%)" splits on "x" into "1024 " and " 768 (50%)". That
                // gives width 1024, height 768 once the parenthetical and spaces are removed, and
                // percentage 50. Non-numeric parts make Integer.valueOf throw.
                String[] selectedSet = selectedDimensions.split("x");
                String width = selectedSet[0].replace(" ", "");
                String righthalf = selectedSet[1];

                String heightInString = righthalf.replaceAll("\\(.*?\\)", "").replace(" ", "");
                if (righthalf.contains("(")) {

                    int start = righthalf.indexOf("(");
                    int end = righthalf.indexOf(")");
                    String percentageInString = righthalf.substring(start + 1, end);
                    percentageInString = percentageInString.replace("%", "").replace(" ", "");
                    resizeIntoOutputFolder(Integer.valueOf(width), Integer.valueOf(heightInString), Integer.valueOf(percentageInString));
                } else {
                    // A choice without a parenthesised percentage is resized at 100.
                    resizeIntoOutputFolder(Integer.valueOf(width), Integer.valueOf(heightInString), 100);
                }
            }

        }

    }

    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The "Images" extra must be present. The value "Camera" means one captured path comes in
     * "Capture_Image_Name" and is also kept in the static name. Any other value takes the list
     * from "Gallary_Image". One image gets a linear list with its controls hidden; several get the
     * grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_image);
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbartext = findViewById(R.id.toolbarText);
        // Load ad
        showFbFullAd();
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            Utils.setStatusBarGradiant(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        imageuri = new ArrayList<>();
        Intent i = getIntent();
        imagename = i.getStringExtra( "Images");
        if (imagename.equals("Camera")) {
            name = i.getStringExtra("Capture_Image_Name");
            imageuri.add(0,name);

        } else {
            imageuri = i.getStringArrayListExtra( "Gallary_Image");
        }

        mImageSampleRecycler = findViewById(R.id.images_sample1);
        if (imageuri.size()==1){
            setSingleRecyclerview(false);
        }else
        {
            setupImageSamples();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fbInterstitialAd  != null){
            fbInterstitialAd = null;
        }
    }
    /**
     * Nulled on timeout, error, dismissal or destroy. A null reference stops onAdLoaded from
     * showing an ad that arrived too late.
     */
    private InterstitialAd fbInterstitialAd;
    private ProgressDialog adProgressDialog;
    /**
     * The dialog cannot be cancelled. If it is still showing after 5000 ms, it is dismissed and
     * the ad reference dropped, so a later load does not pop an ad over the screen. On a
     * successful load the dialog is dismissed and the ad shown only if the reference is still set
     * and the ad reports itself loaded.
     */
    private void showFbFullAd() {
        adProgressDialog = new ProgressDialog(this,R.style.FbAdDialogStyle);
        adProgressDialog.setMessage("Loading Ads..");
        adProgressDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (adProgressDialog.isShowing()){
                    adProgressDialog.dismiss();
                    fbInterstitialAd = null;
                }
            }
        }, 5000);
        adProgressDialog.setCancelable(false);
        fbInterstitialAd = new InterstitialAd(this,getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitialAd = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("hr", "onError:n " + adError.getErrorCode()+" "+adError.getErrorMessage());
                fbInterstitialAd = null;
                adProgressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbInterstitialAd == null || !fbInterstitialAd.isAdLoaded()) {
                    return;
                }
                adProgressDialog.dismiss();
                fbInterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        fbInterstitialAd.setAdListener(interstitialAdListener);
        fbInterstitialAd.loadAd();
    }




    /**
     * controlVisibility is false on first display and true when BackScreen redraws after a
     * successful resize.
     */
    private void setSingleRecyclerview(boolean controlVisibility) {
        mImageSampleRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        single_adapter = new SingleImageAdapter(this, imageuri,controlVisibility);
        mImageSampleRecycler.setAdapter(single_adapter);
        single_adapter.notifyDataSetChanged();
    }
    private void setupImageSamples() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mImageSampleRecycler.setLayoutManager(layoutManager);
         adapter = new MultipleImageAdapter(this, imageuri);
        adapter.notifyDataSetChanged();
        mImageSampleRecycler.setAdapter(adapter);
    }



    /**
     * Called after a successful resize. A single image is redrawn with its controls and the share
     * item becomes visible. For several images, resized_gallery receives the name of
     * ImageResizer.newFile and this screen finishes. Exceptions, such as share still being null
     * before the menu exists, are caught and printed.
     */
    public void  BackScreen(){
        try {
            if(imageuri.size()==1){
                setSingleRecyclerview(true);
                share.setVisible(true);
            }else {
                Intent intent = new Intent(Selected_Image_Grid.this, resized_gallery.class);
                intent.putExtra("File_name",ImageResizer.newFile.getName());
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Output goes to external storage root plus Util_A.app_name. The folder is created with mkdirs
     * when absent, then the same resize runs in both branches.
     */
    public  void   resizeIntoOutputFolder( final int img_width,final  int img_height,final int percentage) {

        try {

            String mImageFolderPath = Environment.getExternalStorageDirectory().toString()+"/"+ Util_A.app_name+"/";
            mkDir = new File(mImageFolderPath);
            if (mkDir.exists()) {
                resizeImages(Selected_Image_Grid.this, "", img_width, img_height, percentage, mkDir);


            } else {
                String mImageFolderPath1 = Environment.getExternalStorageDirectory().toString()+"/"+  Util_A.app_name+"/";
                File newDir = new File(mImageFolderPath1);
                newDir.mkdirs();
                resizeImages(Selected_Image_Grid.this, "", img_width, img_height, percentage, newDir);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Runs all resizes off the main thread inside a non-cancellable dialog, then reports once for
     * the whole batch.
     */
    public void resizeImages(final Activity activity, final String resize_folder, final int img_width, final int img_height, final int percentage, final File outputFolder) {
        new AsyncTask<Void, Void, Void>() {
            public void onPreExecute() {
                isSuccessfullyResized = true;

                dialog1 = new ProgressDialog(Selected_Image_Grid.this);
                dialog1.setMessage("Compress Images...");
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.setCancelable(false);
                dialog1.show();

            }

            @Override
            public Void doInBackground(Void... params) {

                // With no list, it falls back to the single camera path kept in the static name.
                if (imageuri == null) {
                    try {

                        ImageResizer.createResizedImage(activity, Selected_Image_Grid.this, Uri.parse(name), img_width, img_height, Bitmap.CompressFormat.JPEG, percentage, 0, String.valueOf(outputFolder));
                    } catch (IOException e) {
                        isSuccessfullyResized = false;

                        e.printStackTrace();
                    }
                } else {

                    if ((imageuri.size() != 0)) {
                        for (int i = 0; i < imageuri.size(); i++) {
                            uri = Uri.parse(imageuri.get(i));

                            // A failed image is logged and marks the run failed; the loop continues
                            // with the next one.
                            try {
                                // Each image is written as JPEG into outputFolder, with percentage
                                // passed in the argument after the format.
                                ImageResizer.createResizedImage(activity, Selected_Image_Grid.this, Uri.parse(imageuri.get(i)), img_width, img_height, Bitmap.CompressFormat.JPEG, percentage, 0, String.valueOf(outputFolder));
                            } catch (IOException e) {
                                isSuccessfullyResized = false;

                                e.printStackTrace();
                            }
                        }


                    }
                }

                return null;


            }

            @Override
            public void onPostExecute(Void result) {

                // The dialog is dismissed before BackScreen so the redrawn screen is not covered.
                // The flag is cleared first, and onPreExecute sets it true again for the next run.
                dialog1.dismiss();
                if (isSuccessfullyResized) {

                    isSuccessfullyResized = false;
                    try {

                        BackScreen();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(activity, "Images Compressed Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Images Could Not Be Compressed", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
