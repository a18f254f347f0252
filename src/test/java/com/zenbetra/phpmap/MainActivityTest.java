/*
 * Exercises the drawer screen. setUp grants location permissions, stores user id "7" and starts
 * MainActivity through the launcher intent found by PackageManager, so every test fails if
 * MainActivity is not a launcher entry. Tests drive the NavigationView menu, the options menu, the
 * back key and new intents, idle the main looper so fragment changes are committed, then read the
 * fragment in flContent. Shown text is checked with AppHarness.texts over a view tree.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.fragements.DistrictWiseFragment;
import com.zenbetra.phpmap.fragements.DudokOfficeFragment;
import com.zenbetra.phpmap.fragements.HomeFragment;
import com.zenbetra.phpmap.fragements.NoticeFragment;
import com.zenbetra.phpmap.fragements.SavedFragment;
import com.zenbetra.phpmap.fragements.SentFragment;
import com.zenbetra.phpmap.fragements.ShareFragment;
import com.zenbetra.phpmap.fragements.WebViewFragment;
import com.zenbetra.phpmap.model.Notice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer screen: its items, header, website link, exit question and pushed notices. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The drawer's web pages are expected at addresses under server.url().
     */
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();
    /**
     * Kept so a test can pause and resume the same activity or deliver a new intent to it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Granted before the activity is built, so the map screen that opens first has location
        // access from the start.
        AppHarness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only the id is stored, not a login; the id shows up in the expected reward address
        // "getReward/7", and the sent-reports item still asks the user to log in first.
        PersistentUser.getInstance().setUserID(AppHarness.app(), "7");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AppHarness.app().getPackageName());
        // Scans the package's launcher activities for MainActivity; entry stays null if none
        // matches.
        ResolveInfo entry = null;
        for (ResolveInfo info : AppHarness.app().getPackageManager().queryIntentActivities(launch, 0))
            if (info.activityInfo.name.equals(MainActivity.class.getName())) entry = info;
        assertNotNull("MainActivity is a launcher entry", entry);
        // The launch intent keeps ACTION_MAIN and the launcher category and is narrowed to
        // MainActivity's class, as a start from the home screen would be.
        controller = Robolectric.buildActivity(MainActivity.class, launch.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup();
        main = controller.get();
    }

    /** It opens on the map, and each drawer item opens its screen, pages at their addresses. */
    @Test
    public void opensOnTheMapAndEachDrawerItemOpensItsScreen() {
        assertTrue(content() instanceof HomeFragment);
        assertTrue(AppHarness.texts(main.findViewById(R.id.mapwhere)).contains("Map"));
        // Each row holds a menu id, the fragment class it must show, and a value read by class:
        // the loaded URL for WebViewFragment, the alert message for SentFragment, a shown text for
        // the others, or null for no text check. nav_home comes last so the loop ends back on the
        // map, which the check after the loop relies on.
        Object[][] items = {
                {R.id.nav_howtouse, WebViewFragment.class, server.url() + "getHowToUse"},
                {R.id.nav_aboutus, WebViewFragment.class, "https://phpmap.example/"},
                {R.id.nav_tos, WebViewFragment.class, server.url() + "getPrivacyAndPolicy"},
                {R.id.nav_reward, WebViewFragment.class, server.url() + "getReward/7"},
                {R.id.quicknotice, NoticeFragment.class, "All notification will be shown here!"},
                {R.id.discrictwisereport, DistrictWiseFragment.class, null},
                {R.id.nav_sent, SentFragment.class, main.getString(R.string.loginfirst)},
                {R.id.nav_saved, SavedFragment.class, null},
                {R.id.nav_share, ShareFragment.class, null},
                {R.id.zonewiselocation, DudokOfficeFragment.class, null},
                {R.id.nav_home, HomeFragment.class, null}};
        NavigationView drawer = main.findViewById(R.id.nav_view);
        for (Object[] item : items) {
            // performIdentifierAction runs the item as a tap would.
            drawer.getMenu().performIdentifierAction((int) item[0], 0);
            // Fragment transactions commit asynchronously, so the looper is idled before content()
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(item[1], content().getClass());
            // The activity's title must follow the chosen item's title.
            assertEquals(drawer.getMenu().findItem((int) item[0]).getTitle(), main.getTitle());
            if (item[1] == WebViewFragment.class)
                assertEquals(item[2], shadowOf((WebView) main.findViewById(R.id.aboutus_webview)).getLastLoadedUrl());
            else if (item[1] == SentFragment.class)
                assertEquals(item[2], AppHarness.alertMessage());
            else if (item[2] != null)
                assertTrue(AppHarness.texts(content().getView()).contains((String) item[2]));
        }
        assertTrue(AppHarness.texts(main.findViewById(R.id.mapwhere)).contains("Map"));
        // Send report starts FormActivity instead of swapping a fragment.
        drawer.getMenu().performIdentifierAction(R.id.nav_sendreport, 0);
        assertEquals(FormActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The header shows the app until a user logs in, then that user, and its link opens the login screen. */
    @Test
    public void headerShowsTheLoggedInUser() {
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // Before any login the header shows the app name, an email label and the login link.
        assertEquals(List.of("PHP Map", "Email", "Log in"), AppHarness.texts(header));
        PersistentUser.getInstance().setLogin(main);
        PersistentUser.getInstance().setUserName(main, "Rahim Uddin");
        PersistentUser.getInstance().setUserEmail(main, "rahim@example.org");
        // The header only shows the stored user after pause and resume, which is when the screen
        // reads PersistentUser again.
        controller.pause().resume();
        assertEquals(List.of("Rahim Uddin", "rahim@example.org", "Profile"), AppHarness.texts(header));
        // The header link opens the login screen even when a user is logged in.
        header.findViewById(R.id.mainviewlogin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Settings opens the website; back asks to exit, "not now" stays and "yes" closes. */
    @Test
    public void settingsOpensTheWebsiteAndBackAsksToExit() {
        // Settings starts an ACTION_VIEW intent carrying the website address rather than a screen
        // of the app.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://phpmap.example/"), web.getData());

        // A back key press raises the exit question instead of closing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.texts(dialog.getWindow().getDecorView()).contains("Exit from the app?"));
        // "Not now" must dismiss the dialog and leave the activity running; only "yes" finishes
        // it.
        dialog.findViewById(R.id.exitdialognotnowlay).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.exitdialogyeslay).performClick();
        assertTrue(main.isFinishing());
    }

    /** A pushed title and message reaching the running screen are stored and shown on the notices screen. */
    @Test
    public void pushedNoticeIsStoredAndShown() {
        // newIntent delivers the push extras to the running activity, the path taken when the
        // screen is already open.
        controller.newIntent(new Intent(main, MainActivity.class)
                .putExtra("title", "Road closed").putExtra("message", "Mirpur road is closed for repair"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof NoticeFragment);
        List<String> shown = AppHarness.texts(content().getView());
        assertTrue(shown.containsAll(List.of("Road closed", "Mirpur road is closed for repair")));
        // The database is read directly to check that exactly one notice was stored, with the
        // message as its details and a time that is also shown.
        ReportDataSource db = new ReportDataSource(main);
        db.open();
        List<Notice> notices = db.getAllNotice();
        db.close();
        assertEquals(1, notices.size());
        assertEquals("Mirpur road is closed for repair", notices.get(0).getDetails());
        assertTrue(shown.contains(notices.get(0).getTime()));
    }

    /** Started by tapping a pushed notice, it stores the notice and opens the notices screen. */
    @Test
    public void startedFromAPushedNoticeStoresAndShowsIt() {
        // A new activity is built with the push extras at start, covering the path where tapping
        // the notice launches the app.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(AppHarness.app(), MainActivity.class)
                .putExtra("title", "Road closed").putExtra("message", "Mirpur road is closed for repair")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof NoticeFragment);
        assertTrue(AppHarness.texts(content().getView()).contains("Mirpur road is closed for repair"));
    }

    /** Back on a web page that followed a link goes back to the page before. */
    @Test
    public void webPageBackGoesToThePageBefore() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_howtouse, 0);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = main.findViewById(R.id.aboutus_webview);
        // Two history entries give the web view a page before the current one.
        shadowOf(web).pushEntryToHistory(server.url() + "getHowToUse");
        shadowOf(web).pushEntryToHistory(server.url() + "getPrivacyAndPolicy");
        ((WebViewFragment) content()).backToHome(web);
        assertEquals(server.url() + "getHowToUse", web.getUrl());
    }

    /**
     * Returns the fragment currently in the flContent container.
     */
    private Fragment content() {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }
}
