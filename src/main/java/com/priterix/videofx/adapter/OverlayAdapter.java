/*
 * Shows overlay choices. A genre string longer than three characters is treated as an image URI
 * and loaded by Glide; otherwise the row gets a generated grey checkerboard bitmap. Rows from
 * index 10 on show a second lock image unless iapvar.overlay_v1 is set. The list passed in is only
 * read.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.util.List;

public class OverlayAdapter extends RecyclerView.Adapter<OverlayAdapter.MyViewHolder> {

    private List<DataItem> itemList;
    private Context context;

    public OverlayAdapter(Context context, List<DataItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public OverlayAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.overlay_list, parent, false);

        return new OverlayAdapter.MyViewHolder(itemView);
    }

    /**
     * Draws a numSquares by numSquares grid on a square bitmap whose side is width. The whole area
     * is first filled dark grey, then each cell whose row and column are both even or both odd is
     * painted light. With numSquares 5 and width 200, each cell is 40 px, and 13 of the 25 cells
     * are light, starting with the top-left one.
     */
    private Bitmap createCheckerBoard(float numSquares, float width) {
        int size = (int) width;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(bitmap);
        Paint p = new Paint();
        p.setColor(Color.parseColor("#f5f5f5"));
        Paint p2 = new Paint();
        p2.setColor(Color.parseColor("#bdbdbd"));
        can.drawRect(0, 0, width, width, p2);
        float pixels = width / numSquares;
        for (int i = 0; i < numSquares; i++) {
            for (int j = 0; j < numSquares; j++) {
                if (i % 2 == 0 && j % 2 == 0) can.drawRect((i * pixels), (j * pixels), (i * pixels) + pixels, (j * pixels) + pixels, p);
                if (i % 2 == 1 && j % 2 == 1) can.drawRect((i * pixels), (j * pixels), (i * pixels) + pixels, (j * pixels) + pixels, p);
            }
        }
        return bitmap;
    }

    @Override
    public void onBindViewHolder(OverlayAdapter.MyViewHolder holder, int position) {
        DataItem item = itemList.get(position);
        Log.d("pesan","isi="+item.getTitle()+", n="+item.getGenre());

        // A genre of three or fewer characters selects the checkerboard; a null genre throws here.
        if(item.getGenre().length()>3) {
            Glide.with(context)
                    .load(Uri.parse(item.getGenre()))
                    .into(holder.lock);
        } else {

            // A new 200 by 200 bitmap is created on every bind of such a row rather than reused.
            holder.lock.setImageBitmap(createCheckerBoard(5, 200));

        }

        // Index 10 is already locked here, while the font list starts locking after index 10. Both
        // branches set visibility so recycled rows don't keep a stale lock.
        if(position>=10 && !iapvar.overlay_v1)
            holder.lock2.setVisibility(View.VISIBLE);
        else
            holder.lock2.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public ImageView lock, lock2;

        public MyViewHolder(View view) {
            super(view);
            // lock holds the overlay image and lock2 the lock badge; title, year and genre stay
            // unassigned.
            lock=(ImageView)view.findViewById(R.id.iv_lock);
            lock2=(ImageView)view.findViewById(R.id.iv_lock2);
        }
    }

}
