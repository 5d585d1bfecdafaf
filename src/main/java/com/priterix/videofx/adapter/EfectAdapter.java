/*
 * Lists effects as selectable rows. Each row shows the item title, an asset thumbnail named by
 * getYear(), a darker background for the row at index selected, and two lock icons. lock2 marks
 * rows past the first fifteen while iapvar.overlay_v1 is false. lock3 marks free rows whose
 * preview GIF is not yet in the temp folder under the app's name on external storage.
 */
package com.priterix.videofx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;

import java.io.File;
import java.util.List;

public class EfectAdapter extends RecyclerView.Adapter<EfectAdapter.MyViewHolder> {

    private List<DataItem> itemList;

    private Context context;

    /**
     * Index of the highlighted row, read on every bind; writing it does not notify the adapter, so
     * rows show the new highlight only after they are rebound.
     */
    public int selected = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, year, genre;
        public ImageView lock;
        public LinearLayout flUtama;
        public ImageView lock2;
        public ImageView lock3;


        public MyViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.tv_title);
            lock = (ImageView) view.findViewById(R.id.iv_lock);
            flUtama = (LinearLayout) view.findViewById(R.id.fl_utama);
            lock2 = (ImageView) view.findViewById(R.id.iv_lock2);
            lock3 = (ImageView) view.findViewById(R.id.iv_lock3);

        }
    }


    public EfectAdapter(Context contextq, List<DataItem> itemList) {
        context = contextq;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_list, parent, false);

        return new MyViewHolder(itemView);
    }

    private Bitmap createCheckerBoard(float square, float pixel)
    {

        Bitmap background = Bitmap.createBitmap((int) pixel, (int) pixel, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        Paint paint = new Paint();
        Paint paintLightBG = new Paint();

        paintLightBG.setColor(Color.parseColor("#f5f5f5"));

        paint.setColor(Color.parseColor("#bdbdbd"));
        canvas.drawRect(0, 0, pixel, pixel, paint);

        float UNIT = pixel / square;

        for (int i = 0; i < square; ++i)
        {
            for (int j = 0; j < square; ++j)
            {
                if (i % 2 == 0 && j % 2 == 0)
                {
                    canvas.drawRect(i * UNIT, j * UNIT, UNIT + (i * UNIT), UNIT + (j * UNIT), paintLightBG);
                }
                if (i % 2 == 1 && j % 2 == 1)
                {
                    canvas.drawRect(i * UNIT, j * UNIT, UNIT + (i * UNIT), UNIT + (j * UNIT), paintLightBG);
                }
            }
        }

        return background;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DataItem item = itemList.get(position);

        // Preview files are named by list position, not by item: position 4 checks <external
        // storage>/<app_name>/temp/input4.gif.
        @SuppressLint("SdCardPath") File previewFile = new File(
                Environment.getExternalStorageDirectory(),
                context.getString(R.string.app_name)+"/temp/input"+position+".gif");



        holder.title.setText(item.getTitle());

        // Both branches set a color because holders are recycled; a row left untouched would keep
        // the previous row's highlight.
        if (selected==position){
            holder.flUtama.setBackgroundColor(Color.parseColor("#ababab"));
        } else {
            holder.flUtama.setBackgroundColor(Color.parseColor("#eeebeb"));
        }

        // getYear() supplies the path inside the APK's assets folder that Glide loads as the
        // thumbnail.
        Glide.with(context).load(Uri.parse("file:///android_asset/"+item.getYear()))
                .into(holder.lock);

        // Items past the free range stay locked until the overlay pack is bought;
        // otherwise lock3 marks effects whose preview file isn't there yet
        if (position>14&&!iapvar.overlay_v1){
            // Example with overlay_v1 false: position 15 shows lock2 and hides lock3, while
            // position 14 goes on to the file check. Each branch sets both icons so a recycled
            // holder drops its old state.
            holder.lock2.setVisibility(View.VISIBLE);
            holder.lock3.setVisibility(View.INVISIBLE);
        } else {
            // Row 0 never shows lock3, whether or not its preview file exists.
            if (previewFile.exists()||position==0) {
                holder.lock3.setVisibility(View.INVISIBLE);
            } else {
                holder.lock3.setVisibility(View.VISIBLE);
            }
            holder.lock2.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
