/*
 * Drives FormActivity under Robolectric, with the AppHarness.Server rule as the server it sends
 * to, and checks the save checks, storage through ReportDataSource, and sending. setUp grants
 * permissions, resets the static AppConstant fields and registers a camera activity. Each test
 * then calls open() before it touches the form. recordVideo and takePhoto play the camera by
 * answering the capture request the form started. fillReport combines them with typed fields into
 * a report that passes every save check, so the send tests need only call it.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New report form: its checks in order, saving on the phone and sending to the server. */
@RunWith(RobolectricTestRunner.class)
public class FormActivityTest {
    /**
     * One server per test; the no-answer test stops it, and the send test reads reports back from
     * server.url().
     */
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();
    /**
     * Kept so a test can pause and resume the form, for example to make it read a new location.
     */
    private ActivityController<FormActivity> controller;
    private FormActivity form;
    /**
     * Set by recordVideo; later used as the expected saved path and to find the photos in the same
     * directory.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // Granted up front so the tests reach the form's own checks rather than a permission
        // request.
        AppHarness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These AppConstant fields are static and outlive a test, so a saved flag, road or
        // position from an earlier test would otherwise carry into the next form.
        AppConstant.isSaved = false;
        AppConstant.currentRoad = null;
        AppConstant.latitude = AppConstant.longitude = 0;
        // A made-up camera with a default-category filter for ACTION_VIDEO_CAPTURE, so the video
        // capture intent resolves to an installed activity inside the test.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Record");
        ShadowPackageManager pm = shadowOf(AppHarness.app().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
    }

    private void open() {
        // setup() runs the form through create, start and resume, so its views and click handlers
        // are ready.
        controller = Robolectric.buildActivity(FormActivity.class).setup();
        form = controller.get();
    }

    private String press(int button) {
        // Returns the message AppHarness.alertMessage() reports after the click; the tests compare
        // it with each check's text.
        form.findViewById(button).performClick();
        return AppHarness.alertMessage();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The camera app writes the video where the form asked and answers OK. */
    private void recordVideo() throws Exception {
        form.findViewById(R.id.formVideoView).performClick();
        // Takes the intent the form started for a result; the action check shows which capture the
        // click asked for.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, asked.getAction());
        // The form chose the output file through EXTRA_OUTPUT; writing bytes there gives it a
        // non-empty video, and the null result data matches a camera that saved to that file.
        video = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(video.toPath(), "a short video".getBytes());
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, null);
    }

    /** Without an output file the camera hands back a small bitmap in the "data" extra. */
    private void takePhoto(int view) {
        form.findViewById(view).performClick();
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // An 8 by 8 bitmap is enough; the save test checks only that the stored image files are
        // non-empty.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /**
     * Values chosen to pass each check traced in the save test: an 11-character title, a
     * description over 30 characters, an 11-digit number and a report type.
     */
    private void fillReport() throws Exception {
        recordVideo();
        takePhoto(R.id.formImageView1);
        takePhoto(R.id.formImageView2);
        type(R.id.formtitleview, "Broken pipe");
        type(R.id.formdescriptionview, "Water leaks from the main pipe all day");
        type(R.id.formcontactnumberview, "01712345678");
        type(R.id.reportType, "quarantine");
    }

    private static String toast() {
        return AppHarness.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    /** Save stops at each missing or short item with its message, in the form's order, then stores the report. */
    @Test
    public void saveChecksEachItemInOrderThenStoresTheReportAndCloses() throws Exception {
        // A latitude of 0 makes save ask for the location settings; after the fix moves to 23.81,
        // the pause and resume let the form read it again.
        AppHarness.lastKnownLocation(0, 90.41);
        open();
        assertEquals("Location is not enabled. Do you want to go to the settings menu?", press(R.id.formSaveButton));
        AppHarness.lastKnownLocation(23.81, 90.41);
        controller.pause().resume();
        assertEquals(form.getString(R.string.recordvideo), press(R.id.formSaveButton));
        recordVideo();
        assertEquals(form.getString(R.string.takefirstpicture), press(R.id.formSaveButton));
        takePhoto(R.id.formImageView1);
        assertEquals(form.getString(R.string.takeanotherphoto), press(R.id.formSaveButton));
        takePhoto(R.id.formImageView2);
        assertEquals(form.getString(R.string.entertitle), press(R.id.formSaveButton));
        // "Broken pi" has 9 characters and is refused, while "Broken pip" has 10 and passes, so 10
        // is the shortest title accepted.
        type(R.id.formtitleview, "Broken pi");
        assertEquals(form.getString(R.string.rastarnamelikhun), press(R.id.formSaveButton));
        type(R.id.formtitleview, "Broken pip");
        assertEquals(form.getString(R.string.enterdescription), press(R.id.formSaveButton));
        // This description has 29 characters and is refused; adding the "e" makes 30 and passes.
        type(R.id.formdescriptionview, "Water leaks from the main pip");
        assertEquals(form.getString(R.string.rastarbiboronlikhun), press(R.id.formSaveButton));
        type(R.id.formdescriptionview, "Water leaks from the main pipe");
        assertEquals(form.getString(R.string.PleaseEnterPhoneNo), press(R.id.formSaveButton));
        // Nine digits are refused and ten digits pass.
        type(R.id.formcontactnumberview, "017123456");
        assertEquals(form.getString(R.string.entervalidnumber), press(R.id.formSaveButton));
        type(R.id.formcontactnumberview, "0171234567");
        assertEquals("Select the report category", press(R.id.formSaveButton));
        // The category is the last check, and the form stays open through every refusal.
        assertFalse(form.isFinishing());
        type(R.id.reportType, "quarantine");
        // A plain click rather than press, because success finishes the form and shows a toast
        // rather than a dialog.
        form.findViewById(R.id.formSaveButton).performClick();

        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.savedlocally), toast());
        ReportDataSource rds = new ReportDataSource(form);
        rds.open();
        List<Road> saved = rds.getAllRoads();
        assertEquals(1, saved.size());
        Road road = saved.get(0);
        // The position is stored as "lat,lng" text, 23.81,90.41 here, and the video path is the
        // exact file recordVideo wrote.
        assertEquals("Broken pip|Water leaks from the main pipe|0171234567|23.81,90.41|" + video.getAbsolutePath(),
                road.getTitle() + "|" + road.getDescription() + "|" + road.getContact_number() + "|"
                        + road.getGeopoint() + "|" + road.getVideoFile());
        // Non-empty files show the photos from the result data were written to disk.
        assertTrue(new File(road.getImageFile1()).length() > 0);
        assertTrue(new File(road.getImageFile2()).length() > 0);
    }

    /** After a saved report was opened and left, Home's tile opens an empty form, and Save stores the new position. */
    @Test
    public void homesTileOpensAnEmptyFormAfterASavedReportWasOpened() throws Exception {
        // The first report is saved and then opened from ActivitySaved's list, and that form is
        // torn down; the form opened from Home afterwards must start empty.
        AppHarness.lastKnownLocation(23.7, 90.3);
        open();
        fillReport();
        form.findViewById(R.id.formSaveButton).performClick();
        ActivitySaved saved = Robolectric.buildActivity(ActivitySaved.class).setup().get();
        // Runs pending main-thread work so the list lays out its rows before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) saved.findViewById(R.id.saveditemlist)).getChildAt(0).performClick();
        // The list click started the form from the application context, so the intent is read from
        // the application's shadow.
        Robolectric.buildActivity(FormActivity.class, shadowOf(AppHarness.app()).getNextStartedActivity()).setup()
                .pause().stop().destroy();

        AppHarness.lastKnownLocation(23.81, 90.41);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.actionCreateReport).performClick();
        controller = Robolectric.buildActivity(FormActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        form = controller.get();
        // The three fields are joined with "|", so "||" means all three are empty.
        assertEquals("||", ((EditText) form.findViewById(R.id.formtitleview)).getText() + "|"
                + ((EditText) form.findViewById(R.id.formdescriptionview)).getText() + "|"
                + ((EditText) form.findViewById(R.id.formcontactnumberview)).getText());
        fillReport();
        form.findViewById(R.id.formSaveButton).performClick();
        ReportDataSource rds = new ReportDataSource(form);
        rds.open();
        List<Road> roads = rds.getAllRoads();
        assertEquals(2, roads.size());
        // The new report is second in getAllRoads and holds the position set just before Home
        // opened.
        assertEquals("23.81,90.41", roads.get(1).getGeopoint());
    }

    /** Offline the report stays; online it reaches the server with its three files, fields and report type, and the local files go. */
    @Test
    public void sendDeliversTheReportWithItsFilesAndRemovesThem() throws Exception {
        // User id 5 is the id the server files the report under, which getMyReports/5 reads back.
        PersistentUser.getInstance().setUserID(AppHarness.app(), "5");
        AppHarness.lastKnownLocation(23.81, 90.41);
        open();
        fillReport();
        type(R.id.subCategory, "Drainage");
        ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept before AppHarness.offline() so it can be restored once
        // the offline message is checked.
        NetworkInfo online = cm.getActiveNetworkInfo();
        AppHarness.offline();
        assertEquals(form.getString(R.string.checkInternet), press(R.id.formSendButton));
        assertFalse(form.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);

        // The photos are the files named IMG_ in the video's directory; sorted by name, the first
        // and last are taken as the two photos.
        File[] photos = video.getParentFile().listFiles((dir, name) -> name.startsWith("IMG_"));
        Arrays.sort(photos);
        File[] files = {video, photos[0], photos[photos.length - 1]};
        byte[][] bytes = new byte[3][];
        // Bytes are read before sending because the local files are expected to be gone
        // afterwards.
        for (int i = 0; i < 3; i++) bytes[i] = Files.readAllBytes(files[i].toPath());
        form.findViewById(R.id.formSendButton).performClick();
        // Sending completes asynchronously, so the test polls until the form finishes.
        AppHarness.waitFor(form::isFinishing);

        assertEquals("Report sent. Thank you!", toast());
        for (File f : files) assertFalse(f.exists());
        // The report comes back as the first entry of "allRoads" in the server's JSON.
        JSONObject report = new JSONObject(HttpRequest.get(server.url() + "getMyReports/5").body())
                .getJSONArray("allRoads").getJSONObject(0);
        assertEquals("Broken pipe|quarantine|Water leaks from the main pipe all day|01712345678|23.81,90.41",
                report.getString("title") + "|" + report.getString("type") + "|" + report.getString("description")
                        + "|" + report.getString("contact_number") + "|" + report.getString("geopoint"));
        String[] urls = report.getString("attachments").split(",");
        assertEquals(3, urls.length);
        // Each attachment URL must serve the bytes of its file, in the order video, first photo,
        // second photo.
        for (int i = 0; i < 3; i++) assertArrayEquals(bytes[i], HttpRequest.get(urls[i]).bytes());
    }

    /** A send that gets no answer says so and leaves the form open with its files. */
    @Test
    public void sendWithoutAnAnswerKeepsTheFormAndItsFiles() throws Exception {
        AppHarness.lastKnownLocation(23.81, 90.41);
        open();
        fillReport();
        // With the server stopped, the send gets no answer; the message is read once the busy
        // state ends.
        server.stop();
        form.findViewById(R.id.formSendButton).performClick();
        assertEquals(form.getString(R.string.requestfailed), AppHarness.afterBusy());
        assertFalse(form.isFinishing());
        assertTrue(video.exists());
    }
}
