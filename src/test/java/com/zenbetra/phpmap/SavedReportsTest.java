/*
 * Checks the two screens that list reports kept in the local database: the saved panel of
 * FragmentViewActivity, reached from LoginActivity, and ActivitySaved. Each test opens a saved
 * report in FormActivity and then either sends it or saves it again. save() writes reports
 * straight through ReportDataSource, with real files for the video and two photos under external
 * storage, so the form finds its attachments. rows() idles the main looper before every read of
 * the list.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.Road;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Saved reports, from the profile panel and from ActivitySaved: listed, opened in the form and sent. */
@RunWith(RobolectricTestRunner.class)
public class SavedReportsTest {
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Before
    public void setUp() throws Exception {
        // Both location permissions are granted before any activity is built.
        AppHarness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // These AppConstant fields are static and outlive a single test, so each test resets them
        // to not saved, no current road and position 0,0.
        AppConstant.isSaved = false;
        AppConstant.currentRoad = null;
        AppConstant.latitude = AppConstant.longitude = 0;
    }

    /** Stores a report whose video and photos are on the phone. */
    private static void save(String title) throws Exception {
        // File names come from the title's length, so "Broken pipe" (11 characters) gives
        // VID_11.mp4, IMG_11a.jpg and IMG_11b.jpg; two titles of the same length would share
        // files.
        File dir = new File(Environment.getExternalStorageDirectory(), "PHPMAP");
        dir.mkdirs();
        File[] files = {new File(dir, "VID_" + title.length() + ".mp4"), new File(dir, "IMG_" + title.length() + "a.jpg"),
                new File(dir, "IMG_" + title.length() + "b.jpg")};
        // The video file holds only the title's bytes, not real video data.
        Files.write(files[0].toPath(), title.getBytes());
        for (int i = 1; i < 3; i++)
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // Each photo is an 8x8 bitmap written as a JPEG at quality 90, so it is a readable
                // image file.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        Road road = new Road();
        road.setTitle(title);
        road.setDescription("Water leaks from the main pipe all day");
        road.setContact_number("01712345678");
        road.setVideoFile(files[0].getAbsolutePath());
        road.setImageFile1(files[1].getAbsolutePath());
        road.setImageFile2(files[2].getAbsolutePath());
        // The geopoint is fixed at 23.7,90.3; the first test expects this value back from the
        // server even though it sets a different last known location before sending.
        road.setGeopoint("23.7,90.3");
        road.setCreated_at("Mon Jan 05 10:00:00 GMT 2026");
        // The store is opened, written and closed on each call, so two calls leave two rows.
        ReportDataSource rds = new ReportDataSource(AppHarness.app());
        rds.open();
        rds.insertRoad(road);
        rds.close();
    }

    private static ListView rows(Activity screen) {
        // Idling the main looper runs any posted work before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.saveditemlist);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The profile panel's saved list opens a report in the form; sent, it keeps its saved place and leaves the list. */
    @Test
    public void fromTheProfilePanelASavedReportIsOpenedSentAndRemoved() throws Exception {
        PersistentUser user = PersistentUser.getInstance();
        // User ID 5 is the one whose reports are fetched from getMyReports/5 after the send.
        user.setLogin(AppHarness.app());
        user.setUserID(AppHarness.app(), "5");
        user.setPhonenumber(AppHarness.app(), "01999999999");
        save("Broken pipe");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button's started intent is taken from the login screen's shadow and built by hand,
        // because Robolectric does not start the next activity itself.
        login.findViewById(R.id.actionSaveReport).performClick();
        ActivityController<FragmentViewActivity> saved = Robolectric.buildActivity(FragmentViewActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        ListView rows = rows(saved.get());
        // A row shows the title, the description and the creation date, in that order.
        assertEquals(List.of("Broken pipe", "Water leaks from the main pipe all day", "Mon Jan 05 10:00:00 GMT 2026"),
                AppHarness.texts(rows.getChildAt(0)));

        rows.getChildAt(0).performClick();
        // The last known location is set after the click but before the form is built.
        AppHarness.lastKnownLocation(23.81, 90.41);
        // The list screen is paused here and resumed after the send, so its resume must refresh
        // the list.
        saved.pause();
        FormActivity form = Robolectric.buildActivity(FormActivity.class, shadowOf(saved.get()).getNextStartedActivity())
                .setup().get();
        assertEquals("Broken pipe|Water leaks from the main pipe all day|01712345678", text(form, R.id.formtitleview)
                + "|" + text(form, R.id.formdescriptionview) + "|" + text(form, R.id.formcontactnumberview));
        ((EditText) form.findViewById(R.id.reportType)).setText("quarantine");
        form.findViewById(R.id.formSendButton).performClick();
        // The test waits until the form is finishing, which the send leads to.
        AppHarness.waitFor(form::isFinishing);

        // The test server is asked for user 5's reports over HTTP, and the first entry must carry
        // the saved title and geopoint.
        JSONObject report = new JSONObject(HttpRequest.get(server.url() + "getMyReports/5").body())
                .getJSONArray("allRoads").getJSONObject(0);
        assertEquals("Broken pipe|23.7,90.3", report.getString("title") + "|" + report.getString("geopoint"));
        // After resume the list is hidden and the empty text shows, so the sent report has left
        // the saved list.
        saved.resume();
        assertEquals(View.GONE, rows(saved.get()).getVisibility());
        assertEquals(View.VISIBLE, saved.get().findViewById(R.id.nosaveddataview).getVisibility());
    }

    /** ActivitySaved shows its empty text, then lists the saved reports; a row opens the form, and saving it replaces the row. */
    @Test
    public void activitySavedShowsItsEmptyTextThenListsAndOpensTheReports() throws Exception {
        ActivityController<ActivitySaved> screen = Robolectric.buildActivity(ActivitySaved.class).setup();
        // Nothing is stored yet, so the list is hidden and the empty text is visible.
        assertEquals(View.GONE, rows(screen.get()).getVisibility());
        assertEquals("No saved reports yet", text(screen.get(), R.id.nosaveddataview));
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.nosaveddataview).getVisibility());

        save("Broken pipe");
        save("Open manhole cover");
        // The rows appear only after this pause and resume, so the screen reloads its data on
        // resume.
        screen.pause().resume();
        ListView rows = rows(screen.get());
        assertEquals(View.GONE, screen.get().findViewById(R.id.nosaveddataview).getVisibility());
        assertEquals(2, rows.getChildCount());
        // Rows follow insertion order: the second saved report sits at index 1.
        assertEquals("Open manhole cover", AppHarness.texts(rows.getChildAt(1)).get(0));

        rows.getChildAt(1).performClick();
        AppHarness.lastKnownLocation(23.81, 90.41);
        // Here the started intent is read from the application's shadow, not the activity's.
        Intent next = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), next.getComponent().getClassName());
        FormActivity form = Robolectric.buildActivity(FormActivity.class, next).setup().get();
        assertEquals("Open manhole cover", text(form, R.id.formtitleview));

        ((EditText) form.findViewById(R.id.formtitleview)).setText("Open manhole cover on the main road");
        ((EditText) form.findViewById(R.id.reportType)).setText("quarantine");
        form.findViewById(R.id.formSaveButton).performClick();
        ReportDataSource rds = new ReportDataSource(form);
        rds.open();
        List<Road> roads = rds.getAllRoads();
        // Saving an opened report replaces it rather than adding one: the count stays at 2 and the
        // second row now has the edited title.
        assertEquals(2, roads.size());
        assertEquals("Open manhole cover on the main road", roads.get(1).getTitle());
    }
}
