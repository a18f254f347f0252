/*
 * Exercises HomeActivity's tiles under Robolectric with the AppHarness.Server rule. Create report
 * sits behind a storage-and-camera permission request. Profile goes through the login choice and
 * the organisation login to the profile panel. The other tiles open FragmentViewActivity screens.
 * started() names what the home started next, open() clicks a tile and builds the screen from the
 * intent it started, and title() reads that screen's toolbar.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.phpmap.Utils.AllURL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's tiles (job 2). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The order matters, since assertArrayEquals compares the requested permissions position by
     * position.
     */
    private static final String[] STORAGE_AND_CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    private static String started(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        // Gives the started component's class name, or the intent's action when it has no
        // component, or null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    private static FragmentViewActivity open(HomeActivity home, int tile) {
        home.findViewById(tile).performClick();
        return Robolectric.buildActivity(FragmentViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String title(FragmentViewActivity screen) {
        return ((TextView) screen.findViewById(R.id.toolbarTextView)).getText().toString();
    }

    /** Create report asks for storage and camera; a refusal opens nothing, the grant opens the form. */
    @Test
    public void createReportOpensTheFormOnceStorageAndCameraAreGranted() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.actionCreateReport).performClick();
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(STORAGE_AND_CAMERA, asked.requestedPermissions);
        // The permission request itself is queued as a started activity with
        // ACTION_REQUEST_PERMISSIONS; the null after it shows the form did not start before an
        // answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(home));
        assertNull(started(home));
        // Both denied: only a toast, and still nothing started.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
        // The shadow grant is made first so the permission state agrees with the granted result
        // passed in.
        AppHarness.grant(STORAGE_AND_CAMERA);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission GRANTED", ShadowToast.getTextOfLatestToast());
        assertEquals(FormActivity.class.getName(), started(home));
        // Once granted, a second click starts the form at once, with no new request queued before
        // it.
        home.findViewById(R.id.actionCreateReport).performClick();
        assertEquals(FormActivity.class.getName(), started(home));
    }

    /** Profile opens the login choice when logged out; after a login the icon changes and it opens the profile panel. */
    @Test
    public void profileOpensLoginChoiceThenTheProfilePanelWithItsNewIcon() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ImageView icon = home.findViewById(R.id.actionProfile);
        // The drawable's resource id is the visible sign of the logged-out state.
        assertEquals(R.drawable.ic_user_camera_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        Intent choice = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginChooseActivity.class.getName(), choice.getComponent().getClassName());
        LoginChooseActivity choose = Robolectric.buildActivity(LoginChooseActivity.class, choice).setup().get();
        // Organisation login with id "3" and password "fire3"; a null from afterBusy means the
        // login showed no message once its work ended.
        choose.findViewById(R.id.typeOrgnization).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.loginorgidview)).setText("3");
        ((EditText) login.findViewById(R.id.loginpasswordview)).setText("fire3");
        login.findViewById(R.id.submitlogin).performClick();
        assertNull(AppHarness.afterBusy());

        // Pause and resume make home read the login state again, and the same ImageView now holds
        // the profile drawable.
        controller.pause().resume();
        assertEquals(R.drawable.img_profile, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        LoginActivity profile = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(profile.findViewById(R.id.afterloginpanel).isShown());
        // The name shown is the server's name for organisation 3.
        assertEquals("Chattogram Fire Station", ((TextView) profile.findViewById(R.id.loginusernameview)).getText().toString());
    }

    /** Share, acknowledgement, awareness and SDG goals open their screens; DPHE info only says "Coming soon". */
    @Test
    public void tilesOpenTheirScreensAndDpheInfoIsComingSoon() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentViewActivity share = open(home, R.id.actionShare);
        assertEquals("Share With", title(share));
        share.findViewById(R.id.shareimageview).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser that wraps the send intent; its text begins with the sharetosocial
        // string.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(share.getString(R.string.sharetosocial)));

        FragmentViewActivity ack = open(home, R.id.actionAcknowledgeMent);
        assertEquals("Acknowledgement", title(ack));
        assertEquals(AllURL.getAcknoledgement(), shadowOf((WebView) ack.findViewById(R.id.myWebView)).getLastLoadedUrl());

        FragmentViewActivity awareness = open(home, R.id.actionAwarness);
        assertEquals("Awareness", title(awareness));
        // The awareness and SDG lists fill asynchronously, so the test waits until the expected
        // item appears.
        AppHarness.waitFor(() -> AppHarness.texts(awareness.findViewById(R.id.awareness_list_rv)).contains("Keep the drains clear"));
        FragmentViewActivity sdg = open(home, R.id.actionSDGGoals);
        assertEquals("SDG Goals", title(sdg));
        AppHarness.waitFor(() -> AppHarness.texts(sdg.findViewById(R.id.sdg_list_rv)).contains("Goal 6: Clean water and sanitation"));

        // DPHE info only toasts; started() returns null because no screen opens.
        home.findViewById(R.id.actionDPHEInfo).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
    }
}
