/*
 * Shows a full-screen splash and moves to HomeActivity after a fixed delay, but only once both
 * location permissions are granted. onCreate checks fine and coarse location. If both are held, it
 * starts the timer at once; otherwise it requests the whole permission list, first through an
 * explaining dialog when the system says a rationale is due. The permission callback starts the
 * same timer once location access is confirmed. The handler field is shared between splashThread
 * and onDestroy so a pending jump can be cancelled.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.view.FullScreenActivity;
import com.zenbetra.phpmap.Utils.AppConstant;

public class SplashActivity extends Activity {

    private Context con;
    private Handler handler;

    /**
     * Tags the request so onRequestPermissionsResult can recognise its own results.
     */
    private static int PERMISSION_CODE=1;
    /**
     * Fine location is first, so grantResults[0] in the callback refers to it.
     */
    private static final String[] allPermissions=new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenActivity.fullScreen(this);
        setContentView(R.layout.activity_splash);
        con = this;

        int fineLocationPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the two location permissions decide whether the splash can go on; the others in the
        // list do not.
        if(fineLocationPermission== PackageManager.PERMISSION_GRANTED && coarseLocationPermission== PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission","is given");
            splashThread();
        }else{
            requestStoragePermission();
        }
    }

    private void splashThread(){
        // The delay is 3500 ms counted from this call, not from the activity's creation, so after
        // a permission prompt it starts only once access is granted.
        final int SPLASH_DISPLAY_LENGTH = 3500;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish after startActivity takes the splash off the back stack, so pressing back
                // from HomeActivity does not return here.
                AppConstant.logUserProperty(con,new KeyValue("Splash activity","AppBajar is installed in this device!"));
                Intent mainIntent = new Intent(con, HomeActivity.class);
                SplashActivity.this.startActivity(mainIntent);

                SplashActivity.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends opens nothing afterwards.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestStoragePermission(){
        // The system returns true here when the user has denied before without choosing not to be
        // asked again; only then is the explaining dialog shown.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION)){
            new AlertDialog.Builder(this)
                    .setTitle("Accept all permissions!")
                    .setMessage("All permissions are needed to get the software working properly.")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SplashActivity.this,allPermissions,PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; no request is made and no timer
                            // starts, so the splash stays on screen.
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }else{
            ActivityCompat.requestPermissions(this,allPermissions,PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode==PERMISSION_CODE){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission GRANTED", Toast.LENGTH_SHORT).show();
                // A granted first result does not prove that coarse location was granted too, so
                // both are checked again before moving on.
                int fineLocationPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocationPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if(fineLocationPermission== PackageManager.PERMISSION_GRANTED && coarseLocationPermission== PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "You have already granted this permission!", Toast.LENGTH_SHORT).show();
                    splashThread();
                }
            } else {
                // On denial nothing is started, and the splash remains until the user leaves it.
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
