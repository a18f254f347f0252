/*
 * Adapts a list of office records, given at construction, to RecyclerView rows showing name,
 * address, phone, email and type. Tapping a row's map icon first reports the view and position to
 * the listener set through setOnItemClickListner, then opens a map at the record's latitude and
 * longitude through MapByIntent. The listener has to be set before any map tap, because the click
 * handler calls it directly and a null listener throws NullPointerException before the map opens.
 */
package com.zenbetra.phpmap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.geolocation.MapByIntent;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.model.DudukInfoModel;

import java.util.List;

public class DudokOfficeListListAdapter extends RecyclerView.Adapter<DudokOfficeListListAdapter.MyViewHolder> {
    onItemClickListner onItemClickListner;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtLat,txtLong, txtName, txtAddress, txtPhone, txtEmail,  txtType;
        public ImageView imgMap;




        MyViewHolder(View view) {
            super(view);

            txtName = view.findViewById(R.id.txtName);
            txtAddress = view.findViewById(R.id.txtAddress);
            txtPhone = view.findViewById(R.id.txtPhone);
            txtEmail = view.findViewById(R.id.txtEmail);
            txtType= view.findViewById(R.id.txtType);
            imgMap= view.findViewById(R.id.imgMap);


        }
    }


    /**
     * The list is held by reference, not copied, and its size sets the row count, so changes to it
     * need a notify call on the adapter.
     */
    private List<DudukInfoModel> reportList;
    private Context context;

    public DudokOfficeListListAdapter(Context context, List<DudukInfoModel> reportList) {
        this.context = context;
        this.reportList = reportList;
    }

    public void setOnItemClickListner(DudokOfficeListListAdapter.onItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dudok_office_list, parent, false);


        return new DudokOfficeListListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DudukInfoModel categoryDM = reportList.get(position);

        holder.txtName.setText(categoryDM.getName());
        holder.txtAddress.setText(categoryDM.getAddress());
        holder.txtPhone.setText(categoryDM.getPhone());
        holder.txtEmail.setText(categoryDM.getEmail());
        holder.txtType.setText(categoryDM.getType());


        // The listener is set on each bind so a recycled holder opens the coordinates of the
        // record it now shows, not those of its earlier one.
        holder.imgMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onItemClickListner.onItemClicked(view, position);
                MapByIntent.showMap(context,categoryDM.getLatitude(),categoryDM.getLongitude());
            }
        });

    }


    @Override
    public int getItemCount() {
        return reportList.size();
    }


    /**
     * This callback receives the tapped map icon view and the row position it was bound for.
     */
    public interface onItemClickListner {
        void onItemClicked(View view, int position);
    }
}
