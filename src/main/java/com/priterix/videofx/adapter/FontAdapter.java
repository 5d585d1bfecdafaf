/*
 * Shows each DataItem as a font sample: the row's title renders the fixed text "ABC" in a typeface
 * loaded from the asset folder "font/" plus the item's genre string, so the genre holds the font
 * file name. Rows past index 10 show a lock overlay unless iapvar.font_v1 is set. The item count
 * follows the list passed in, which the adapter only reads.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.videofx.R;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {

    private List<DataItem> itemList;
    private Context context;

    public FontAdapter(Context context,List<DataItem> itemList) {
        this.context=context;
        this.itemList = itemList;
    }

    @Override
    public FontAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_list, parent, false);

        return new FontAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FontAdapter.MyViewHolder holder, int position) {
        DataItem item = itemList.get(position);

        // The path is "font/" plus the genre, so a genre of "abc.ttf" gives "font/abc.ttf"; the
        // typeface is read from assets again on every bind, recycled rows included.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/"+item.getGenre());
        holder.title.setTypeface(tf);

        holder.title.setText("ABC");


        // Index 11 is the first locked row, since position 10 fails the test and hides the lock.
        // Both branches set visibility so a recycled holder never keeps the lock state of its
        // previous row.
        if(position>10 && !iapvar.font_v1)
            holder.lock.setVisibility(View.VISIBLE);
        else
            holder.lock.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public LinearLayout lock;

        public MyViewHolder(View view) {
            super(view);
            // The cast means layout font_list must declare iv_lock as a LinearLayout; year and
            // genre are never assigned.
            lock=(LinearLayout)view.findViewById(R.id.iv_lock);


            title = (TextView) view.findViewById(R.id.title);

        }
    }

}
