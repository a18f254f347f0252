package com.zenbetra.phpmap;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.zenbetra.appbajarlib.notification.StylusBusy;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.BaseURL;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stub server, the host's permissions and network, and waiting for answers. */
public final class AppHarness {

    private AppHarness() {}

    /** Starts a new stub server on a free loopback port and points the app at it. */
    public static AppServer startServer() throws IOException {
        AppServer server = AppServer.start();
        BaseURL.setHTTP(server.url());
        return server;
    }

    /** A JUnit rule: a new stub server for each test, the app pointed at it, stopped after. */
    public static final class Server extends ExternalResource {
        public AppServer stub;

        @Override
        protected void before() throws IOException {
            stub = startServer();
        }

        @Override
        protected void after() {
            stub.stop();
        }

        public String url() {
            return stub.url();
        }

        public void stop() {
            stub.stop();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper while background requests finish, until done holds (10 s at most). */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** The message of the newest AlertDialog, or null when none was shown. */
    public static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0)
            out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** Waits while a request's busy dialog shows; then the message of the alert left after it, or null. */
    public static String afterBusy() {
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof StylusBusy)
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog() instanceof StylusBusy ? null : alertMessage();
    }

    /** Posts a form to the stub server as a second client and returns its reply. */
    public static String post(String url, String... keyValues) {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) form.put(keyValues[i], keyValues[i + 1]);
        return HttpRequest.post(url).form(form).body();
    }

    /** Registers a user on the stub server, stores them as logged in, and returns their id. */
    public static String registerAndLogIn(String name, String phone) throws JSONException {
        String id = new JSONObject(post(AllURL.getRegisterURL(), "name", name, "contact_number", phone,
                "password", "secret1")).getJSONObject("results").getString("id");
        PersistentUser.getInstance().setUserID(app(), id);
        PersistentUser.getInstance().setLogin(app());
        return id;
    }

    /** Gives the host a last known GPS fix at lat,lng. */
    public static void lastKnownLocation(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Sends a report for the user as FormActivity does: video, two photos and the fields, as multipart. */
    public static void sendReport(String userId, String title, String geolocation) {
        ZENBETRAHttpClient client = ZENBETRAHttpClient.post(AllURL.postFeedbackEntry());
        client.part("attachments[0]", "video.mp4", "text/plain", "video");
        client.part("attachments[1]", "report1.jpg", "text/plain", "photo one");
        client.part("attachments[2]", "report2.jpg", "text/plain", "photo two");
        client.part("user_id", userId);
        client.part("title", title);
        client.part("description", "The road surface has broken up across both lanes.");
        client.part("geolocation", geolocation);
        client.body();
    }

    /** Sends a report with a video and, when withPhoto, a JPEG as its first photo. */
    public static void sendReport(String userId, String title, String geolocation, boolean withPhoto) throws IOException {
        ZENBETRAHttpClient client = ZENBETRAHttpClient.post(AllURL.postFeedbackEntry());
        client.part("attachments[0]", "video.mp4", "text/plain", "video");
        if (withPhoto) {
            File photo = File.createTempFile("report", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            client.part("attachments[1]", "report1.jpg", "image/jpeg", photo);
        }
        client.part("user_id", userId);
        client.part("title", title);
        client.part("geolocation", geolocation);
        client.body();
    }

    /** Waits for the first row's photo, binds that row's view to the second report, and returns the drawable it shows then. */
    public static int photoOfReusedRow(ListView list) {
        View row = list.getChildAt(0);
        ImageView photo = row.findViewById(R.id.rowImageView);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.ic_image;
        });
        list.getAdapter().getView(1, row, list);
        return shadowOf(photo.getDrawable()).getCreatedFromResId();
    }
}
