/*
 * Opens the office list from MainActivity's navigation menu while offline, which shows the rows
 * come from a bundled asset and not the server. It checks the second office's texts and that its
 * map icon starts a geo view.
 */
package com.zenbetra.phpmap;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The office list from the asset, and an office's map icon. */
@RunWith(RobolectricTestRunner.class)
public class DudokOfficeFragmentTest {

    @Test
    public void listsTheAssetsOfficesAndTheMapIconOpensAGeoView() {
        // Location permissions are granted so MainActivity builds without asking. Offline mode
        // rules out any network source for the list.
        AppHarness.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHarness.offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.zonewiselocation, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView offices = main.findViewById(R.id.recycler);
        assertEquals(8, offices.getAdapter().getItemCount());
        assertEquals(List.of("Public Health Engineering Zonal Office, Chattogram", "Agrabad, Chattogram 4100",
                "01700000002", "chattogram.office@example.org", "Zonal office"),
                AppHarness.texts(offices.getChildAt(1)));
        offices.getChildAt(1).findViewById(R.id.imgMap).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The geo intent carries the office's latitude and longitude from the asset.
        assertEquals(Uri.parse("geo:22.325,91.812"), map.getData());
    }
}
