/*
 * Checks the Performance screen, which FragmentViewActivity shows when its "key" extra is
 * "PERFORMANCE". setUp registers and logs in a user and keeps its id; reports are sent for that
 * user and for one other, then the URL loaded in the web view is compared with AllURL.getReward
 * and fetched directly to check that the server counts only this user's reports.
 */
package com.zenbetra.phpmap;

import android.content.Intent;
import android.webkit.WebView;

import com.zenbetra.appbajarlib.network.ZENBETRAHttpClient;
import com.zenbetra.phpmap.Utils.AllURL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: Performance opens the user's reward page, which counts the reports sent. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    @Rule
    public final AppHarness.Server server = new AppHarness.Server();
    private String userId;

    @Before
    public void setUp() throws Exception {
        // The returned id is the one used for the reports and for the expected reward address.
        userId = AppHarness.registerAndLogIn("Rahima Begum", "01711111111");
    }

    private static FragmentViewActivity openPerformance() {
        return Robolectric.buildActivity(FragmentViewActivity.class, new Intent(AppHarness.app(),
                FragmentViewActivity.class).putExtra("key", "PERFORMANCE")).setup().get();
    }

    /** The page asked for is the user's reward page, and the server's page there counts the user's reports. */
    @Test
    public void opensTheUsersRewardPageWithTheNumberOfSentReports() {
        AppHarness.sendReport(userId, "Broken culvert by the bazaar", "22.36,91.78");
        AppHarness.sendReport(userId, "Pothole near the school gate", "23.82,90.36");
        // A report under another id ("99") must not be counted, so the page says 2, not 3.
        AppHarness.sendReport("99", "Another user's report", "23.82,90.36");
        FragmentViewActivity screen = openPerformance();
        assertTrue(AppHarness.texts(screen.getWindow().getDecorView()).contains("Performance"));
        String url = shadowOf((WebView) screen.findViewById(R.id.aboutus_webview)).getLastLoadedUrl();
        assertEquals(AllURL.getReward(userId), url);
        // The shadow WebView only records the URL it was told to load, so the page is fetched with
        // ZENBETRAHttpClient to read its text.
        assertTrue(ZENBETRAHttpClient.get(url).body().contains("Rahima Begum, you have sent 2 reports."));
    }

    /** Offline the page is not asked for and the warning shows instead. */
    @Test
    public void offlineShowsTheWarningInsteadOfThePage() {
        AppHarness.offline();
        FragmentViewActivity screen = openPerformance();
        WebView page = screen.findViewById(R.id.aboutus_webview);
        // No last URL means loadUrl was never called while offline.
        assertNull(shadowOf(page).getLastLoadedUrl());
        List<String> shown = AppHarness.texts(screen.getWindow().getDecorView());
        // Exactly two texts, the title and the warning, so no page content is shown.
        assertEquals(List.of("Performance", "No internet connection. Please check your connection and try again."), shown);
    }
}
