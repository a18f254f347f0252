/*
 * Adapts a list of Awareness records to RecyclerView rows. onCreateViewHolder inflates
 * awareness_sdg_items and the holder looks up its views once; onBindViewHolder then fills the
 * title, short description, creation date and a Glide-loaded thumbnail. The share text sends the
 * item's public URL through ShareUtils, and a row tap goes to the listener given in the
 * constructor.
 */
package com.zenbetra.phpmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetra.appbajarlib.nagivation.ShareUtils;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.model.Awareness;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows awareness items with a thumbnail, a share action and a row click. items is empty until
 * setListItems is called, so the list shows no rows while no data has come.
 */
public class AwarenessSdgRecyclerAdapter extends RecyclerView.Adapter<AwarenessSdgRecyclerAdapter.AwarenessSdgViewHolder> {

    private List<Awareness> items = new ArrayList<>();

    private AwarenessSdgAdapterListener awarenessSdgAdapterListener;
    private Context context;

    public AwarenessSdgRecyclerAdapter(AwarenessSdgAdapterListener awarenessSdgAdapterListener, Context context) {
        this.awarenessSdgAdapterListener = awarenessSdgAdapterListener;
        this.context = context;
    }

    @Override
    public AwarenessSdgRecyclerAdapter.AwarenessSdgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.awareness_sdg_items, parent, false);
        return new AwarenessSdgViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AwarenessSdgRecyclerAdapter.AwarenessSdgViewHolder holder, final int position) {

        // The item is captured as final so the click handlers set below act on the record bound at
        // this point.
        final Awareness item = items.get(position);

        holder.titleTv.setText(item.getTitle());
        holder.descriptionTv.setText(item.getShort_description());
        holder.dateTv.setText(item.getCreated_at());
        // ic_image shows while the thumbnail loads and stays if the load fails.
        Glide.with(context)
                .load(item.getThumbnail_image())
                .placeholder(R.drawable.ic_image)
                .error(R.drawable.ic_image)
                .into(holder.thumbIv);

        // Both handlers are set again on each bind because holders are reused for other positions;
        // without this, a recycled row would share or open the earlier item.
        holder.shareTv.setOnClickListener(v -> {
            ShareUtils.toTextToAll(context, item.getPublic_url());
        });

        holder.itemView.setOnClickListener(v -> {
            awarenessSdgAdapterListener.onAdapterItemClickListener(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Only swaps the reference, with no notify call, so the caller must tell the adapter the data
     * changed. Later edits to the passed list appear on the next bind, and null makes getItemCount
     * throw.
     */
    public void setListItems(List<Awareness> items){
        this.items = items;
    }

    class  AwarenessSdgViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv, descriptionTv, dateTv, shareTv;
        RoundedImageView thumbIv;

        public AwarenessSdgViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.rowtitleview);
            descriptionTv = (TextView) itemView.findViewById(R.id.rowdescriptionview);
            dateTv = (TextView) itemView.findViewById(R.id.rowdesdateview);
            shareTv = (TextView) itemView.findViewById(R.id.share);
            thumbIv = (RoundedImageView) itemView.findViewById(R.id.imageView1);
        }
    }

    public interface AwarenessSdgAdapterListener {
        void onAdapterItemClickListener(Awareness item);
    }
}
