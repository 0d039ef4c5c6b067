/*
 * Shows image files given as path strings, each in a square tile with its picture and file name,
 * and passes taps to a caller-supplied ObjOnRvClick. The caller chooses the row layout through
 * layoutId, and that layout must contain all the ids the ViewHolder looks up. Each bind sizes the
 * tile, loads the image with Glide, sets the name and installs four listeners. The listeners
 * report the bound position for view, delete, share or set-as-wallpaper, and the caller does the
 * actual work, such as updating the list and notifying the adapter.
 */
package learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class S_MycreationAdapter extends RecyclerView.Adapter<S_MycreationAdapter.ViewHolder> {
    Context context;
    /**
     * One file path per row; the reference is kept as given, so the caller's changes to this list
     * show after the adapter is notified.
     */
    ArrayList<String> IMAGEALLARY;
    private int layoutId;
    ObjOnRvClick objOnRvClick;

    /**
     * Callbacks for the four tap targets; each method receives the row position recorded when that
     * row was last bound.
     */
    public interface ObjOnRvClick {
        void OnDeleteImageClick(int i);

        void OnImageClick(int i);

        void OnSetAsWallpaperClick(int i);

        void OnShareImageClick(int i);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_main;
        ImageView ic_delete;
        ImageView ic_set_as;
        ImageView ic_share;
        ImageView iv_creationimage;
        TextView txtName;

        /**
         * findViewById returns null for an id the inflated layout lacks, and onBindViewHolder
         * dereferences all five of these fields except ic_set_as only after it too, so layoutId
         * must provide every id.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.fl_main = itemView.findViewById(R.id.fl_main);
            this.iv_creationimage = itemView.findViewById(R.id.iv_creationimage);
            this.txtName = itemView.findViewById(R.id.txtTitle);
            this.ic_delete = itemView.findViewById(R.id.ic_delete);
            this.ic_share = itemView.findViewById(R.id.ic_share);
            this.ic_set_as = itemView.findViewById(R.id.ic_set_as);
        }
    }

    public S_MycreationAdapter(Context context, int layoutId, ObjOnRvClick objOnRvClick, ArrayList<String> IMAGEALLARY) {
        this.context = context;
        this.layoutId = layoutId;
        this.objOnRvClick = objOnRvClick;
        this.IMAGEALLARY = IMAGEALLARY;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context rather than the stored one, with
        // attachToRoot false because the RecyclerView attaches it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Width and height are both half the screen width, so on a display 1080 pixels wide each
        // tile is 540 by 540, giving two square tiles per screen width.
        holder.fl_main.setLayoutParams(new RelativeLayout.LayoutParams(this.context.getResources().getDisplayMetrics().widthPixels / 2, this.context.getResources().getDisplayMetrics().widthPixels / 2));
        // Glide loads the path string directly, center-crops it and shows the launcher icon while
        // it loads.
        Glide.with(this.context).load(this.IMAGEALLARY.get(position)).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).centerCrop()).into(holder.iv_creationimage);
        // Only the last path segment is shown, so "/storage/emulated/0/Pictures/img_01.jpg" shows
        // as "img_01.jpg".
        holder.txtName.setText(new File(this.IMAGEALLARY.get(position)).getName());
        // The listeners are replaced on every bind and capture position as a final value, so each
        // one reports the index from this holder's latest bind rather than asking
        // getAdapterPosition at click time.
        holder.iv_creationimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                S_MycreationAdapter.this.objOnRvClick.OnImageClick(position);
            }
        });
        holder.ic_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                S_MycreationAdapter.this.objOnRvClick.OnDeleteImageClick(position);
            }
        });
        holder.ic_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                S_MycreationAdapter.this.objOnRvClick.OnShareImageClick(position);
            }
        });
        holder.ic_set_as.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                S_MycreationAdapter.this.objOnRvClick.OnSetAsWallpaperClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the number of paths; an empty list shows an empty grid.
        return this.IMAGEALLARY.size();
    }
}
