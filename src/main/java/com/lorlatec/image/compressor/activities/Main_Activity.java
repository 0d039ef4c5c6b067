/*
 * Serves as the home screen of an image compressor: a three-tile grid starts a gallery multi-pick
 * through ImagePicker, a single pick that is copied to a scratch file and cropped, or a camera
 * capture. Each flow ends in onActivityResult, which routes on request code: picked or captured
 * images go to Selected_Image_Grid, and a finished crop opens resized_gallery. Camera and storage
 * permissions are checked before the crop and camera tiles act, and a settings dialog follows a
 * permanent denial. Fields such as isCalledfromCrop, mFileTemp and mCurrentPhotoPath carry state
 * from the call that starts a flow to the result that ends it. A native banner ad loads into the
 * layout on creation, with a fallback image if loading fails.
 */
package com.lorlatec.image.compressor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlatec.image.compressor.adapters.HomeAdapter;
import com.lorlatec.image.compressor.utils.Utils;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class Main_Activity extends AppCompatActivity {
    /**
     * Checked together and requested together: the crop and camera tiles act only when every entry
     * is granted, and a re-request asks for all three again.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Tile icons, parallel to name by index; onCreate copies the first three of each, so both
     * arrays need at least three entries.
     */
    Integer[] image = {R.drawable.ll_1,
            R.drawable.ll_3,
            R.drawable.ll_2
    };

    /**
     * Picker options read when the first tile builds the ImagePicker; as initialised, isExclude is
     * true and the others false, giving multi mode with ReturnMode.NONE.
     */
    boolean includeVideo;
    boolean isExclude = true;
    boolean returnAfterCapture;
    boolean isSingleMode;
    boolean folderMode;

    // request code for runtime permissions
    private static final int REQUEST = 1120;
    /**
     * Request code 0 is shared: the plain camera intent on Samsung devices and every launch of
     * Selected_Image_Grid use it, so onActivityResult treats any RESULT_OK with 0 as a new capture
     * and looks up the newest MediaStore image.
     */
    public static final int CAMERA_IMAGE_CAPTURE = 0;
    /**
     * Set from builder.show() in show_alert so the dialog's own OK handler can dismiss it.
     */
    AlertDialog mMyDialog;
    /**
     * Reused for two MediaStore queries in onActivityResult; each result is closed before the next
     * query is assigned.
     */
    Cursor myCursor;
    /**
     * Written by createImageFile just before the camera is started with request 100, and read when
     * that result returns.
     */
    String mCurrentPhotoPath;
    private static final String TEMPLATES_FOLDER_NAME = "MyCamera";
    private static final String IMAGE = "JPEG_";
    private static final String JPG = ".jpg";
    RecyclerView homedata;
    HomeAdapter mAdapter;
    Context context;
    /**
     * Scratch file that the crop flow copies the picked image into and hands to CropImage by path;
     * chosen in onCreate, on external storage when it is mounted, otherwise in the app's files
     * directory.
     */
    File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "temp.jpg";
    ArrayList<String> FunctionName;
    ArrayList<Integer> FunctionImage;
    public ArrayList<Image> images;
    List<String> path;
    public static String title = "If you enjoy using Free Image Resizer - Photo Compressor app, would you mind taking a moment to rate it? It won’t take more than a minute.";
    Toolbar toolbar1;
    /**
     * Remembered across the picker round trip; the request-1 result opens the crop screen only
     * when this is true.
     */
    boolean isCalledfromCrop;
    /**
     * Created on the first request-4 result and not cleared in this class, so each later gallery
     * result appends its URI and the whole list is sent again.
     */
    ArrayList<Uri> mSelectedImages;

    /**
     * Tile captions by grid position: 0 opens ImagePicker, 1 picks one image for cropping, 2 takes
     * a photo.
     */
    String[] name = {"Select Image", "Crop Image", "Take Picture"};


    /**
     * Returns true below API 23, or when context or permissions is null, without checking
     * anything; otherwise false at the first permission not granted, so an empty list also gives
     * true.
     */
    @SuppressWarnings("unused")
    public static boolean hasPermissions(Context context, String... permissions) {

        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {


            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    // for requesting permission for camera folder ,,,,,,for sdk>23
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST) {
            // Set when a denial still allows a rationale, meaning the system dialog can be shown
            // again.
            boolean askAgain = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                // A denial without a rationale means the user chose not to be asked again, so the
                // only way forward is the settings screen.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (Build.VERSION.SDK_INT < 23 || !shouldShowRequestPermissionRationale(permission)) {
                        show_alert();
                        // This stops at the first permanent denial. If an earlier entry already
                        // set askAgain, all permissions are still requested again after the alert.
                        break;
                    }
                    askAgain = true;
                }
            }
            if (askAgain) {
                ActivityCompat.requestPermissions(this, this.PERMISSIONS, REQUEST);
            }
        }
    }

    //for showing alert that permission is compulsary
    public void show_alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This application requires permission. Please ensure that this is enabled in settings, then press the back button to continue ");
        // Not cancelable, so only OK closes it; OK opens this app's details page in system
        // settings and then dismisses the dialog through mMyDialog.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", Main_Activity.this.getPackageName(), null));
                Main_Activity.this.startActivityForResult(intent, 1005);
                Main_Activity.this.mMyDialog.dismiss();
            }
        });
        this.mMyDialog = builder.show();
    }

    /**
     * isCrop selects the route: true sends ACTION_PICK for one image with request 1, ending in the
     * crop screen; false switches to ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE and request 4.
     * The flag is stored first because the result handler reads it.
     */
    public void ImageIntent(boolean isCrop) {
        isCalledfromCrop = isCrop;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        if (!isCalledfromCrop) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 4);
        } else {
            startActivityForResult(intent, 1);
        }

    }


    /**
     * Forwards the accumulated URIs under the LIST extra; request 0 means a RESULT_OK from the
     * grid also enters the MediaStore lookup in onActivityResult.
     */
    private void MakeInttent(ArrayList<Uri> mSelectedImages) {
        Intent intent = new Intent(this, Selected_Image_Grid.class);
        intent.putParcelableArrayListExtra("LIST", mSelectedImages);
        startActivityForResult(intent, CAMERA_IMAGE_CAPTURE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.acitivity_main);
        toolbar1 = findViewById(R.id.toolbar);
        // nativeAdLayout has to be found before NativeBannerAds runs, because inflateAd adds the
        // ad view to it once the ad loads.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        NativeBannerAds();
        setSupportActionBar(toolbar1);
        FunctionImage = new ArrayList<>();
        FunctionName = new ArrayList<>();

        // A failure while styling the status bar is logged and ignored so the screen still builds.
        try {
            Utils.setStatusBarGradiant(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the three tiles; index order fixes which position each branch of the click
        // handler sees.
        for (int i = 0; i < 3; i++) {

            FunctionImage.add(image[i]);
            FunctionName.add(name[i]);
        }

        homedata = findViewById(R.id.home_list);
        mAdapter = new HomeAdapter(context, FunctionImage, FunctionName);
        homedata.setHasFixedSize(true);
        // Three columns, so the three tiles sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        homedata.setLayoutManager(layoutManager);
        homedata.setItemAnimator(new DefaultItemAnimator());
        homedata.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(new HomeAdapter.OnItemClickListner() {
            @Override
            public void getPosition(int i) {

                // pick images from the gallery
                if (i == 0) {
                    // A fresh empty list on each tap, so the exclude call below hides nothing from
                    // an earlier pick.
                    images = new ArrayList<Image>();
                    ImagePicker imagePicker = ImagePicker.create(Main_Activity.this)
                            .language("in")
                            .returnMode(returnAfterCapture ? ReturnMode.ALL : ReturnMode.NONE)

                            .folderMode(true)
                            .includeVideo(false)

                            .toolbarArrowColor(Color.WHITE)
                            .toolbarFolderTitle("Albums")
                            .toolbarImageTitle("Tap to select");


                    if (isSingleMode) {
                        imagePicker.single();
                    } else {
                        imagePicker.multi(); // multi image selection mode
                    }

                    if (isExclude) {
                        imagePicker.exclude(images);// don't show anything on this selected images
                    } else {
                        imagePicker.origin(images);  // original selected images, used in multi mode
                    }

                    imagePicker.showCamera(true) // show camera or not (true by default)
                            .imageDirectory("Camera");   // directory name for captured image  ("Camera" folder by default)
                    imagePicker.imageFullDirectory(Environment.getExternalStorageDirectory().getPath());

                    // The picker's result comes back through onActivityResult, where
                    // ImagePicker.shouldHandle recognises it.
                    imagePicker.start();
                }
                if (i == 1) {
                    // On API 23 and up the crop pick waits for all permissions; below 23 it needs
                    // API 18 or later, and on older versions the tap does nothing.
                    int sdk_Version = Build.VERSION.SDK_INT;
                    if (sdk_Version >= 23) {
                        if (!hasPermissions(context, PERMISSIONS)) {  //request if permission not granted
                            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST);
                        } else {
                            ImageIntent(true);
                        }
                    } else {
                        if (sdk_Version >= 18) {
                            ImageIntent(true);
                        }
                    }
                }
                if (i == 2) {
                    // Below API 23 permissions are granted at install, so the camera starts
                    // directly; otherwise a missing permission triggers a request and this tap
                    // starts nothing.
                    if (Build.VERSION.SDK_INT < 23) {

                        takePicture();


                    } else {
                        if (!hasPermissions(context, PERMISSIONS)) {  //request if permission not granted
                            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, REQUEST);
                        } else {

                            takePicture();


                        }
                    }
                }

            }
        });

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            this.mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 4 reads only intent.getData(), the single URI on the result, and appends it to
        // mSelectedImages.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Uri data = intent.getData();
            if (this.mSelectedImages == null) {
                this.mSelectedImages = new ArrayList<>();
            }
            this.mSelectedImages.add(data);
            MakeInttent(mSelectedImages);
        }
        Intent albumIntent = new Intent(Main_Activity.this, Selected_Image_Grid.class);
        albumIntent.putExtra("Images", "Album");

        // albumIntent is built on every result but started only for ImagePicker results.
        if (ImagePicker.shouldHandle(requestCode, resultCode, intent)) {
            this.images = (ArrayList<Image>) ImagePicker.getImages(intent);
            this.path = new ArrayList<String>();
            printImages(this.images);
            albumIntent.putStringArrayListExtra("Gallary_Image", (ArrayList<String>) this.path);
            startActivityForResult(albumIntent, CAMERA_IMAGE_CAPTURE);
        }

        // send data of captured image
        if (requestCode != CAMERA_IMAGE_CAPTURE || resultCode != RESULT_OK) {
            if (requestCode == 100 && resultCode == RESULT_OK) {
                Intent captureIntent = new Intent(getApplicationContext(), Selected_Image_Grid.class);
                captureIntent.putExtra("Capture_Image_Name", mCurrentPhotoPath);
                captureIntent.putExtra("Images", "Camera");
                startActivityForResult(captureIntent, Main_Activity.CAMERA_IMAGE_CAPTURE);
            }


        }

        //Directly cropping Image
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                // With no URI, nothing is copied and the crop still opens on whatever mFileTemp
                // already holds. On any exception in this block the crop does not open.
                if (intent.getData() != null) {
                    // Both streams are closed by try-with-resources, even when the copy throws.
                    try (InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                         FileOutputStream output = new FileOutputStream(this.mFileTemp)) {

                        copyStream(inputStream, output);
                    }
                }

                if (isCalledfromCrop) {

                    startCropImage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Could Not Open The Image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {

            // Opens the crop on the current contents of mFileTemp with no copy step.
            startCropImage();

        } else if (requestCode == 3 && intent != null && !intent.getStringExtra("image-path").isEmpty()) {
            try {
                startActivity(new Intent(Main_Activity.this, resized_gallery.class));
            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }

        //for fratching the image colunm name
        if (requestCode == CAMERA_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // MediaStore columns for the thumbnail query; IMAGE_ID ties a thumbnail to its image
            // row.
            String[] thumbnailColumns = {
                    MediaStore.Images.Thumbnails._ID,
                    MediaStore.Images.Thumbnails.IMAGE_ID,
                    MediaStore.Images.Thumbnails.KIND,
                    MediaStore.Images.ImageColumns.DATA};

            // Only mini thumbnails are listed.
            this.myCursor = managedQuery(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailColumns,
                    MediaStore.Images.Thumbnails.KIND + "=" + MediaStore.Images.Thumbnails.MINI_KIND, null,
                    MediaStore.Images.ImageColumns._ID + " DESC");
            // The thumbnail values, if any, are read and discarded. Any error is rethrown after the
            // cursor is closed.
            try {
                if (this.myCursor.moveToFirst()) {
                    this.myCursor.getLong(this.myCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID));
                    this.myCursor.getLong(this.myCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID));
                    this.myCursor.getString(this.myCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                }
                this.myCursor.close();
                String[] imageColumns = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};

                // All external images, newest _ID first, so the first row is taken as the photo
                // just captured.
                this.myCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                        null, null, MediaStore.Images.ImageColumns._ID + " DESC");

                try {
                    this.myCursor.moveToFirst();
                    String capturedPath = this.myCursor.getString(this.myCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                    this.myCursor.close();
                    Intent captureIntent = new Intent(getApplicationContext(), Selected_Image_Grid.class);

                    captureIntent.putExtra("Capture_Image_Name", capturedPath);
                    captureIntent.putExtra("Images", "Camera");
                    startActivityForResult(captureIntent, Main_Activity.CAMERA_IMAGE_CAPTURE);
                } catch (Throwable e) {
                    this.myCursor.close();
                    throw e;
                }
            } catch (Throwable e) {
                this.myCursor.close();
                throw e;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    //Crop image using our second libry
    private void startCropImage() {
        // Hands CropImage the file path rather than a URI, with scale, aspectX and aspectY as
        // extras; the result returns with request 3, where an image-path extra leads to
        // resized_gallery.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", this.mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, 3);
    }

    /**
     * Appends each image's path to this.path, which must already be a list; a null list leaves it
     * unchanged, so the album screen then gets an empty list.
     */
    private void printImages(List<Image> list) {
        if (list != null) {

            int size = list.size();
            for (int i = 0; i < size; i++) {
                this.path.add(list.get(i).getPath());
            }

        }
    }


    /**
     * Copies until read returns -1, writing only the bytes each read filled; for a 2500-byte
     * source whose reads fill the buffer this writes 1024, 1024 and 452 bytes. Neither stream is
     * flushed or closed here; the caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }


    public void takePicture() {
        // Samsung devices get a plain capture intent with no output file and request 0, so the
        // photo is later found as the newest MediaStore image; other devices write to a
        // FileProvider file and use request 100 with mCurrentPhotoPath.
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            try {

                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_IMAGE_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority has to match the provider declared for this package for
                // getUriForFile to return a URI.
                fileUri = FileProvider.getUriForFile(this,
                        "learning.enlargeandcorrectimage.imagecompressor.apps" + ".provider", createImageFile());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent, 100);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    // for createing Folder in Device Memory
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is JPEG_ plus the yyyyMMdd_HHmmss timestamp and an underscore; createTempFile
        // appends a unique number and .jpg, so two captures in the same second still get distinct
        // files.
        String imageFileName = IMAGE + timeStamp + "_";

        // Target folder is MyCamera under the public DCIM directory, created on first use; if
        // mkdirs fails, the IOException reaches takePicture and is logged there.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), TEMPLATES_FOLDER_NAME);

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                throw new IOException("Cannot create " + mediaStorageDir);
            }
        }
        File image = File.createTempFile(imageFileName, JPG, mediaStorageDir);

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Output URI given to the camera in takePicture; the result handler uses mCurrentPhotoPath
     * rather than this field.
     */
    private Uri fileUri;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Kept so onAdLoaded can check that the ad it was called for is the current one.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;


    private void NativeBannerAds() {

        // The placement id comes from the fb_banner_native string resource; loadAd at the end
        // starts the request, and the listener reacts later.
        nativeBannerAd = new NativeBannerAd(Main_Activity.this, getString(R.string.fb_banner_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("diversity", "onError: " + adError.getErrorMessage());
                CardView cardView = findViewById(R.id.cv_native_ad);
                cardView.setVisibility(View.GONE);
                ImageView ig_gone = findViewById(R.id.aaaa);
                ig_gone.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity", "onAdLoaded: " + ad);
                // The card is shown before the identity check, so it becomes visible even when
                // inflation is skipped.
                CardView cardView = findViewById(R.id.cv_native_ad);
                cardView.setVisibility(View.VISIBLE);
                ImageView ig_gone = findViewById(R.id.aaaa);
                ig_gone.setVisibility(View.GONE);
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }


        });
        nativeBannerAd.loadAd();

    }

    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Detaches any views registered for an earlier load before new ones are built.
        nativeBannerAd.unregisterView();

        // Add the Ad view into fb_banner_native container.
        LayoutInflater inflater = LayoutInflater.from(Main_Activity.this);
        // Inflated with attachToRoot false, then added explicitly so the returned view is the
        // LinearLayout itself.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(Main_Activity.this, nativeBannerAd, nativeAdLayout);

        // Clearing first keeps a single AdOptionsView in the container if this runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space so the layout does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action respond to clicks; the icon view is passed
        // separately for the ad's icon.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);

    }


}
