/*
 * Shows the signed-in user's photo, name, email and contact number from AppConstant.currentUser,
 * and closes at once when no user is set. It logs a user property on opening, and tapping the
 * photo starts the camera app with request code 100. The update and create buttons have empty
 * click handlers.
 */
package com.zenbetra.phpmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.squareup.picasso.Picasso;

public class ExceutiveProfile extends AppCompatActivity {

    Context con;

    private ImageView profilepictureview;
    private Button videoCallButton, sendMessageButton;
    private TextView nameView, phoneView, emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.executiveprofile);
        con = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(R.string.userprofile);
        toolbar.setNavigationIcon(R.drawable.ic_backicon);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExceutiveProfile.this.finish();
            }
        });

        profilepictureview = (ImageView) findViewById(R.id.userprofilepictureview);
        profilepictureview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 100 identifies this camera request when its result comes back.
                startActivityForResult(cameraIntent, 100);
            }
        });

        videoCallButton = (Button) findViewById(R.id.userprofileupdatebutton);
        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        sendMessageButton = (Button) findViewById(R.id.userprofilecreatebutton);
        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        nameView = (TextView) findViewById(R.id.userprofileregfullname);
        phoneView = (TextView) findViewById(R.id.userprofileregphonenumber);
        emailView = (TextView) findViewById(R.id.userprofileregisteremailview);

        // Logged before fillAllFields, so the entry is recorded even when the activity then
        // finishes for lack of a user.
        AppConstant.logUserProperty(con, new KeyValue("Profile activity", "User opened"));
        fillAllFields();
    }

    private void fillAllFields(){
        // With no user there is nothing to show, so the activity finishes and returns before any
        // field is read.
        if (AppConstant.currentUser == null) {
            finish();
            return;
        }
        // Picasso loads the photo asynchronously and shows the launcher icon meanwhile. Exceptions
        // thrown while starting the request are caught, so the text fields below are still filled.
        try {
            Picasso.with(con)
                    .load(AppConstant.currentUser.getPhoto())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(profilepictureview);
        } catch (Exception e) { }

        nameView.setText(AppConstant.currentUser.getName());
        emailView.setText(AppConstant.currentUser.getEmail());
        phoneView.setText(AppConstant.currentUser.getContact_number());
    }
}
