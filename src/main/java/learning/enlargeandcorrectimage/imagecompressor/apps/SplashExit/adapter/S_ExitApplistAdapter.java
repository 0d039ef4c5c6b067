/*
 * Shows a list of S_AppList entries as rows with a name and an icon, inflated from the exit list
 * item layout. The constructor keeps the caller's context and list. onCreateViewHolder inflates a
 * row, and the holder finds its views and attaches a click handler once. onBindViewHolder then
 * fills the name and image for each position. Tapping a row's card reads the URL of the entry the
 * holder shows at that moment and opens it with an ACTION_VIEW intent.
 */
package learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;
import learning.enlargeandcorrectimage.imagecompressor.apps.SplashExit.modal.S_AppList;

public class S_ExitApplistAdapter extends RecyclerView.Adapter<S_ExitApplistAdapter.AppListViewHolder> {

    /**
     * The empty list is replaced by the constructor argument, so the adapter works on the caller's
     * own list object, and changes the caller makes appear once the adapter is notified.
     */
    ArrayList<S_AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    private int width;
    /**
     * Holds only the most recently inflated row; each call to onCreateViewHolder overwrites it.
     */
    View view;

    public S_ExitApplistAdapter(Context context, ArrayList<S_AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public S_ExitApplistAdapter.AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the XML layout params be resolved against it.
        this.view = this.layoutInflater.inflate(R.layout.s_exit_list_item, parent, false);
        return new AppListViewHolder(this.view);
    }

    @Override
    public void onBindViewHolder(S_ExitApplistAdapter.AppListViewHolder holder, int position) {
        holder.txtAppName.setText(this.appLists.get(position).getAppName());
        // Glide decodes getAppImage as a bitmap, center-crops it into the icon and shows the
        // launcher icon while it loads; the request is tied to the lifecycle of context.
        Glide.with(this.context).asBitmap().load(this.appLists.get(position).getAppImage()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so an empty list shows no rows.
        return this.appLists.size();
    }

    /**
     * A holder is built once per inflated row, not once per bind, so the click handler set here is
     * reused when the row is rebound and looks up its entry only when clicked.
     */
    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_download;
        FrameLayout cv_main;
        TextView txtAppName;
        ImageView ivApp;
        LinearLayout card_view;

        public AppListViewHolder(View itemView) {
            super(itemView);
            S_ExitApplistAdapter.this.width = S_ExitApplistAdapter.this.context.getResources().getDisplayMetrics().widthPixels;
            this.cv_main = itemView.findViewById(R.id.cv_main);
            // These params replace whatever the layout file set.
            this.cv_main.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            this.txtAppName = itemView.findViewById(R.id.txtName);
            // A TextView must be selected before a marquee ellipsize can scroll, so this lets long
            // names scroll if the layout asks for marquee.
            this.txtAppName.setSelected(true);
            this.ivApp = itemView.findViewById(R.id.imgLogo);
            this.card_view = itemView.findViewById(R.id.cvApp);
            this.card_view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // getAdapterPosition gives the position the row holds at click time, so a
                        // recycled holder opens the entry it currently shows; Uri.parse plus
                        // ACTION_VIEW lets the system pick the app that handles the URL.
                        S_ExitApplistAdapter.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(S_ExitApplistAdapter.this.appLists.get(AppListViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // Thrown when no installed app handles ACTION_VIEW for this URL, and the
                        // toast is shown instead of a crash.
                        Toast.makeText(S_ExitApplistAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
