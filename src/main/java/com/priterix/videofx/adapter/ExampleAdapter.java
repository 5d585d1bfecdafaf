/*
 * Shows a mixed list of headers and images built from Item objects. Type 0 makes a header row
 * whose text is getIsi(); any other type makes an image row that Glide fills from the local file
 * path in getIsi(). getItemViewType picks the layout and onBindViewHolder casts the holder by the
 * same test, so the two must stay in step.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.model.Item;

import java.util.ArrayList;

public class ExampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself; changes made through that list rather than add() need their
     * own notify call.
     */
    private final ArrayList<Item> mItems;
    Context context;

    private static final int HEADER_VIEW = 0;
    private static final int CONTENT_VIEW = 1;

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView title;
        ImageView headerImage;

        public ViewHolder1(final View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);

        }
    }


    public class ViewHolder2 extends RecyclerView.ViewHolder {
        ImageView headerImage;

        public ViewHolder2(final View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_image);

        }
    }

    public ExampleAdapter(Context context, ArrayList<Item> items) {
        mItems = items;
        this.context = context;
    }

    /**
     * Appends and reports the new last index: a list of 3 grows to 4 and position 3 is announced,
     * so the other rows are not rebound.
     */
    public void add(Item item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_VIEW:
                return new ViewHolder1(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_header, parent, false));
            case CONTENT_VIEW:
                return new ViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_content, parent, false));

            // getItemViewType returns only HEADER_VIEW or CONTENT_VIEW, so this branch is not
            // reached with the current types.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(getItemViewType(position) == HEADER_VIEW){
            configureViewHolder1((ViewHolder1) holder, position);
        } else {
            configureViewHolder2((ViewHolder2) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position).getType() != 0) {
            return CONTENT_VIEW;

        } else {
            return HEADER_VIEW;

        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }



    private void configureViewHolder1(ViewHolder1 holder1, int position) {

        holder1.title.setText(mItems.get(position).getIsi());


    }
    private void configureViewHolder2(ViewHolder2 holder2, int position) {



        Glide.with(context).load("file://"+mItems.get(position).getIsi())
                .crossFade()
                .centerCrop()
                .dontAnimate()
                .into(holder2.headerImage);


    }

}
