/*
 * Feeds a RecyclerView with rows that pair a text from FunctionName with a drawable resource id
 * from FunctionImage at the same index. Taps are reported back through the OnItemClickListner
 * callback. The listener stored by setOnItemClickListner is copied into each ViewHolder when that
 * holder is created, so it has to be set before the RecyclerView first builds its rows.
 */
package com.lorlatec.image.compressor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder>  {

    ArrayList<String> FunctionName = new ArrayList<>();
    ArrayList<Integer> FunctionImage = new ArrayList<Integer>();
    Context mcontext;
    OnItemClickListner mListner;
    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListner {
        void getPosition(int pos);
    }

    public void setOnItemClickListner(OnItemClickListner listner){
        mListner = listner;
    }

    public HomeAdapter(Context c, ArrayList<Integer> FunctionImage, ArrayList<String> FunctioName) {
        this.mcontext = c;
        this.FunctionImage = FunctionImage;
        this.FunctionName = FunctioName;
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the item root's layout params are not
        // resolved against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, null);
        return new ViewHolder(v, mListner);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(FunctionName.get(position));
        holder.imageView.setImageResource(FunctionImage.get(position));

    }

    @Override
    public int getItemCount() {
        // The count is fixed at 3, so both lists need at least three entries or binding throws
        // IndexOutOfBoundsException.
        return 3;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout relative;
        OnItemClickListner mListner;

        public ViewHolder(View itemView, OnItemClickListner listner) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_image);
            textView = itemView.findViewById(R.id.item_name);
            relative = itemView.findViewById(R.id.relative);
            mListner = listner;
            relative.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // getAdapterPosition can be NO_POSITION (-1) while the data is
                            // changing, and that value is passed on unchanged.
                            mListner.getPosition(getAdapterPosition());
                        }
                    });

        }
    }
}
