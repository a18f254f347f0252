/*
 * Lists the notices stored in the local ReportDataSource database, with an empty-state text when
 * there are none. The database is opened in onCreateView, reopened on every onResume and closed on
 * every onPause, and each resume reloads the list and installs a new RoadAdapter over it. Each row
 * shows a notice's title, details and time next to a fixed image, with its accept and decline
 * icons hidden.
 */
package com.zenbetra.phpmap.fragements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.animation.WaveAnimation;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.R;
import com.zenbetra.phpmap.model.Notice;

import java.util.List;

public class NoticeFragment extends Fragment{
	
	private final static String TAG = NoticeFragment.class.getName();
	
	private ReportDataSource  rds;
	Context con;
	ListView roadListView;
	/**
	 * Replaced on every refresh; the adapter built afterwards reads this same list.
	 */
	List<Notice> roads;
	private TextView noSavedData;
	
	public static NoticeFragment newInstance(){
		return new NoticeFragment();
	}

    int mNum = 0;
    Handler handler=new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mNum = getArguments() != null ? getArguments().getInt("num") : 1;
    }
	

	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.saved_fragment, container, false);
		 con=getActivity();
		 // The database is opened here and again in every onResume, and closed in every onPause.
		 initDB();
		 roadListView=(ListView) view.findViewById(R.id.saveditemlist);
		 noSavedData=(TextView) view.findViewById(R.id.nosaveddataview);
		 return view;
	 }

    private void initDB(){
    	rds = new ReportDataSource(getContext());
    	rds.open();
    }
    
    @Override
    public void onResume() {
    	// Reopened before refreshList reads, because onPause closed it.
    	rds.open();
    	super.onResume();
    	refreshList();
    }
    
    @Override
    public void onPause() {
    	rds.close();
    	super.onPause();
    }
    
    private void refreshList(){
    	roads=rds.getAllNotice();
        // With no notices the list is hidden and the empty-state text shown in its place.
        if(roads.size()==0){
            roadListView.setVisibility(View.GONE);
            noSavedData.setVisibility(View.VISIBLE);
            noSavedData.setText("All notification will be shown here!");
        }
        else{
            roadListView.setVisibility(View.VISIBLE);
            noSavedData.setVisibility(View.GONE);
        }
		// A new adapter is built each refresh over the list just read; setting it already redraws
		// the rows.
		RoadAdapter adapter=new RoadAdapter(con);
		roadListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		WaveAnimation.startWave(con, roadListView);
    }
   
    /*
     * Adapter for custom list view
     */
    private class RoadAdapter extends ArrayAdapter<Notice> {
        Context context;
        List<Notice> info;

        RoadAdapter(Context context) {
            // roads becomes both the ArrayAdapter's backing list and info, so refreshList must
            // assign it before building the adapter.
            super(context, R.layout.roaditem, roads);
            this.context = context;
            info = roads;
        }

        @SuppressLint("ViewHolder")
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; only when none is offered is roaditem inflated.
            if (convertView == null)
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.roaditem, null);
            // Positions past the list return the row as it is, either freshly inflated or
            // recycled.
            if(position<info.size()){
            final Notice notice = info.get(position);
            
            ImageView imageView = (ImageView) convertView.findViewById(R.id.rowImageView);
            ImageView acceptView = (ImageView) convertView.findViewById(R.id.roaditemvideoview);
            ImageView declineView = (ImageView) convertView.findViewById(R.id.roaditemapview);
            
            imageView.setImageResource(R.drawable.ic_user_camera_off);
            // Both action icons are hidden in every row.
            acceptView.setVisibility(View.GONE);
            declineView.setVisibility(View.GONE);
            
            acceptView.setImageResource(R.mipmap.sendtick);
            declineView.setImageResource(R.mipmap.sendcross);
            
           
            acceptView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertMessage.showMessage(con,"Confirmation","You confirmed to join");
				}
			});
            declineView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertMessage.showMessage(con,"Confirmation","You didn't accept the notice. Please write down the reason");
				}
			});
            
            TextView titleView = (TextView) convertView.findViewById(R.id.rowtitleview);
            TextView descriptionView = (TextView) convertView.findViewById(R.id.rowdescriptionview);
            TextView dateView = (TextView) convertView.findViewById(R.id.rowdesdateview);
            
            // A null notice leaves whatever text a recycled row already showed.
            if(notice!=null){
            	titleView.setText(notice.getTitle());
            	descriptionView.setText(notice.getDetails());
            	dateView.setText(notice.getTime());
            }
            
            
           
        }
            return convertView;
        }

    }
}
