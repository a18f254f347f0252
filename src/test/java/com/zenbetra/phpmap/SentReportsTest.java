/*
 * Checks FragmentViewActivity opened with the key SENT_REPORT. The screen lists the logged-in
 * user's reports from the test server, and the tests follow a row to SentDetailsActivity and a
 * photo to PhotoViewerActivity. AppHarness.sendReport puts reports on the server under a user ID,
 * and logIn stores the ID and the login flag, so only that ID's reports are expected in the list.
 * The last test chains three cases in one method: a user with no reports, the server stopped, then
 * offline. Each case keeps the changes made before it.
 */
package com.zenbetra.phpmap;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AppConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the user's sent reports from the server, a report's details and its photos. */
@RunWith(RobolectricTestRunner.class)
public class SentReportsTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    /**
     * Each call builds a new activity with the SENT_REPORT extra, so each call makes its own
     * request.
     */
    private static FragmentViewActivity openSent() {
        return Robolectric.buildActivity(FragmentViewActivity.class, new Intent(AppHarness.app(),
                FragmentViewActivity.class).putExtra("key", "SENT_REPORT")).setup().get();
    }

    private static void logIn(String id) {
        // Stores the ID the list will ask the server about, then marks the user logged in.
        PersistentUser.getInstance().setUserID(AppHarness.app(), id);
        PersistentUser.getInstance().setLogin(AppHarness.app());
    }

    /** Job 11: the list, a report's details and its photos moving next and back. */
    @Test
    public void listsTheUsersReportsAndAReportOpensItsDetailsAndPhotos() {
        // Two of the three reports belong to user 7, so the list should hold exactly two rows and
        // no row of user 8.
        AppHarness.sendReport("7", "Broken culvert by the bazaar", "22.36,91.78");
        AppHarness.sendReport("8", "Another user's report", "22.36,91.78");
        AppHarness.sendReport("7", "Pothole near the school gate", "23.82,90.36");
        logIn("7");
        FragmentViewActivity sent = openSent();
        ListView list = sent.findViewById(R.id.sentitemlist);
        AppHarness.waitFor(() -> list.getChildCount() == 2);
        List<String> rows = AppHarness.texts(list);
        // The first report sent must be the first row; the other is only checked to be present
        // somewhere.
        assertEquals("Broken culvert by the bazaar", rows.get(0));
        assertTrue(rows.toString(), rows.contains("Pothole near the school gate"));
        assertFalse(rows.toString(), rows.contains("Another user's report"));

        list.getChildAt(0).performClick();
        // The row click's intent is taken from the shadow and the details activity is built from
        // it by hand.
        Intent details = shadowOf(sent).getNextStartedActivity();
        SentDetailsActivity detailsScreen = Robolectric.buildActivity(SentDetailsActivity.class, details).setup().get();
        List<String> shown = AppHarness.texts(detailsScreen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Title: Broken culvert by the bazaar"));
        assertTrue(shown.toString(), shown.contains("Pending - Received, not yet reviewed"));
        assertTrue(shown.toString(), shown.contains("Chattogram"));
        assertTrue(shown.toString(), shown.contains("Likes: 0 - Dislikes: 0"));
        // Besides the fixed texts, one text must be a timestamp in the form yyyy-MM-dd HH:mm:ss.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));
        WebView description = detailsScreen.findViewById(R.id.detailsdescriptionview);
        // The description is loaded into a WebView as encoded HTML with a bold label, so it is
        // decoded before comparing.
        assertEquals("<B>Description</B>: The road surface has broken up across both lanes.",
                Uri.decode(shadowOf(description).getLastLoadData().data));

        // Clicking the second image opens the viewer at position 2 of 2.
        detailsScreen.findViewById(R.id.sentreportImageView2).performClick();
        Intent photos = shadowOf(detailsScreen).getNextStartedActivity();
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, photos).setup().get();
        TextView position = viewer.findViewById(R.id.ShowPhotobartitle);
        assertEquals("2 of 2", position.getText().toString());
        // AllScreenshots holds what the viewer pages through, and fetching its second entry gives
        // the body "photo two".
        assertEquals("photo two", ZENBETRAHttpClient.get(AppConstant.AllScreenshots.get(1)).body());
        viewer.findViewById(R.id.ShowPhotoArowLaft).performClick();
        assertEquals("1 of 2", position.getText().toString());
        viewer.findViewById(R.id.ShowPhotoArowRight).performClick();
        assertEquals("2 of 2", position.getText().toString());
        // Moving right past the last photo does not wrap round to 1; it raises the no-more-images
        // alert instead.
        viewer.findViewById(R.id.ShowPhotoArowRight).performClick();
        assertEquals("There are no more images.", AppHarness.alertMessage());
    }

    /** Job 11: without a login the list asks for it. */
    @Test
    public void notLoggedInAsksForLogin() {
        // The login is cleared before the screen is built, so the list asks for one.
        PersistentUser.getInstance().logOut(AppHarness.app());
        openSent();
        assertEquals("Please log in first.", AppHarness.alertMessage());
    }

    /** A row reused for a report without photos shows the placeholder, not the photo it showed before. */
    @Test
    public void aReusedRowDropsTheEarlierReportsPhoto() throws Exception {
        // The last argument gives the first report a photo and the second none.
        AppHarness.sendReport("7", "Broken culvert by the bazaar", "22.36,91.78", true);
        AppHarness.sendReport("7", "Pothole near the school gate", "23.82,90.36", false);
        logIn("7");
        ListView list = openSent().findViewById(R.id.sentitemlist);
        AppHarness.waitFor(() -> list.getChildCount() == 2);
        assertEquals(R.drawable.ic_image, AppHarness.photoOfReusedRow(list));
    }

    /** Offline the list says so; a user with no reports gets the server's status "0" message; a failed request says so. */
    @Test
    public void offlineAndStatusZeroShowTheirMessages() {
        // User 9 has no reports on the server, so the server answers with status 0.
        logIn("9");
        openSent();
        // Both server cases read the message through afterBusy, while the offline case reads the
        // alert right away.
        assertEquals("No report found", AppHarness.afterBusy());
        server.stop();
        openSent();
        assertEquals("The request failed. Please try again.", AppHarness.afterBusy());
        AppHarness.offline();
        openSent();
        assertEquals("No internet connection. Please check your connection and try again.", AppHarness.alertMessage());
    }
}
