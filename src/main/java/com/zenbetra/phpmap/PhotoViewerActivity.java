/*
 * Shows one image at a time from the shared AppConstant.AllScreenshots list, loaded with Picasso,
 * with an "n of max" caption. Arrow buttons and horizontal swipes on the image move a static
 * position index one step, clamping at either end with an alert. The position survives screen
 * recreation through the saved state. shareImage saves the displayed bitmap to a file and passes
 * it to a sharing helper.
 */
package com.zenbetra.phpmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.nagivation.ActivitySwipeDetector;
import com.zenbetra.appbajarlib.nagivation.SwipeInterface;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.utils.image.SaveAndShareImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class PhotoViewerActivity extends Activity implements SwipeInterface, View.OnClickListener {

    private Context con;
    private final String TAG="Photo Viewer";
    private TextView titlePos;
    private ImageView back,arowLeft, arowRight,fullmage;
    /**
     * Static, so it is shared by every instance and outlives the activity; onCreate overwrites it
     * each time.
     */
    private static int pos;
    List<String> datalist;
    /**
     * Captured once from the list size in onCreate. Navigation clamps against it, while
     * DownloadImageToSetView checks the live list size.
     */
    static int max=0;
    static int option_selected;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.albumshowphotofromgrid);
        con=this;
        back=(ImageView)findViewById(R.id.Showphotobackbutton);
        arowLeft=(ImageView)findViewById(R.id.ShowPhotoArowLaft);
        arowRight=(ImageView)findViewById(R.id.ShowPhotoArowRight);
        fullmage=(ImageView)findViewById(R.id.ShowphotoFulll);

        ActivitySwipeDetector swipeDetector = new ActivitySwipeDetector(this);
        fullmage.setOnTouchListener(swipeDetector);

        titlePos = (TextView) findViewById(R.id.ShowPhotobartitle);
        back.setOnClickListener(this);
        arowLeft.setOnClickListener(this);
        arowRight.setOnClickListener(this);

        // The list is taken from the shared constant. An empty list gives max 0, and
        // DownloadImageToSetView(0) then returns without loading anything or setting the caption.
        datalist= AppConstant.AllScreenshots;
        max =datalist.size();
        try{
            // POS arrives as a string extra, or from the saved state when the screen is recreated;
            // when it is missing or not numeric, the first image is shown.
            pos = savedInstanceState != null ? savedInstanceState.getInt("POS") : Integer.parseInt(getIntent().getStringExtra("POS"));
        }catch(Exception e){
            pos=0;
        }
        DownloadImageToSetView(pos);
        KeyValue keyValue = new KeyValue("PhotoViewer activity", "Open");
        AppConstant.logUserProperty(con, keyValue);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate ahead of the intent extra, so a recreated screen reopens on the
        // same image.
        outState.putInt("POS", pos);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == arowLeft) {
            showPrevScreen();
        } else if (v == arowRight) {
            showNextScreen();
        }
    }
    private void DownloadImageToSetView(int position) {
        try {
            // Out-of-range positions return without touching the view, so the previous image and
            // caption stay. The caption computes position+1 before joining the strings: position 2
            // of 5 images shows "3 of 5".
            if (position == datalist.size()) {
                return;
            } else if (position < 0) {
                return;
            } else {
                Picasso.with(con).load(datalist.get(position)).placeholder(R.mipmap.ic_launcher).into(fullmage);
                titlePos.setText(position+1 + " of " +max);
            }
        } catch (Exception e) {
        }
    }

    private void showNextScreen() {
        // Stepping past the last image reaches max, which is clamped back to max-1 with an alert.
        // For example, with 5 images pos goes 4 to 5 and back to 4.
        pos = pos + 1;
        if (pos >= max) {
            pos = max - 1;
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.nomoreimage));
            return;
        } else {
            DownloadImageToSetView(pos);
        }
    }

    private void showPrevScreen() {
        // Stepping back from the first image gives -1, which is reset to 0 with an alert instead
        // of loading.
        pos = pos - 1;
        if (pos < 0) {
            pos = 0;
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.nomoreimage));
        } else {
            DownloadImageToSetView(pos);
        }
    }

    @Override
    public void left2right(View v) {
        showPrevScreen();
    }

    @Override
    public void right2left(View v) {
        showNextScreen();
    }

    @Override
    public void top2bottom(View v) {

    }

    @Override
    public void bottom2top(View v) {

    }

    @Override
    public void performClick(View v) {

    }

    /**
     * Shares whatever the image view holds now, which is the placeholder until loading completes.
     * A drawable that is not a BitmapDrawable fails the cast, and the user is told.
     */
    public void shareImage(View view){
        try {
            Bitmap bitmap = ((BitmapDrawable)fullmage.getDrawable()).getBitmap();
            File file = SaveAndShareImage.saveImage(con, bitmap);
            SaveAndShareImage.saveAndShareImage(con, file);
        }catch (Exception ex) {
            AlertMessage.showMessage(con, getString(R.string.app_name), "Cannot share this image");
        }
    }
}
