package com.zenbetra.phpmap;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetra.phpmap.Utils.AppConstant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screen MainActivity opens on: markers, their info windows, fixes and the map type. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();
    private LocationManager locations;

    @Before
    public void setUp() throws Exception {
        AppHarness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) AppHarness.app().getSystemService(Context.LOCATION_SERVICE);
        AppConstant.selectedOr = null;
        AppConstant.isSaved = true;
    }

    /** A last known location shows the own marker and the server's organisations; their windows open their screens. */
    @Test
    public void markersAndTheirInfoWindowsOpenTheirScreens() {
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(23.81, 90.41));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View map = main.findViewById(R.id.mapwhere);
        waitWithClock(() -> AppHarness.texts(map).size() == 5);
        assertEquals("Map at 23.81000, 90.41000 (zoom 7)", AppHarness.texts(map).get(0));
        assertEquals(Set.of("My location", "Mirpur Community Hospital", "Gulshan Police Station",
                "Chattogram Fire Station"), new HashSet<>(AppHarness.texts(map).subList(1, 5)));

        openInfoWindow(map, "Gulshan Police Station");
        Intent spot = shadowOf(main).getNextStartedActivity();
        assertEquals(SpotProfile.class.getName(), spot.getComponent().getClassName());
        SpotProfile profile = Robolectric.buildActivity(SpotProfile.class, spot).setup().get();
        assertEquals(List.of("Gulshan Police Station", "গুলশান, ঢাকা, ঢাকা", "01710000002", "Dhaka",
                "https://police.example.org", "Police help desk for traffic and public safety"),
                AppHarness.texts(profile.getWindow().getDecorView()).subList(1, 7));

        openInfoWindow(map, "My location");
        assertEquals(FormActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppConstant.isSaved);
    }

    /** Without a location it asks to turn it on; the next fix centres the map, draws the markers and reaches the server. */
    @Test
    public void withoutALocationAsksForItAndANewFixRedrawsAndReachesTheServer() throws Exception {
        String userId = AppHarness.registerAndLogIn("Rahim Uddin", "01811111111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Turn on location service", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        shadowOf(locations).simulateLocation(fix(22.36, 91.78));
        View map = main.findViewById(R.id.mapwhere);
        waitWithClock(() -> AppHarness.texts(map).size() == 5 && serverUser(userId).containsKey("lat"));
        assertEquals("Map at 22.36000, 91.78000 (zoom 7)", AppHarness.texts(map).get(0));
        assertTrue(AppHarness.texts(map).contains("My location"));
        assertEquals("22.36", serverUser(userId).get("lat"));
        assertEquals("91.78", serverUser(userId).get("lng"));
        assertEquals(22.36, AppConstant.latitude, 1e-9);
    }

    /** Offline, a fix still shows the own marker but says so, and neither loads organisations nor sends the position. */
    @Test
    public void offlineAFixShowsOnlyTheOwnMarker() throws Exception {
        String userId = AppHarness.registerAndLogIn("Rahim Uddin", "01811111111");
        AppHarness.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(locations).simulateLocation(fix(23.81, 90.41));
        View map = main.findViewById(R.id.mapwhere);
        AppHarness.waitFor(() -> AppHarness.texts(map).contains("My location"));
        assertEquals(main.getString(R.string.checkInternet), ShadowToast.getTextOfLatestToast());
        assertEquals(2, AppHarness.texts(map).size());
        assertFalse(serverUser(userId).containsKey("lat"));
    }

    /** The map type dialog starts on the road map and a choice changes the type it shows next time. */
    @Test
    public void mapTypeDialogChangesTheType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mapbutton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Map Type", shadowOf(dialog).getTitle().toString());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        main.findViewById(R.id.mapbutton).performClick();
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    /** Recreated with a saved location before its map is ready, the screen draws the markers again. */
    @Test
    public void recreatedWithASavedLocationDrawsTheMarkersAgain() {
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(23.81, 90.41));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitWithClock(() -> AppHarness.texts(controller.get().findViewById(R.id.mapwhere)).size() == 5);
        controller.recreate();
        waitWithClock(() -> AppHarness.texts(controller.get().findViewById(R.id.mapwhere)).size() == 5);
    }

    /** Refresh tapped while the location client still connects waits for it, and the next fix is drawn. */
    @Test
    public void refreshWhileConnectingDrawsTheNextFix() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().get();
        main.findViewById(R.id.refreshmapbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(locations).simulateLocation(fix(22.36, 91.78));
        AppHarness.waitFor(() -> AppHarness.texts(main.findViewById(R.id.mapwhere)).contains("My location"));
    }

    /** When the organisations can't be fetched the map says the request failed. */
    @Test
    public void failedOrganisationRequestSaysSo() {
        server.stop();
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(23.81, 90.41));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.waitFor(() -> main.getString(R.string.requestfailed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picasso hands its bitmaps to the main thread in delayed batches, so the clock has to move. */
    private static void waitWithClock(BooleanSupplier done) {
        AppHarness.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Taps the marker's line in the map's list, then the info window that opens under it. */
    private static void openInfoWindow(View map, String title) {
        find(map, title).performClick();
        TextView line = find(map, title);
        ViewGroup list = (ViewGroup) line.getParent();
        list.getChildAt(list.indexOfChild(line) + 1).performClick();
    }

    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The server keeps positions without any endpoint that reads them back, so its user is read directly. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> serverUser(String id) {
        try {
            java.lang.reflect.Field users = AppServer.class.getDeclaredField("users");
            users.setAccessible(true);
            synchronized (server.stub) {
                for (Map<String, Object> user : (List<Map<String, Object>>) users.get(server.stub))
                    if (id.equals(user.get("id"))) return new HashMap<>(user);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }
}
