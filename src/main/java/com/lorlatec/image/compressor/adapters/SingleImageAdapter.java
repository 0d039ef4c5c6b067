/*
 * Shows a list of image paths in a RecyclerView in one of two modes, chosen by the shared
 * isResized flag. In plain mode each row shows the file's pixel size, byte size and name, and
 * commits its byte length under "FileSizeOld" in the private "MyPref" preferences. In resized mode
 * the row instead describes a file under "Image Resizer" on external storage. That file is named
 * by the last successful rename or by ImageResizer.newFile, and its length is compared with the
 * stored old size to show the saving. So the saving figure relies on an earlier plain-mode bind
 * having written that size.
 */
package com.lorlatec.image.compressor.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlatec.image.compressor.helpers.ImageResizer;
import com.lorlatec.image.compressor.utils.Util_A;
import com.lorlatec.image.compressor.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.activities.S_MyCreationActivity;

public class SingleImageAdapter extends RecyclerView.Adapter<SingleImageAdapter.MyViewHolder> {
    private ArrayList<String> mSelectedImages;
    /**
     * Byte count of the original image, as a string read back from preferences; it stays null if
     * the key was never written.
     */
    String sizeOld;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public Context context;
    /**
     * One flag for the whole adapter, so flipping it in any row's click handler changes the mode
     * of every row on the next rebind.
     */
    boolean isResized = false;
    /**
     * Rebuilt on every resized-mode bind; the rename link hands the latest value to the dialog.
     */
    String targetPath;
    File targetDirector;
    /**
     * Set only by the dialog's OK handler; to_file's name becomes the resized target once a rename
     * succeeds.
     */
    File from_file;
    File to_file;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView selected_image;
        TextView dimesion, fileName, saving_size_textview,
                rename_size_textview, replace_original,
                display_in_resize;
        TableLayout tablelayout;
        public MyViewHolder(View view) {
            super(view);
            selected_image = view.findViewById(R.id.selected_image);
            dimesion = view.findViewById(R.id.dimesion);
            fileName = view.findViewById(R.id.fileName);
            saving_size_textview = view.findViewById(R.id.saving_size_textview);
            rename_size_textview = view.findViewById(R.id.rename_size_textview);
            replace_original = view.findViewById(R.id.replace_original);
            display_in_resize = view.findViewById(R.id.display_in_resize);
            tablelayout = view.findViewById(R.id.tableLayout);
        }
    }

    public SingleImageAdapter(Context context, ArrayList<String> mSelectedImages, boolean isResized) {
        this.context = context;
        this.mSelectedImages = mSelectedImages;
        this.isResized = isResized;
        pref = this.context.getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        // One editor, created here, is reused for every later commit.
        editor = pref.edit();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_recycler_item, parent, false);
        return new MyViewHolder(view);
    }

 /**
  * Decodes Base64 text with DEFAULT flags, then decodes those bytes as a bitmap; returns null if
  * decoding throws, and BitmapFactory also gives null for bytes it can't decode.
  */
 public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        String image = mSelectedImages.get(position);
        Log.e("mmmmmmmppppp", "onBindViewHolder: " + image);
        // The thumbnail always comes from the list's own path, in either mode; only the text rows
        // switch to the target file.
        loadImage(image, myViewHolder.selected_image);
        try {
            if (isResized) {
                Log.i("&tag", "onBindViewHolder: TEXT--->>IIFF");
                myViewHolder.tablelayout.setVisibility(View.VISIBLE);

                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath();
                // isRenamed is true only after renameTo succeeded, so a renamed file is followed
                // by its new name.
                if (isRenamed) {
                    targetPath = file_path + "/Image Resizer/" + to_file.getName();
                } else {
                    targetPath = file_path + "/Image Resizer/" + ImageResizer.newFile.getName();
                }
                targetDirector = new File(targetPath);
                setData(targetDirector, targetPath, myViewHolder);

                // Old Size
                if (pref != null) {
                    sizeOld = pref.getString("FileSizeOld", null);
                }
                // New Size
                long sizeNew = getFileSize(targetDirector);

                String percentage = Utils.sizeSavedPercent(sizeOld, String.valueOf(sizeNew));
                Log.e("pikachu", "onBindViewHolder: " + Util_A.getFileSize(Utils.sizeSaved(sizeOld, String.valueOf(sizeNew))));
                //  Saving text replacement
                String saved = Util_A.getFileSize(Utils.sizeSaved(sizeOld, String.valueOf(sizeNew)));
                // Fills the saving template with the formatted bytes saved and the percentage.
                String saveing = context.getResources().getString(R.string.saving_text_string, saved, percentage);

                myViewHolder.saving_size_textview.setText(saveing);
                Log.i("ninja hatoli", "onBindViewHolder: TEXT" + saveing);

                myViewHolder.display_in_resize.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context, S_MyCreationActivity.class));
                    }
                });

                myViewHolder.replace_original.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebinding every row in plain mode also re-commits FileSizeOld from each
                        // row's original file.
                        isResized = false;
                        notifyDataSetChanged();
                    }
                });

                myViewHolder.rename_size_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isResized = true;
                        Show_Dialog(targetDirector, myViewHolder);
                    }
                });
            } else {
                Log.i("&tag", "onBindViewHolder: TEXT--->>ELSEE");
                myViewHolder.tablelayout.setVisibility(View.GONE);
                File actualImage = new File(String.valueOf(image));
                setData(actualImage, image, myViewHolder);
                // commit writes synchronously, so the value is stored before any later
                // resized-mode bind reads it.
                editor.putString("FileSizeOld", String.valueOf(getFileSize(actualImage)));
                editor.commit();
            }
        } catch (Exception e) {
            // A failure anywhere in binding is only printed, which can leave the row partly
            // filled.
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return mSelectedImages.size();
    }

    /**
     * Image Properties
     */
    public void setData(File file, String filePath, MyViewHolder myViewHolder) {
        // With inJustDecodeBounds set, decodeFile reads only the image header and fills outWidth
        // and outHeight without building pixels; they are -1 if the file can't be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Getting file size (KB, MB)
        String size = Util_A.getFileSize(getFileSize(file));
        // Getting image width and height
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        // Setting the variables in a textview
        String resizedText = context.getResources().getString(R.string.size_text_string,
                width, height, size);

        myViewHolder.dimesion.setText(resizedText);

        // Filename
        myViewHolder.fileName.setText(file.getName());


    }

    public long getFileSize(File file) {
        return file.length();
    }

    // image load
    private void loadImage(String mSelectedImage, final ImageView mSelectedView) {
        // Glide loads asynchronously and tied to the adapter's context, so the bind doesn't wait
        // for the image.
        Glide.with(context).load(mSelectedImage).into(mSelectedView);
    }

    /**
     * Holds the outcome of the most recent rename; a later failed rename sets it back to false, so
     * the target reverts to ImageResizer.newFile.
     */
    boolean isRenamed = false;

    public void Show_Dialog(final File file, final MyViewHolder myViewHolder) {
        try {
            final Dialog dialog = new Dialog(context);
            // Touches outside don't close the dialog; the cancel button or OK with a non-empty
            // name do.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.custom_dialog);
            final EditText editText = dialog.findViewById(R.id.ed_folder_name);
            TextView textView = dialog.findViewById(R.id.txt_dia);
            TextView txtcancle = dialog.findViewById(R.id.title);
            TextView discard = dialog.findViewById(R.id.btn_cancel);
            TextView btn_ok = dialog.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = editText.getText().toString();
                    // An empty name leaves the dialog open and shows a toast instead.
                    if (!name.isEmpty()) {
                        from_file = new File(file.getParent(), file.getName());
                        Log.e("mara papa", "onClick: "+file.getParent() );
                        // Stays in the same folder with the trimmed name plus ".JPEG", so "holiday
                        // " becomes "holiday.JPEG".
                        to_file = new File(file.getParent(), name.trim() + ".JPEG");
                        isRenamed = from_file.renameTo(to_file);
                        // Rebinding makes resized rows rebuild targetPath from to_file when the
                        // rename worked.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                    else {
                        Toast.makeText(context, "FileName Can't be Empty!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            discard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
