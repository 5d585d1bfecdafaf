/*
 * Lists sound assets by title. Tapping a row's play area previews the clip through the single
 * MediaPlayer held by the adapter. Tapping the add icon returns the chosen clip to the calling
 * Activity as a result and finishes it. The item's genre string is the asset path and its title is
 * the display name. Each playback or duration query releases the held player before creating a new
 * one, and rows past index 6 are locked unless iapvar.sound_v1 is set.
 */
package com.priterix.videofx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.videofx.R;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.util.List;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.MyViewHolder> {

    private List<DataItem> itemList;
    private Context context;
    MediaPlayer mediaPlayer=null;
    public int selected=0;
    public SoundAdapter(Context context, List<DataItem> itemList) {
        this.context=context;
        this.itemList = itemList;
    }

    @Override
    public SoundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sound_list, parent, false);

        return new SoundAdapter.MyViewHolder(itemView);
    }

    /**
     * Throws if the asset cannot be opened or prepared; the caller only prints the exception, so a
     * failed tap plays nothing.
     */
    private void playAudio(String path) throws Exception
    {
        killMediaPlayer();

        // plays the sound stored in the assets under the given name
        AssetFileDescriptor descriptor = this.context.getAssets().openFd(path);

        // An asset can sit inside a larger packed file, so the player is given the offset and
        // length within that descriptor rather than the whole file.
        long start = descriptor.getStartOffset();
        long length = descriptor.getLength();

        mediaPlayer=new MediaPlayer();
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, length);
        // The platform allows the descriptor to be closed as soon as setDataSource returns.
        descriptor.close();
        // prepare blocks the calling thread, here the UI thread, until the clip is ready; start
        // then begins playback.
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Replaces any playing preview with a prepared but unstarted player, so picking a clip stops
     * its preview. Returns the length in milliseconds as reported by getDuration.
     */
    private int getduration(String path) throws Exception
    {
        killMediaPlayer();

        // prepares the asset sound without playing it, to read its length
        AssetFileDescriptor descriptor = this.context.getAssets().openFd(path);

        long start = descriptor.getStartOffset();
        long length = descriptor.getLength();

        mediaPlayer=new MediaPlayer();
        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, length);
        descriptor.close();
        mediaPlayer.prepare();

        // The player stays prepared after this returns and is released by the next play, query or
        // killMediaPlayer call.
        return mediaPlayer.getDuration();
    }


    /**
     * The field is not set to null, so a second call releases an already-released player, and any
     * exception is only logged. The hosting Activity calls it when it is destroyed.
     */
    public void killMediaPlayer()
    {
        if(mediaPlayer!=null)
        {
            try
            {
                mediaPlayer.release();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(SoundAdapter.MyViewHolder holder, final int position) {
        // Declared final so the listeners below can read the item when the row is tapped later.
        final DataItem item = itemList.get(position);
        Log.d("pesan",item.getGenre());

        holder.title.setText(item.getTitle());

        holder.llPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    playAudio(item.getGenre());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        holder.lock2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on locked rows do nothing, so no result is returned for them.
                if(position>6 && !iapvar.sound_v1)
                    return;

                Intent intent = new Intent();
                int dur=0;
                try {
                    // If preparation fails, dur stays 0 and the result is still returned.
                    dur=getduration(item.getGenre());
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Example: picking an asset whose clip lasts 12.5 s sends dur 12500, result set to
                // the asset path and result2 set to the title. The context must be an Activity,
                // because it is cast to set the result and finish.
                intent.putExtra("dur",dur);
                intent.putExtra("result",item.getGenre());
                intent.putExtra("result2",item.getTitle());
                ((Activity) context).setResult(Activity.RESULT_OK,intent);
                ((Activity) context).finish();
            }
        });

        // Uses the same threshold as the click check: index 7 and above show the lock icon instead
        // of the add icon.
        if(position>6 && !iapvar.sound_v1)
            holder.lock2.setImageResource(R.drawable.ic_enhanced_encryption_grey_24dp);
        else
            holder.lock2.setImageResource(R.drawable.ic_add_circle_outline_black_24dp);

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView lock, lock2;
        public LinearLayout llPlay;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            lock=(ImageView)view.findViewById(R.id.iv_lock);
            lock2=(ImageView)view.findViewById(R.id.iv_lock2);
            llPlay=view.findViewById(R.id.ll_play);
        }
    }

}
