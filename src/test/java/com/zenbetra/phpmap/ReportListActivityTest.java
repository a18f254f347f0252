package com.zenbetra.phpmap;

import android.widget.ListView;

import com.zenbetra.appbajarlib.storage.PersistentUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The nearby reports list's refusals: logged out, no reports on the server (status "0"), offline. */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Test
    public void loggedOutEmptyAndOfflineEachShowTheirMessage() {
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        assertEquals(list.getString(R.string.loginfirst), AppHarness.alertMessage());

        PersistentUser.getInstance().setLogin(list);
        list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        AppHarness.waitFor(() -> "No report found".equals(AppHarness.alertMessage()));
        assertNull(((ListView) list.findViewById(R.id.reportitemlist)).getAdapter());

        AppHarness.offline();
        Robolectric.buildActivity(ReportListActivity.class).setup();
        assertEquals(list.getString(R.string.checkInternet), AppHarness.alertMessage());
    }
}
