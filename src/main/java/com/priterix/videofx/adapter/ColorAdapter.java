/*
 * Shows one color swatch per DataItem, taking the color from the item's title string and painting
 * it onto the row's shape background.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.videofx.R;
import com.priterix.videofx.model.DataItem;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {

    private List<DataItem> itemList;

    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public LinearLayout image;



        public MyViewHolder(View view) {
            super(view);

            image = (LinearLayout) view.findViewById(R.id.image_preview);

        }
    }


    public ColorAdapter(Context contextq, List<DataItem> itemList) {
        context = contextq;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // mutate() gives this row its own drawable state, so setColor does not recolor other views
        // that share the same background resource. The cast needs a shape drawable as the layout's
        // background. Color.parseColor throws IllegalArgumentException on a string it does not
        // recognize, while "#FF5722" or "red" parse.
        DataItem item = itemList.get(position);

        // The item title holds the color string
        ((GradientDrawable)holder.image.getBackground().mutate()).setColor(Color.parseColor(item.getTitle()));



    }



    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
