/*
 * Presents a login screen that switches between a login form and a logged-in profile panel with
 * shortcut icons. The "user" intent extra picks organization mode (org id field) or normal mode
 * (phone field and sign-up button), and that choice is kept in userType, which is later sent with
 * the credentials. Submitting validates the fields, posts them on a background thread, and parses
 * the reply on the UI thread. A status of "1" stores the user's details through PersistentUser and
 * flips to the profile panel. onResume re-reads the stored login state each time, and the open
 * instance is reachable statically for other screens.
 */
package com.zenbetra.phpmap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.appbajarlib.nagivation.StartActivity;
import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.network.NetInfo;
import com.zenbetra.appbajarlib.notification.AlertMessage;
import com.zenbetra.appbajarlib.notification.StylusBusy;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.UserInfo;
import com.zenbetra.phpmap.model.UserRespones;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginActivity extends AppCompatActivity {

    private EditText loginOrgView;
    private String TAG=LoginActivity.class.getSimpleName();
    private Button loginButton,registerTab;
    private Button forgotpasswordbutton,createAccountButton;
    private TextView userNameView;
    private ImageView profilePictureview;
    private LinearLayout loginPanel,chooseLoginOption;
    private LinearLayout profilePanel;
    private TextView donothavetextview;
    private Uri imageFile;
    ImageView backButton;
    TextView toolbarTextView;
    LinearLayout toolbarLayout,mainLayout;
    private EditText loginPhoneView ,loginPasswordView;
    private ImageView actionSaveReport,
            actionSentReport,actionShare,actionPerformance,actionCreateReport,actionEditProfile,actionLogout,actionInbox;
    /**
     * Static handle to the live activity, returned by getInstance; onDestroy clears it only while
     * it still points at the instance being destroyed.
     */
    private static LoginActivity instance;
    Context con;
    /**
     * Holds either "o" or "u" once initUI has run, since both mode setters overwrite it; checkData
     * and the request body both read it.
     */
    private String userType;
    /**
     * Set by checkData and read again by parseData, which stores the password and the identifier
     * (org id or phone) only after a successful reply.
     */
    private String phone,pass;

    /**
     * Launches without the "user" extra, so the screen opens in normal-user mode.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_fragment);

        con=this;
        instance=this;

        printDeviceTOken();
        initUI();
    }

    /**
     * Requests the Firebase instance ID asynchronously; the listener is bound to this activity, so
     * Firebase drops it when the activity stops, and the token is only written to the log.
     */
    private void printDeviceTOken(){
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener( this, instanceIdResult -> {
                    String newToken = instanceIdResult.getToken();
                    Log.e("newToken",newToken);

                });
    }

    public static LoginActivity getInstance(){
        return instance;
    }

    private void initUI(){
        // Null when started through start(); the mode check at the end of this method treats
        // anything other than "o" as a normal user.
        userType=getIntent().getStringExtra("user");
        backButton= (ImageView) findViewById(R.id.backButton);
        toolbarTextView= (TextView) findViewById(R.id.toolbarTextView);
        toolbarLayout= (LinearLayout) findViewById(R.id.toolbarLayout);
        mainLayout= (LinearLayout) findViewById(R.id.root_view_login_activity);
        createAccountButton= (Button) findViewById(R.id.createaccountbutton);
        donothavetextview= (TextView) findViewById(R.id.donthavetextView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        profilePictureview = (ImageView)findViewById(R.id.loginuserpictureview);
        userNameView=(TextView)findViewById(R.id.loginusernameview);

        loginPanel=(LinearLayout)findViewById(R.id.loginPanel);
        profilePanel=(LinearLayout)findViewById(R.id.afterloginpanel);

        forgotpasswordbutton=(Button)findViewById(R.id.forgotpasswordbutton);
        forgotpasswordbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                StartActivity.toActivity(con, ForgotPasswordActivity.class);
            }
        });

        actionSaveReport= (ImageView) findViewById(R.id.actionSaveReport);
        actionSaveReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(con,FragmentViewActivity.class);
                intent.putExtra("key","SAVED_REPORT");
                startActivity(intent);
            }
        });

        actionSentReport= (ImageView) findViewById(R.id.actionSentReport);
        actionSentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(con,FragmentViewActivity.class);
                intent.putExtra("key","SENT_REPORT");
                startActivity(intent);
            }
        });

        actionShare= (ImageView) findViewById(R.id.actionShare);
        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(con,FragmentViewActivity.class);
                intent.putExtra("key","SHARE_WITH");
                startActivity(intent);
            }
        });
        actionPerformance= (ImageView) findViewById(R.id.actionPerformance);
        actionPerformance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(con,FragmentViewActivity.class);
                intent.putExtra("key","PERFORMANCE");
                startActivity(intent);
            }
        });

        actionCreateReport= (ImageView) findViewById(R.id.actionCreateReport);
        actionCreateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.isSaved=false;
                StartActivity.toActivity(con,FormActivity.class);
            }
        });

        actionEditProfile= (ImageView) findViewById(R.id.actionEditProfile);
        actionEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.toActivity(con,ProfileActivity.class);
            }
        });

        actionEditProfile= (ImageView) findViewById(R.id.actionEditProfile);
        actionEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.toActivity(con,ProfileActivity.class);
            }
        });

        actionInbox= (ImageView) findViewById(R.id.actionInbox);
        actionInbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.toActivity(con,InboxActivity.class);
            }
        });
        loginPhoneView=(EditText)findViewById(R.id.loginphoneview);
        loginOrgView=(EditText)findViewById(R.id.loginorgidview);
        loginPasswordView=(EditText)findViewById(R.id.loginpasswordview);

        
        loginButton=(Button)findViewById(R.id.submitlogin);
        loginButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                checkData();

            }
        });
        // Looks up the same view as createAccountButton, so this is the listener the sign-up
        // button uses; it opens the profile screen.
        registerTab=(Button)findViewById(R.id.createaccountbutton);
        registerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity.toActivity(con,ProfileActivity.class);
            }
        });

        actionLogout= (ImageView) findViewById(R.id.actionLogout);
        actionLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });


        // The comparison ignores case, so "O" also selects organization mode; null or any other
        // value falls through to normal mode.
        if("o".equalsIgnoreCase(userType)){
            enableOrgUserView();
            Log.d("mo123","mo");
        }else{
            enableNormalUser();
            Log.d("mu123","mu");
        }

    }

    /**
     * Normal mode hides the org id field and shows phone entry and the sign-up prompt; forcing
     * userType to "u" means a missing or unknown extra still yields a valid type for the request.
     */
    private void enableNormalUser(){
        loginOrgView.setVisibility(View.GONE);
        loginPhoneView.setVisibility(View.VISIBLE);
        donothavetextview.setVisibility(View.VISIBLE);
        createAccountButton.setVisibility(View.VISIBLE);
        userType="u";
    }
    /**
     * Org mode shows only the org id and password fields and sets userType to "o", which routes
     * checkData to read the org id field.
     */
    private void enableOrgUserView(){
        loginOrgView.setVisibility(View.VISIBLE);
        loginPhoneView.setVisibility(View.GONE);
        donothavetextview.setVisibility(View.GONE);
        createAccountButton.setVisibility(View.GONE);
        userType="o";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The done item closes the screen without touching the stored login state.
        if(id==R.id.menu_login_user_done){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Called from onResume, so the panel matches the stored login state whenever the screen
     * returns, for example after the profile screen or a logout elsewhere.
     */
    public void checkIfLoggedIn(){
        if (PersistentUser.getInstance().isLogged(con)){

            showProfilePanel(true);
            updateProfileText();

        }else{

            showProfilePanel(false);

        }
    }

    /**
     * Picasso loads the stored image with the launcher icon as placeholder; an exception thrown
     * while starting the load is ignored, and the name text is still set afterwards.
     */
    private void updateProfileText(){
        try {
            Picasso.with(con).load(PersistentUser.getInstance().getUserImage(con)).placeholder(R.mipmap.ic_launcher).into(profilePictureview);

        }catch (Exception e){

        }

        userNameView.setText(PersistentUser.getInstance().getUserName(con));

    }
    @Override
    public void onResume()
    {
        super.onResume();
        checkIfLoggedIn();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refreshes the main screen's profile display on every pause; any exception from that call
        // is ignored, so leaving this screen never fails because of it.
        try {
            MainActivity.getInstance().updateProfileInfo();
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference intact when an older instance is destroyed
        // after the newer one was created.
        if (instance == this)
            instance = null;
    }

    private void showLogoutDialog(){
        // The dialog is built and shown before its buttons are looked up, since those views come
        // from the layout set on it.
        final Dialog dialog=new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.logoutdialog);
        dialog.show();

        LinearLayout yes=(LinearLayout)dialog.findViewById(R.id.logoutdialogyeslay);
        LinearLayout notnow=(LinearLayout)dialog.findViewById(R.id.logoutdialognotnowlay);

        yes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Order matters: dismiss, clear the stored session and data, switch back to the
                // login panel, then let the main screen refresh so it no longer shows the user.
                dialog.cancel();
                PersistentUser.getInstance().logOut(con);
                PersistentUser.getInstance().resetAllData(con);
                showProfilePanel(false);
                try {
                    MainActivity.getInstance().updateProfileInfo();
                }catch (Exception e){

                }
            }
        });


        notnow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void checkData(){
        // The network check comes first, so no field errors are shown while offline.
        if (!NetInfo.isOnline(con)) {
            AlertMessage.showMessage(con, con.getString(R.string.status), con.getString(R.string.checkInternet));
            return ;
        }
        // The identifier is gathered into phone in both modes; in org mode it holds the org id
        // text.
        phone="";
        // userType is never null here because initUI always sets it through one of the mode
        // setters.
        if(userType.equalsIgnoreCase("o")){
            if (TextUtils.isEmpty(loginOrgView.getText().toString())) {
                AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.PleaseEnterorgid));
                return;
            }
        phone=loginOrgView.getText().toString();
            Log.d("ophone",phone);

        }else {
            if (TextUtils.isEmpty(loginPhoneView.getText().toString())) {
                AlertMessage.showMessage(con, getString(R.string.app_name), con.getString(R.string.PleaseEnterPhoneNo));
                return;
            }
            phone = loginPhoneView.getText().toString();
            Log.d("uphone",phone);
        }

        // The password is checked only after the identifier, so the user sees one message at a
        // time. Fields are checked only for emptiness, so whitespace-only input passes.
        if (TextUtils.isEmpty(loginPasswordView.getText().toString())) {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.PleaseEnterpassword));
            return;
        }
            pass=loginPasswordView.getText().toString();

        String loginUrl=AllURL.getLoginUrl();
        Log.d("phonetest",phone);

        login(phone,pass,loginUrl);
    }

    /**
     * Shows a busy dialog, then runs the POST on a fresh single-thread executor; calling shutdown
     * right after submit lets that one task finish and then ends the thread. The parameters shadow
     * the fields of the same names and are what the request sends.
     */
    protected void login(String phone,String pass, final String url) {
        final StylusBusy busyNow = StylusBusy.show(con, getString(R.string.pleasewaitloading), true);

        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new Runnable() {
                    String response = "";

                    @Override
                    public void run() {
                        try {
                            AppConstant.logUserProperty(con, new KeyValue("Login fragment activity", " Trying to login"));
                            Log.d("checkdata",userType);
                            Map<String, String> bodyPart = new HashMap<String, String>();
                            // The identifier goes under the "email" key in both modes, with type
                            // "o" or "u" telling the server which kind it is.
                            bodyPart.put("email", phone);
                            bodyPart.put("password", pass);
                            bodyPart.put("type",userType);


                            response = ZENBETRAHttpClient.post(url).form(bodyPart).body();

                        } catch (Exception e) {
                            e.printStackTrace();
                            response = "";
                        }

                        // Dismissing the dialog and parsing both run on the UI thread because both
                        // touch views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (busyNow != null)
                                    busyNow.dismiss();
                                parseData(response);
                            }
                        });
                    }
                });
        service.shutdown();
    }
    /**
     * An empty reply shows the failed-request message. A reply wrapped in brackets is unwrapped
     * first: "[{...}]" becomes "{...}" by dropping the first and last characters. A lone "[" makes
     * substring(1, 0) throw, which is caught and leaves the text unchanged.
     */
    private void parseData(String recievedData){
        if (!TextUtils.isEmpty(recievedData)){
            Print.message("Login response ", ">>" + recievedData);
            try{
                if(recievedData.startsWith("[")){
                    recievedData=recievedData.substring(1,recievedData.length()-1);
                }
            }catch(Exception e){

            }

            UserRespones userRespones = UserRespones.parse(recievedData);
            // A null parse result, for example from malformed text, shows the failed-request
            // message and stops.
            if (userRespones == null) {
                AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
                return;
            }

            Print.message("status",""+userRespones.getStatus());

            // Status "1" (compared ignoring case) means success. Any other status shows the
            // server's message, and the ""+ turns a null message into the text "null".
            if (userRespones.getStatus().equalsIgnoreCase("1")){

                UserInfo userInfo=userRespones.getResults();

                // The unwrapped reply text is stored as the user details. The password and phone
                // come from the fields set by checkData, not from the reply.
                PersistentUser.getInstance().setLogin(con);
                PersistentUser.getInstance().setPassword(con, pass);
                PersistentUser.getInstance().setUserID(con,userInfo.getId());
                PersistentUser.getInstance().setUserDetails(con,recievedData);
                PersistentUser.getInstance().setAccessToken(con,userRespones.getToken());
                PersistentUser.getInstance().setUserName(con,userInfo.getName());
                PersistentUser.getInstance().setUserEmail(con,userInfo.getEmail());
                PersistentUser.getInstance().setUserImage(con,userInfo.getPhoto());
                PersistentUser.getInstance().setPhonenumber(con,phone);

                // The profile text is refreshed after storing, so it reads the new image and name.
                updateProfileText();
                showProfilePanel(true);
                try {
                    MainActivity.getInstance().updateProfileInfo();
                }catch (Exception e){

                }

            }else {
                AlertMessage.showMessage(con, getString(R.string.app_name), ""+userRespones.getMsg());
            }
        }else {
            AlertMessage.showMessage(con, getString(R.string.app_name), getString(R.string.requestfailed));
        }
    }

    /**
     * Passing true switches to the profile look: black title on white, blue back icon, and the
     * login panel hidden. Passing false restores the login look with primary colors and hides the
     * profile panel.
     */
    private void showProfilePanel(boolean isLogin){

        if (isLogin){
            toolbarTextView.setText(getString(R.string.profile));
            toolbarTextView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.black));

            mainLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.white));

            backButton.setImageResource(R.drawable.ic_back_blue);
            mainLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.white));

            loginPanel.setVisibility(View.GONE);
            profilePanel.setVisibility(View.VISIBLE);


        }else {

            toolbarTextView.setText(getString(R.string.login));
            toolbarTextView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));

            mainLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark));

            backButton.setImageResource(R.drawable.ic_backicon);

            loginPanel.setVisibility(View.VISIBLE);
            profilePanel.setVisibility(View.GONE);

        }
    }

}
