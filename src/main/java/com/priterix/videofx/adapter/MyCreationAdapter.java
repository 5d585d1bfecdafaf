/*
 * Lists Model_Data entries as thumbnails that Glide loads from each entry's local file path, and
 * reports row taps through CatAdapterbigCallback with the row position. The List field is the live
 * data. A CustomFilter, created on the first getFilter call, keeps the list present at that
 * moment; each filter run swaps List for either the matches or that kept list and refreshes the
 * whole view. getItemCount reads List, so it reflects the last published filter result.
 */
package com.priterix.videofx.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.priterix.videofx.R;
import com.priterix.videofx.model.Model_Data;

import java.io.File;
import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.SingleItemRowHolder> implements Filterable {
    

    /**
     * Replaced wholesale by CustomFilter.publishResults; a null value is tolerated only by
     * getItemCount.
     */
    ArrayList<Model_Data> List;

    Context context;
    Model_Data mi;
    CustomFilter filter;
    CatAdapterbigCallback callback;

    @Override
    public Filter getFilter() {
        // The filter is built once, so it keeps searching the list passed at that time even after
        // publishResults has put a narrower list in List. A filter rebuilt on each call would
        // search only the previous result.
        if(filter==null)
        {
            filter=new CustomFilter(List,this);
        }

        return filter;
    }

    public MyCreationAdapter(Context context, ArrayList<Model_Data> catModelList, CatAdapterbigCallback callback)
    {
        List=catModelList;

        this.context=context;
        this.callback=callback;
    }


    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_mycreation,viewGroup,false);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder singleItemRowHolder, final int position) {

        // A null title or path throws inside this block and the exception is only printed, so the
        // click listener set first stays attached but no new image is loaded.
        try
        {
            // mi is a field shared by every bind and holds the most recently bound item, not
            // necessarily a visible row.
            mi=List.get(position);

            singleItemRowHolder.rl_base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                // The position captured at bind time indexes the current List, whether it is
                // filtered or not.
                callback.onItemClicked(position);
                }
            });

            String[] nms=mi.getTitle().split("\\.")[0].split("_");

            // Uri.fromFile turns the stored path into a file URI; centerCrop fills the ImageView
            // and crops whatever overflows.
            Glide.with(context).load(Uri.fromFile(new File(mi.getUrl())))
                    .centerCrop()
                    .into(singleItemRowHolder.img);

        }catch (Exception e)
        { e.printStackTrace();}

    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing when List is null.
        return (null != List?List.size():0);
    }

    public class CustomFilter extends Filter
    {
        MyCreationAdapter adapter;
        ArrayList<Model_Data> CategoryArrayList;

        public CustomFilter(ArrayList<Model_Data> filteredPlayers, MyCreationAdapter adapter)
        {
            this.adapter=adapter;
            this.CategoryArrayList=filteredPlayers;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Example: the constraint "clip" becomes "CLIP" and keeps an entry titled
            // "My_clip.mp4", because its uppercased title contains it. A null or empty constraint
            // returns the kept list, which restores every entry.
            FilterResults results = new FilterResults();

            //CHECK CONSTRAINT VALIDITY
            if (constraint != null && constraint.length() > 0) {
                //CHANGE TO UPPER
                constraint = constraint.toString().toUpperCase();
                //STORE THE MATCHING ITEMS
                ArrayList<Model_Data> filteredPlayers = new ArrayList();
                for (int i = 0; i < CategoryArrayList.size(); i++) {
                    //CHECK
                    if (CategoryArrayList.get(i).getTitle().toUpperCase().contains(constraint)) {
                        filteredPlayers.add(CategoryArrayList.get(i));
                    }
                }
                results.count = filteredPlayers.size();
                results.values = filteredPlayers;
            } else {
                results.count = CategoryArrayList.size();
                results.values = CategoryArrayList;
            }
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {

            // results.values is always the ArrayList built in performFiltering or the kept list,
            // so the unchecked cast holds.
            adapter.List=(ArrayList<Model_Data>) results.values;
            //REFRESH
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The host implements this to react to row taps; position indexes the adapter's current,
     * possibly filtered, List.
     */
    public interface CatAdapterbigCallback
    {
        void onItemClicked(int position);
    }


    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        ImageView img;
        RelativeLayout rl_base;



        public SingleItemRowHolder(View view)
        {
            super(view);

            img=view.findViewById(R.id.img_Play);
            rl_base=view.findViewById(R.id.rl_base);


        }

    }
}
