/*
 * Sends two reports to the local server, sets a stored login and a current position near one of
 * them, then opens the district screen from MainActivity's navigation menu. The divisions and
 * districts come from a bundled asset. Picking a district starts ReportListActivity, which loads
 * the server's reports, and a report row starts SentDetailsActivity. Each screen is built from the
 * intent the previous one recorded, in that order.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AppConstant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** District-wise reports: the asset's divisions and districts, and a district's list of nearby reports. */
@RunWith(RobolectricTestRunner.class)
public class DistrictWiseFragmentTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @Before
    public void setUp() throws Exception {
        // Location permissions are granted before MainActivity is built, so its location-dependent
        // code runs without asking.
        AppHarness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Divisions and districts come from the asset; a district opens the server's reports nearest first, and a row its details. */
    @Test
    public void districtOpensNearbyReportsWhoseRowsOpenTheirDetails() {
        // Both reports are sent with an empty user id, so they are not tied to the logged-in user.
        // Their coordinates lie far apart.
        AppHarness.sendReport("", "Pothole near Mirpur 10", "23.8069,90.3687");
        AppHarness.sendReport("", "Broken culvert in Agrabad", "22.3290,91.8120");
        PersistentUser.getInstance().setLogin(AppHarness.app());
        // This position lies near the Agrabad report's coordinates, so nearest-first ordering must
        // put that report ahead of the Mirpur one.
        AppConstant.latitude = 22.3569;
        AppConstant.longitude = 91.7832;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.discrictwisereport, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView divisions = main.findViewById(R.id.my_recycler_view);
        // The asset yields 8 divisions and 64 districts. The names are checked in the order the
        // asset gives them.
        assertEquals(8, divisions.getAdapter().getItemCount());
        assertEquals(List.of("বরিশাল", "চট্টগ্রাম"), AppHarness.texts(divisions).subList(0, 2));
        ListView districts = main.findViewById(R.id.districtwiseitemlist);
        assertEquals(64, districts.getCount());
        assertEquals(List.of("বরগুনা", "বরিশাল", "ভোলা"), AppHarness.texts(districts).subList(0, 3));

        // The third district row is clicked. The test checks only the activity it starts, not
        // which district was passed.
        districts.getChildAt(2).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), opened.getComponent().getClassName());
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, opened).setup().get();
        ListView reports = list.findViewById(R.id.reportitemlist);
        // Waits for both report rows to be laid out, because the list loads over the network after
        // setup.
        AppHarness.waitFor(() -> reports.getChildCount() == 2);
        List<String> rows = AppHarness.texts(reports);
        assertTrue(rows.indexOf("Broken culvert in Agrabad") < rows.indexOf("Pothole near Mirpur 10"));

        reports.getChildAt(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(SentDetailsActivity.class.getName(), details.getComponent().getClassName());
        SentDetailsActivity shown = Robolectric.buildActivity(SentDetailsActivity.class, details).setup().get();
        // The details screen shows the title with its label, a place name and the pending status
        // text for a newly sent report.
        assertTrue(AppHarness.texts(shown.getWindow().getDecorView()).containsAll(List.of(
                "Title: Broken culvert in Agrabad", "Chattogram", "Pending - Received, not yet reviewed")));
    }
}
