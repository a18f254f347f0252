/*
 * Shows a profile for the object held in AppConstant.selectedOr: its logo, name, phone, website,
 * district, description and a comma-joined place line. onCreate sets up the toolbar with a back
 * arrow that finishes the activity, binds the views, logs the visit and then calls fillAllFields.
 * fillAllFields closes the screen if nothing is selected. openTheCalendar opens a map at the
 * selected object's latitude and longitude.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.geolocation.MapByIntent;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.squareup.picasso.Picasso;

public class SpotProfile extends AppCompatActivity {

    Context con;

    private ImageView orgImageView;
    private TextView nameView,phoneView,emailView,locationView,timeLineView,officersView,toolsView;
    private Button videoCallButton,sendMessageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spotprofile);
        con=this;

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(R.string.spottimeline);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        // The toolbar is styled before it becomes the action bar; its navigation icon acts as the
        // back button through the listener set below.
        setSupportActionBar(toolbar);

        orgImageView=(ImageView)findViewById(R.id.spotimageview);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoCallButton=(Button)findViewById(R.id.userprofileupdatebutton);
        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sendMessageButton=(Button)findViewById(R.id.userprofilecreatebutton);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        nameView=(TextView)findViewById(R.id.userprofileregfullname);
        phoneView=(TextView)findViewById(R.id.userprofileregphonenumber);
        emailView=(TextView)findViewById(R.id.userprofileregisteremailview);
        locationView=(TextView)findViewById(R.id.userdesignationview);
        timeLineView=(TextView)findViewById(R.id.spotlogivew);
        officersView=(TextView)findViewById(R.id.spotofficersview);
        toolsView=(TextView)findViewById(R.id.spottoolsview);
        AppConstant.logUserProperty(con,new KeyValue("Profile activity","User opened"));

        fillAllFields();
    }

    private void fillAllFields(){
        // finish only schedules the close, so onCreate still runs to its end, but no field is read
        // from the null selection.
        if(AppConstant.selectedOr==null){
            finish();
            return;
        }
        try{
            // Only exceptions raised while starting the load are caught; the logo itself arrives
            // asynchronously, with the launcher icon shown until then.
            Picasso.with(con).load(AppConstant.selectedOr.getLogo()).placeholder(R.mipmap.ic_launcher).into(orgImageView);
        }catch(Exception ex){
        }
        nameView.setText(AppConstant.selectedOr.getName());
        phoneView.setText(AppConstant.selectedOr.getPhone());
        toolsView.setText(AppConstant.selectedOr.getDistrict().getName());
        officersView.setText(AppConstant.selectedOr.getWebsite());
        timeLineView.setText(AppConstant.selectedOr.getDescription());
        // The place line joins the upazila, district and division names with ", ", for example
        // names X, Y and Z give "X, Y, Z".
        locationView.setText(AppConstant.selectedOr.getUpazila().getBnName()+", "+AppConstant.selectedOr.getDistrict().getBnName()+", "+AppConstant.selectedOr.getDivision().getBnName());
    }

    public void openTheCalendar(View view){
        try{
            // Latitude and longitude are stored as strings and parsed here; a non-numeric or null
            // value throws, the exception is swallowed and no map opens.
            MapByIntent.showMap(con,Double.parseDouble(AppConstant.selectedOr.getLatitude()),Double.parseDouble(AppConstant.selectedOr.getLongitude()));
        }catch (Exception ex){

        }
    }
}
