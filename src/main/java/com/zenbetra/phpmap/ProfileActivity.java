/*
 * Runs one screen that either registers a new account or updates the logged-in user's profile,
 * chosen by the stored login state. onCreate fills the form from PersistentUser when logged in and
 * shows the matching button. A button click sets isUpdate and calls checkRegisterData, which
 * validates the fields and calls register. register posts the data on a worker thread and hands
 * the reply to parseData on the UI thread, which saves the returned user details. The request is
 * multipart with the photo when onActivityResult has stored a captured image in selectedImage, and
 * a plain form otherwise.
 */
package com.zenbetra.phpmap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetra.appbajarlib.common.DeviceID;
import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.notification.StylusBusy;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.appbajarlib.validation.ValidateEmail;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.UserInfo;
import com.zenbetra.phpmap.model.UserRespones;
import com.zenbetra.utils.image.SaveAndShareImage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfileActivity extends AppCompatActivity {
    private Button registerButton, editProfileButton, logoutButton;
    ImageView backButton;
    private EditText registerNameView, registerPhoneView, registerPasswordView, registerEmailView;
    private TextView welcomeView;
    /**
     * Decides the endpoint and the password source in register and the success action in
     * parseData; each button sets it before validation, and it is read again on the worker thread
     * and after the reply.
     */
    private boolean isUpdate = false;
    private ImageView profilepictureview;
    /**
     * Null until a camera capture is saved; when set, register sends a multipart request carrying
     * the image, otherwise a plain form.
     */
    private File selectedImage;
    /**
     * Copied from the fields on each successful validation; parseData later stores password after
     * a successful reply.
     */
    private String name, phone, password, emailAddress;
    Context con;
    TextView toolbarTextView;
    LinearLayout toolbarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_fragment);
        con = this;

        backButton = (ImageView) findViewById(R.id.backButton);
        toolbarTextView = (TextView) findViewById(R.id.toolbarTextView);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbarLayout);

        // The toolbar title follows the same login check that picks the visible buttons further
        // down.
        if (PersistentUser.getInstance().isLogged(con)) {
            toolbarTextView.setText("Edit Profile");
        }else{
            toolbarTextView.setText("Register");
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        createBaseDirctory(); //Create directory for Picture
        welcomeView = (TextView) findViewById(R.id.profilewelcometextview);
        profilepictureview = (ImageView) findViewById(R.id.profilepictureview);
        profilepictureview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an output location the camera returns only a thumbnail bitmap in the
                // result's data extra, which onActivityResult reads; request code 100 must match
                // the one checked there.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 100);

            }
        });
        editProfileButton = (Button) findViewById(R.id.profileupdatebutton);
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before checkRegisterData because both the endpoint choice and the background
                // request read it.
                isUpdate = true;
                checkRegisterData();
            }
        });

        registerButton = (Button) findViewById(R.id.profilecreatebutton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdate = false;
                checkRegisterData();
            }
        });

        logoutButton = (Button) findViewById(R.id.profilelogoutbutton);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdate = true;
                logOut();
            }
        });

        registerNameView = (EditText) findViewById(R.id.profileregfullname);
        registerPasswordView = (EditText) findViewById(R.id.profileregisterpasswordview);

        registerPhoneView = (EditText) findViewById(R.id.profileregphonenumber);
        registerEmailView = (EditText) findViewById(R.id.profileregisteremailview);
        // When logged in, every field is filled, including the hidden password field, so the
        // empty-password check in checkRegisterData passes on update. The logout button stays
        // hidden in both branches.
        if (PersistentUser.getInstance().isLogged(con)) {
            fillAllFields();
            password = PersistentUser.getInstance().getPassword(con);
            isUpdate = true;
            registerButton.setVisibility(View.GONE);
            editProfileButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            welcomeView.setVisibility(View.INVISIBLE);
            registerPasswordView.setVisibility(View.GONE);
        } else {
            isUpdate = false;
            editProfileButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
            welcomeView.setVisibility(View.VISIBLE);
            registerPasswordView.setVisibility(View.VISIBLE);

        }

        AppConstant.logUserProperty(con, new KeyValue("Profile activity", "User opened"));
    }

    /**
     * Only closes the screen; the stored login values are not changed here.
     */
    private void logOut() {
        finish();
    }

    private void fillAllFields() {

        try {
            // Loads the stored image address with the app icon as placeholder; any exception from
            // the load is ignored so the text fields are still filled.
            Picasso.with(con).load(PersistentUser.getInstance().getUserImage(con)).placeholder(R.mipmap.ic_launcher).
                    into(profilepictureview);
        } catch (Exception e) {
        }
        registerPasswordView.setText(PersistentUser.getInstance().getPassword(con));
        registerNameView.setText(PersistentUser.getInstance().getUserName(con));
        registerEmailView.setText(PersistentUser.getInstance().getUserEmail(con));
        registerPhoneView.setText(PersistentUser.getInstance().getPhoneNumber(con));

    }

    /**
     * Checks run in order and the first failure shows its message and stops: network, name, phone,
     * password, then email.
     */
    private void checkRegisterData() {

        if (!NetInfo.isOnline(con)) {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
            return;
        }

        if (TextUtils.isEmpty(registerNameView.getText().toString())) {
            AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.pleaseentername));
            return;
        }

        if (TextUtils.isEmpty(registerPhoneView.getText().toString())) {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.PleaseEnterPhoneNo));
            return;
        }else if(registerPhoneView.getText().toString().length() <= 9){
            AlertMessage.showMessage(con,getString(R.string.app_name),getString(R.string.entervalidnumber));
            return;
        }



        if (TextUtils.isEmpty(registerPasswordView.getText().toString())) {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.PleaseEnterpassword));

            return;
        }

        // Email is optional: an empty value is sent as is and only typed text is validated.
        if (!TextUtils.isEmpty(registerEmailView.getText().toString())) {
            if (!ValidateEmail.validateEmail(registerEmailView.getText().toString())) {
                AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.entercorrectemail));

                return;
            }
        }


        name = registerNameView.getText().toString();
        phone = registerPhoneView.getText().toString();
        password = registerPasswordView.getText().toString();
        emailAddress = registerEmailView.getText().toString();
        // isUpdate picks the update endpoint or the register endpoint; the rest of the request is
        // built the same way.
        register(isUpdate ? AllURL.updateProfileURL() : AllURL.getRegisterURL(), name, phone, password, emailAddress);

    }

    /**
     * Shows a busy dialog, posts on a single background thread and returns at once; the dialog is
     * closed and parseData called on the UI thread when the request ends. Any exception leaves the
     * response empty, which parseData reports as a failed request.
     */
    private void register(final String url, final String name,
                          final String number, final String password, final String email) {
        final StylusBusy busyNow = StylusBusy.show(con, getString(R.string.pleasewaitloading), true);

        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(
                new Runnable() {
                    String response = "";

                    @Override
                    public void run() {
                        try {
                            // A captured photo switches to multipart so the image file travels
                            // with the text fields.
                            if (selectedImage != null) {
                                ZENBETRAHttpClient client = ZENBETRAHttpClient.post(url);
                                client.part("image", "profileimage.jpeg", "image/jpeg", selectedImage);
                                client.part("name", name);
                                client.part("contact_number", number);
                                client.part("device_id", DeviceID.getUniquePsuedoID());
                                client.part("email", email);
                                // On update the user id and the stored password are sent, not the
                                // text from the password field.
                                if (isUpdate) {
                                    client.part("id", PersistentUser.getInstance().getUserID(con));

                                    client.part("password", PersistentUser.getInstance().getPassword(con));
                                    client.part("password_confirmation", PersistentUser.getInstance().getPassword(con));
                                } else {
                                    client.part("password", password);
                                    client.part("password_confirmation", password);
                                }
                                response = client.body();
                            } else {
                                Map map = new HashMap();
                                map.put("name", name);
                                map.put("contact_number", number);
                                map.put("password", password);
                                map.put("password_confirmation", password);
                                map.put("device_id", DeviceID.getUniquePsuedoID());
                                map.put("email", email);
                                // The map keeps one value per key, so these puts replace the
                                // password entries written above; on update the stored password is
                                // the one sent.
                                if (isUpdate) {


                                    map.put("id", PersistentUser.getInstance().getUserID(con));

                                    map.put("password", PersistentUser.getInstance().getPassword(con));
                                    map.put("password_confirmation", PersistentUser.getInstance().getPassword(con));
                                } else {
                                    map.put("password", password);
                                    map.put("password_confirmation", password);
                                }

                                response = ZENBETRAHttpClient.post(url).form(map).body();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            response = "";

                        }


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // dismiss loading screen
                                if (busyNow != null)
                                    busyNow.dismiss();

                                // Parse the server response.
                                parseData(response);
                            }
                        });

                    }

                });
        // shutdown lets the submitted task run to the end, accepts no further tasks and lets the
        // thread stop afterwards.
        service.shutdown();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Only the capture started by the profile picture click (code 100) with a success result
        // is handled; a cancelled capture leaves selectedImage as it was.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
                profilepictureview.setImageBitmap(photo);
                // The thumbnail is written into the picture folder, and the returned file becomes
                // the image sent on the next submit.
                File photoFile = getOutputMediaFile();
                selectedImage = SaveAndShareImage.saveAndScan(con, photo, photoFile);

            }
        }
    }

    /**
     * An empty or unreadable response (including a failed request) shows the request-failed
     * message.
     */
    private void parseData(String data) {

        if (!TextUtils.isEmpty(data)) {
            // The response carries the access token, so only its size is logged.
            Print.message("register response ", ">>" + data.length());
            try {

                // A reply wrapped in an array is unwrapped by dropping its first and last
                // characters, so "[{...}]" becomes "{...}". A reply of just "[" makes substring(1,
                // 0) throw; the catch leaves it unchanged and parsing goes on.
                if(data.startsWith("[")){
                    data = data.substring(1,data.length()-1);
                }

            }catch (Exception e){

            }

            UserRespones userRespones = UserRespones.parse(data);
            if (userRespones == null) {
                AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
                return;
            }
            Print.message("status", "" + userRespones.getStatus());
            // Only status "1", in any case, counts as success; the unwrapped reply text is stored
            // as the user details, together with the token, the returned fields and the password
            // read from the form in checkRegisterData.
            if (userRespones.getStatus().equalsIgnoreCase("1")) {
                UserInfo userInfo = userRespones.getResults();
                PersistentUser.getInstance().setLogin(con);
                PersistentUser.getInstance().setPassword(con, password);

                PersistentUser.getInstance().setUserID(con, userInfo.getId());
                PersistentUser.getInstance().setUserDetails(con, data);
                PersistentUser.getInstance().setAccessToken(con, userRespones.getToken());
                PersistentUser.getInstance().setUserName(con, userInfo.getName());
                PersistentUser.getInstance().setUserEmail(con, userInfo.getEmail());
                PersistentUser.getInstance().setUserImage(con, userInfo.getPhoto());
                PersistentUser.getInstance().setPhonenumber(con, userInfo.getContact_number());

                // An update stays on the screen with a confirmation, while a new registration
                // closes it.
                if (isUpdate) {
                    AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.accountupdatetext));
                } else {

                   finish();
                }


            } else {
                // Shows the server's message; a missing message appears as the text "null" because
                // of the string concatenation.
                AlertMessage.showMessage(con, getString(R.string.app_name), userRespones.getMsg() + "");
            }

        } else {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
        }
    }


    /**
     * Shared by the static helpers below and set by createBaseDirctory, which is why
     * getOutputMediaFile calls it first.
     */
    private static File dir;

    private static File getOutputMediaFile() {

        createBaseDirctory();

        // File names follow IMG_yyyyMMdd_HHmmss.jpg in the device's local time.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String path = "/IMG_" + timeStamp + ".jpg";
        File f = new File(dir, path);

        return f;
    }

    /**
     * mkdir creates only the last folder, named Corruption, under the external storage root. It
     * returns false both when the folder already exists and when creation fails, and both cases
     * print the same line.
     */
    private static void createBaseDirctory() {

        String path = Environment.getExternalStorageDirectory().toString();
        dir = new File(path + "/Corruption");

        if (dir.mkdir()) {
            System.out.println("Directory created");
        } else {
            System.out.println("Directory is not created or exists");
        }
    }

    /**
     * Builds a centred long toast from the custom layout, with the message placed in its text
     * view.
     */
    private void showToast(String msg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.customtoastview, (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
