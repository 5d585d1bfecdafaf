/*
 * Shows the same slot strip as VideoAdapter, from layout video_list2, and also forwards taps on a
 * slot's thumbnail to a ClickCallback with the row position. Filled slots show the thumbnail and
 * the trimmed length as mm:ss. Slots with an empty title show the add placeholder, and their
 * hidden thumbnail receives no taps. The list passed in is only read.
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
import com.priterix.videofx.custom.ClickCallback;
import com.priterix.videofx.model.VideoData;

import java.util.List;

public class VideoAdapter2 extends RecyclerView.Adapter<VideoAdapter2.MyViewHolder> {

    private List<VideoData> moviesList;
    private Context context;
    public int selected=0;
    ClickCallback callback;
    public VideoAdapter2(Context context, List<VideoData> moviesList, ClickCallback callback) {
        this.context=context;
        this.moviesList = moviesList;
        this.callback=callback;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VideoData movie = moviesList.get(position);

        if(movie.getTitle().length()>0) {
            holder.llAdd.setVisibility(View.INVISIBLE);
            holder.lock.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            // The two sources are checked separately. When a slot has both a thumbnail path and a
            // bitmap, the bitmap is set right after the Glide request starts, and Glide's later
            // result can replace it.
            if(movie.getThumnail()!=null)
                Glide.with(context)
                        .load("file://"+movie.getThumnail())
                        .crossFade()
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.lock);

            if(movie.getBitmap()!=null)
                    holder.lock.setImageBitmap(movie.getBitmap());

            // Example: max 90000 and min 30000 give 60 s, shown as "01:00".
            int duration=(movie.getMax()-movie.getMin())/1000;
            String min= String.format("%02d",(duration/60));
            String sec=String.format("%02d",(duration%60));

            String fix=min+":"+sec;

            holder.title.setText(fix);

            Log.d("pesan","th="+movie.getThumnail());
            }
        else {
            // An invisible view receives no touch events, so the listener below fires only for
            // filled slots.
            holder.llAdd.setVisibility(View.VISIBLE);
            holder.lock.setVisibility(View.INVISIBLE);
            holder.title.setVisibility(View.INVISIBLE);
            }

        // A new listener is attached on every bind, so it captures this bind's position, which
        // indexes moviesList.
        holder.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("pesan","clocked="+position);
                callback.Clicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public ImageView lock,lock2,lock3;
        public LinearLayout llAdd;

        public MyViewHolder(View view) {
            super(view);
            lock=(ImageView)view.findViewById(R.id.iv_lock);
            // lock2 is looked up but never used when binding.
            lock2=(ImageView)view.findViewById(R.id.iv_lock2);
            title = view.findViewById(R.id.tv_title);
            llAdd=view.findViewById(R.id.ll_add);

        }
    }

}
