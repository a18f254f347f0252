/*
 * Runs ReportListActivity under Robolectric against the harness's server rule, checking the
 * message each refusal gives and then that a recycled row loses its earlier photo. The first test
 * builds the activity four times in one method and changes one condition between builds: no login,
 * logged in with nothing stored, server stopped, then offline. Each step keeps the changes made
 * before it, so the offline case also runs with the server stopped and the user logged in.
 */
package com.zenbetra.phpmap;

import android.widget.ListView;

import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AppConstant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The nearby reports list's refusals: logged out, no reports on the server (status "0"), a failed request, offline. */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void loggedOutEmptyAndOfflineEachShowTheirMessage() {
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        // With no login yet, the login-first text is expected as the alert straight after setup,
        // with no waiting.
        assertEquals(list.getString(R.string.loginfirst), AppHarness.alertMessage());

        PersistentUser.getInstance().setLogin(list);
        list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        AppHarness.waitFor(() -> "No report found".equals(AppHarness.alertMessage()));
        // An empty answer leaves the list with no adapter at all, not an empty one.
        assertNull(((ListView) list.findViewById(R.id.reportitemlist)).getAdapter());

        server.stop();
        Robolectric.buildActivity(ReportListActivity.class).setup();
        // The failed request's message is read through afterBusy rather than alertMessage, and the
        // expected text comes from the first activity's resources.
        assertEquals(list.getString(R.string.requestfailed), AppHarness.afterBusy());

        AppHarness.offline();
        Robolectric.buildActivity(ReportListActivity.class).setup();
        assertEquals(list.getString(R.string.checkInternet), AppHarness.alertMessage());
    }

    /** A row reused for a report without photos shows the placeholder, not the photo it showed before. */
    @Test
    public void aReusedRowDropsTheEarlierReportsPhoto() throws Exception {
        // The last argument gives the first report a photo and the second none, so a row first
        // used for one and then reused for the other must swap its photo for the placeholder.
        AppHarness.sendReport("7", "Broken culvert by the bazaar", "22.36,91.78", true);
        AppHarness.sendReport("7", "Pothole near the school gate", "23.82,90.36", false);
        // The position is set to the first report's point, 22.36,91.78, before the list is built.
        AppConstant.latitude = 22.36;
        AppConstant.longitude = 91.78;
        PersistentUser.getInstance().setLogin(AppHarness.app());
        ListView list = Robolectric.buildActivity(ReportListActivity.class).setup().get().findViewById(R.id.reportitemlist);
        AppHarness.waitFor(() -> list.getChildCount() == 2);
        assertEquals(R.drawable.ic_image, AppHarness.photoOfReusedRow(list));
    }
}
