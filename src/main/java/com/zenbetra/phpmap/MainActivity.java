/*
 * Hosts a navigation drawer whose items either swap a fragment into the content frame or start
 * another activity, while the drawer header shows the stored user's profile. onCreate wires the
 * toolbar, drawer and header views, then opens the first drawer item through
 * selectCurrentFragment, which turns a menu position into a selectDrawerItem call. Intent extras,
 * on first creation or through onNewIntent, are stored as a notice in the local database, and then
 * drawer position 7 is opened. onResume refreshes the header from the stored user, and the back
 * key asks for confirmation before the activity finishes.
 */
package com.zenbetra.phpmap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.appbajarlib.nagivation.StartActivity;
import com.zenbetra.appbajarlib.network.KeyValue;
import com.zenbetra.appbajarlib.print.Print;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.fragements.DistrictWiseFragment;
import com.zenbetra.phpmap.fragements.DudokOfficeFragment;
import com.zenbetra.phpmap.fragements.HomeFragment;
import com.zenbetra.phpmap.fragements.NoticeFragment;
import com.zenbetra.phpmap.fragements.SavedFragment;
import com.zenbetra.phpmap.fragements.SentFragment;
import com.zenbetra.phpmap.fragements.ShareFragment;
import com.zenbetra.phpmap.fragements.WebViewFragment;
import com.zenbetra.phpmap.model.Notice;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Context con;
    /**
     * Set by every branch of selectDrawerItem and used both as the fragment transaction tag and as
     * the logged value, so items that only start an activity still log their own tag.
     */
    private String fragmentTag = "";
    private Menu menu;
    private NavigationView navigationView = null;
    private CircularImageView userProfileImage;
    private TextView userNameView;
    private TextView userEmailView;
    private TextView loginTextView;
    private TextView txtLoginType;
    private boolean isNormalUserSelected=true;

    private static MainActivity instance;

    /**
     * Assigned in onCreate; selectDrawerItem and onKeyDown dereference it, so neither may run
     * before onCreate has set it.
     */
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the newest activity in the static field, so getInstance() returns null before the
        // first onCreate and the last created instance afterwards, until onDestroy clears it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_amaderrasta);
        con=this;
        instance=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        menu = navigationView.getMenu();
        userProfileImage=(CircularImageView) navigationView.getHeaderView(0).findViewById(R.id.mainviewuserimage);
        userNameView=(TextView) navigationView.getHeaderView(0).findViewById(R.id.mainviewusername);
        userEmailView=(TextView) navigationView.getHeaderView(0).findViewById(R.id.mainviewuseremail);
        loginTextView=(TextView) navigationView.getHeaderView(0).findViewById(R.id.mainviewlogin);
        txtLoginType=(TextView) navigationView.getHeaderView(0).findViewById(R.id.txtLoginType);
        // Underlines the two header text views so they read as links; any exception here is
        // ignored and setup continues.
        try{
            loginTextView.setPaintFlags(loginTextView.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
            txtLoginType.setPaintFlags(txtLoginType.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);

        }catch (Exception e){

        }


        // Opens the login screen whether or not a user is logged in, after clearing the shared
        // isSaved flag.
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.isSaved=false;
                if(PersistentUser.getInstance().isLogged(con)){
                    StartActivity.toActivity(con, LoginActivity.class);
                }else{
                    StartActivity.toActivity(con, LoginActivity.class);
                }
            }
        });

        // Opens the first drawer item at index 0, so reordering the drawer menu changes the start
        // screen. A first start from a pushed notice then stores it and opens the notices.
        selectCurrentFragment(0);
        if (savedInstanceState == null)
            processExtrasData();
    }

    /**
     * Returns the last activity that ran onCreate, or null if none has yet or it was destroyed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while this activity still owns it, so a newer instance
        // created before this one is destroyed stays reachable through getInstance.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one processExtrasData reads through getIntent;
        // without it the extras of the launching intent would be processed a second time.
        setIntent(intent);
        processExtrasData();
    }

    /**
     * Any non-null extras bundle is treated as a pushed notice, and missing title or message keys
     * give null fields rather than skipping the insert. The data source is opened, written and
     * closed in that order before position 7 is opened. Any exception, such as a failed database
     * write, logs it and falls back to drawer position 0.
     */
    private void processExtrasData() {
        Bundle extras = getIntent().getExtras();
        if(extras !=null){
            try{
                Print.message("Extras is", ""+extras.toString());
                String title= getIntent().getExtras().getString("title");
                String message= getIntent().getExtras().getString("message");

                Notice notice= new Notice();
                notice.setTitle(title);
                notice.setDetails(message);
                // Stamps the current local time in 24-hour form, for example "05/03/2021 14:07:09".
                String time= convertDate(""+ new Date().getTime(), "dd/MM/yyyy HH:mm:ss");
                notice.setTime(time);

                ReportDataSource dataSource=new ReportDataSource(getApplicationContext());
                dataSource.open();
                dataSource.insertNoticeToDB(notice);
                dataSource.close();
                selectCurrentFragment(7);

            }catch (Exception ex){
                Print.message("Got PUSH Exception", ex.toString());
                selectCurrentFragment(0);
            }

        }else{
            Print.message("PUSH Extra is Null");
        }
    }

    /**
     * Takes epoch milliseconds as a decimal string; a non-numeric value throws
     * NumberFormatException, which the caller's catch handles. For example, "0" on a device set to
     * UTC formats as "01/01/1970 00:00:00" with the pattern used above.
     */
    private String convertDate(String dateInMilliseconds,String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings action opens the site address through StartActivity.toebsite instead of
        // showing a settings screen inside the app.
        if (id == R.id.action_settings) {
            StartActivity.toebsite(con, "https://phpmap.example/");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        selectDrawerItem(item);
        // Returning true tells the NavigationView to display the tapped item as selected.
        return true;
    }


    @SuppressWarnings("StatementWithEmptyBody")
    public void selectDrawerItem(MenuItem menuItem) {
        // Maps the tapped item's id to a fragment class, a tag and an optional page URL. Send
        // report starts FormActivity and leaves isMenuItem false, so the current fragment, the
        // checked item and the title stay as they are. Any id not listed falls back to
        // HomeFragment. Every fragment receives the URL under "PAGEURL", as an empty string for
        // pages that are not web views.
        Fragment fragment = null;
        Bundle bundle=new Bundle();
        Class fragmentClass = null;
       String pageUrl="";
        boolean isMenuItem=false;
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();

        if (id == R.id.nav_home) {
            fragmentClass = HomeFragment.class;
            fragmentTag="home";
            isMenuItem=true;
        } else if (id == R.id.nav_sendreport) {
            fragmentTag="sendReport";
            AppConstant.isSaved=false;
            StartActivity.toActivity(con, FormActivity.class);
        } else if (id == R.id.nav_howtouse) {
            fragmentTag="howtouse";
            fragmentClass = WebViewFragment.class;
            pageUrl=AllURL.getHowToUse();
            isMenuItem=true;
        } else if (id==R.id.quicknotice){
            fragmentTag="quicknotice";
            fragmentClass = NoticeFragment.class;
            isMenuItem=true;
        }else if(id==R.id.nav_aboutus){
            fragmentTag="about";
            pageUrl="https://phpmap.example/";
            fragmentClass=WebViewFragment.class;
            isMenuItem=true;
        }else if( id==R.id.nav_tos){
            fragmentTag="tos";
            fragmentClass=WebViewFragment.class;
            pageUrl=AllURL.getTOS();
            isMenuItem=true;

        } else if (id==R.id.discrictwisereport){
            fragmentTag="districtwise";
            AppConstant.showReportList=true;
            fragmentClass=DistrictWiseFragment.class;
            isMenuItem=true;
        } else if (id==R.id.nav_sent){
            fragmentTag="sent";
            fragmentClass=SentFragment.class;
            isMenuItem=true;

        }  else if ( id==R.id.zonewiselocation){
            fragmentTag = "Office list";
            fragmentClass= DudokOfficeFragment.class;
            isMenuItem=true;
        } else if (id==R.id.nav_share) {
            fragmentTag="share";
            fragmentClass=ShareFragment.class;
            isMenuItem=true;
        } else if(id==R.id.nav_saved){
            fragmentClass=SavedFragment.class;
            fragmentTag = "save";
            isMenuItem=true;
        } else if(id==R.id.nav_reward){
            fragmentClass=WebViewFragment.class;
            fragmentTag = "reward";
            // The reward URL is built from the stored user id at the moment of the tap, so it
            // follows whoever is logged in then.
            pageUrl=AllURL.getReward(PersistentUser.getInstance().getUserID(con));
            isMenuItem=true;
        }else{
            fragmentTag="home";
            fragmentClass=HomeFragment.class;
            isMenuItem=true;
        }

        if(isMenuItem){
            try {
                // Creates the fragment reflectively, which requires a public no-argument
                // constructor on the chosen class.
                fragment = (Fragment) fragmentClass.newInstance();
                bundle.putString("PAGEURL", pageUrl);
                fragment.setArguments(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // replace removes whatever fragment is in flContent and adds the new one under
            // fragmentTag. No back-stack entry is added, so back does not return to the previous
            // page.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,fragment,fragmentTag).commit();
            // Marks the item checked and takes its title as the activity title, only for items
            // that show a fragment.
            menuItem.setChecked(true);
            setTitle(menuItem.getTitle());
        }
        drawer.closeDrawers();


        // Logs the tag after the drawers close, including tags of items that started an activity
        // instead of showing a fragment.
        KeyValue keyValue = new KeyValue("Main activity", fragmentTag);
        AppConstant.logUserProperty(con, keyValue);

    }

    public void selectCurrentFragment(int position){
        // The position counts top-level drawer menu entries in order; a position past the last
        // entry makes getItem throw.
        MenuItem item = navigationView.getMenu().getItem(position);
        selectDrawerItem(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login or logout made in another screen once the
        // user comes back.
        updateProfileInfo();
    }

    //This method will show/update user profile information
    public void updateProfileInfo() {
        // Logged-in users see their stored name, email and image, with the launcher icon shown
        // while Picasso loads. Otherwise the header resets to the app name, the generic email text
        // and the launcher icon. Errors raised when starting the image load are ignored, so the
        // text fields still update.
        if(PersistentUser.getInstance().isLogged(con)){
            try {
                Picasso.with(this).load(PersistentUser.getInstance().getUserImage(con)).placeholder(
                        R.mipmap.ic_launcher).into(userProfileImage);
            }catch (Exception ex) {

            }
            userNameView.setText(PersistentUser.getInstance().getUserName(con));
            userEmailView.setText(PersistentUser.getInstance().getUserEmail(con));
            loginTextView.setVisibility(View.VISIBLE);
            loginTextView.setText(getString(R.string.profile));
        }else{

            userProfileImage.setImageResource(R.mipmap.ic_launcher);
            userNameView.setText(getString(R.string.app_name));
            userEmailView.setText(getString(R.string.email));
            loginTextView.setText(getString(R.string.login));
            loginTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key (returns true) and shows the exit confirmation instead of the
        // default back handling, unless the drawer is open: onBackPressed then closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !drawer.isDrawerOpen(GravityCompat.START)) {
            exitFromApp();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exitFromApp() {
        // Shows a title-less dialog from the exitfromappdialog layout. The yes area cancels it and
        // finishes the activity, and the not-now area only cancels it. The views are looked up in
        // the dialog's content after show.
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exitfromappdialog);
        dialog.show();

        LinearLayout yeslay = (LinearLayout) dialog.findViewById(R.id.exitdialogyeslay);
        LinearLayout notnowlay = (LinearLayout) dialog.findViewById(R.id.exitdialognotnowlay);
        yeslay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                finish();
            }
        });
        notnowlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });
    }
}
