/*
 * Home menu that turns taps on image tiles into screen launches. The create-report tile opens
 * FormActivity only when storage and camera permissions are both held. Otherwise
 * requestStoragePermission asks for them, first through an explanation dialog when the system says
 * one is due, and onRequestPermissionsResult checks both again before opening the form. The
 * profile tile picks its target from the stored login state. Four tiles open FragmentViewActivity
 * with a key naming the content, and onResume updates the profile icon after login.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AppConstant;

public class HomeActivity extends AppCompatActivity {

    /**
     * Request code sent with every permission request here, and matched again in
     * onRequestPermissionsResult to recognise the answer.
     */
    private static int PERMISSION_CODE = 1;
    /**
     * Set to this activity in onCreate and used by the click listeners and by onResume.
     */
    Context context;
    ImageView actionCreateReport, actionProfile, actionShare,
            actionAwarness, actionAcknowledgeMent, actionSDGGoals, actionDPHEInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;

        actionCreateReport = (ImageView) findViewById(R.id.actionCreateReport);
        actionCreateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permissions must be granted; if either one is missing, the tap leads to a
                // permission request instead of the form.
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                    // The shared AppConstant.isSaved flag is cleared before each launch of
                    // FormActivity; the permission-result path clears it the same way, so both
                    // routes open the form in the same state.
                    AppConstant.isSaved=false;
                    startActivity(new Intent(context, FormActivity.class));

                } else {
                    requestStoragePermission();
                }
            }
        });

        actionProfile = (ImageView) findViewById(R.id.actionProfile);
        actionProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user goes to LoginActivity with the extra user="o"; otherwise
                // LoginChooseActivity opens.
                boolean isUserLogged = PersistentUser.getInstance().isLogged(context);
                    if(isUserLogged) {
                        startActivity(new Intent(context, LoginActivity.class).putExtra("user", "o"));
                    }
                    else {
                        startActivity(new Intent(context, LoginChooseActivity.class));
                 }

            }
        });

        actionShare = (ImageView) findViewById(R.id.actionShare);
        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key strings passed here must match the ones FragmentViewActivity compares,
                // or that activity shows no fragment.
                startActivity(new Intent(context, FragmentViewActivity.class).putExtra("key", "SHARE_WITH"));
            }
        });

        actionAwarness = findViewById(R.id.actionAwarness);
        actionAwarness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, FragmentViewActivity.class).putExtra("key", "AWARENESS"));
            }
        });

        actionAcknowledgeMent = findViewById(R.id.actionAcknowledgeMent);
        actionAcknowledgeMent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, FragmentViewActivity.class).putExtra("key", "ACKNOWLEDGEMENT"));
            }
        });

        actionSDGGoals = findViewById(R.id.actionSDGGoals);
        actionSDGGoals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, FragmentViewActivity.class).putExtra("key", "SDGGOAL"));
            }
        });

        actionDPHEInfo = findViewById(R.id.actionDPHEInfo);
        actionDPHEInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile opens no screen; it only shows a short toast.
                Toast.makeText(context, "Coming soon", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the profile icon changes as soon as a login done
        // elsewhere is stored; nothing here sets the icon back when the user is not logged in.
        boolean isUserLogged = PersistentUser.getInstance().isLogged(context);
        if (isUserLogged) {
            actionProfile.setImageResource(R.drawable.img_profile);
        }
    }

    private void requestStoragePermission() {
        // If the system reports that an explanation is due for either permission, a dialog is
        // shown first; otherwise both permissions are requested straight away with
        // PERMISSION_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            //If the user has denied the permission previously your code will come to this block
            //Explain here why you need this permission
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("This permission is needed because of this and that")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Asks for both permissions in one request, so their results arrive in
                            // a single onRequestPermissionsResult call.
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA}, PERMISSION_CODE);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel only closes the dialog; no request is made, so
                            // onRequestPermissionsResult is not called and the form stays closed.
                            dialogInterface.dismiss();
                        }
                    })
                    .create().show();
        } else {
            //And finally ask for the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, PERMISSION_CODE);
        }

    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission GRANTED", Toast.LENGTH_SHORT).show();
                // grantResults[0] reflects only the first requested permission, storage, so both
                // are checked again here; for example, storage allowed but camera refused shows
                // the "Permission GRANTED" toast yet does not open the form.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED) {
                    AppConstant.isSaved=false;
                    // Opens the form straight after the grant, so the user does not have to tap
                    // the tile again.
                    startActivity(new Intent(context, FormActivity.class));
                }
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
