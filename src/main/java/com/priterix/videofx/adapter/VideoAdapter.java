/*
 * Shows a strip of VideoData slots. An entry with a non-empty title shows its thumbnail and its
 * trimmed length as mm:ss; an entry with an empty title shows only the add placeholder. The
 * thumbnail comes from a file path through Glide when one is set, otherwise from an in-memory
 * bitmap. The adapter only reads the list it is given and handles no taps.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.model.VideoData;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {

    private List<VideoData> moviesList;
    private Context context;

    public int selected=0;
    public VideoAdapter(Context context, List<VideoData> moviesList) {
        this.context=context;
        this.moviesList = moviesList;
    }

    @Override
    public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list, parent, false);

        return new VideoAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoAdapter.MyViewHolder holder, final int position) {
        VideoData movie = moviesList.get(position);

        // The title only decides which state the row shows; it is never displayed.
        if(movie.getTitle().length()>0) {
            holder.llAdd.setVisibility(View.INVISIBLE);
            holder.lock.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);

                // The file prefix makes Glide read the path as a local file; dontAnimate, applied
                // after crossFade, turns the fade off.
                if(movie.getThumnail()!=null) {
                    Glide.with(context)
                            .load("file://" + movie.getThumnail())
                            .crossFade()
                            .centerCrop()
                            .dontAnimate()
                            .into(holder.lock);
                } else if (movie.getBitmap() != null) {
                    holder.lock.setImageBitmap(movie.getBitmap());
                } else {
                    // Reached only when the thumbnail is null; Glide then clears the view.
                    Glide.with(context)
                        .load(movie.getThumnail())
                        .into(holder.lock);
                }

            // getMax and getMin are divided by 1000, so they are treated as milliseconds, and
            // integer division drops the remainder. For example, max 125400 and min 0 give 125 s,
            // shown as "02:05", and 3725000 gives "62:05" because minutes are not rolled into
            // hours.
            int duration=(movie.getMax()-movie.getMin())/1000;
            String min= String.format("%02d",(duration/60));
            String sec=String.format("%02d",(duration%60));

            String fix=min+":"+sec;

            holder.title.setText(fix);

            Log.d("pesan","th="+movie.getThumnail());
        } else {
            // Hides the thumbnail and time so a recycled holder doesn't keep the previous item's
            // image over the add placeholder.
            holder.llAdd.setVisibility(View.VISIBLE);
            holder.lock.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public ImageView lock,lock2,lock3;
        public LinearLayout llAdd;

        /**
         * Only lock, title and llAdd are looked up; the other fields stay null.
         */
        public MyViewHolder(View view) {
            super(view);
            lock=(ImageView)view.findViewById(R.id.iv_lock);
            title = view.findViewById(R.id.tv_title);
            llAdd=view.findViewById(R.id.ll_add);

        }
    }

}
