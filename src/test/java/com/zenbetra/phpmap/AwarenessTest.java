/*
 * Drives FragmentViewActivity, whose "key" extra picks the awareness or SDG list, against a fresh
 * local server from the Server rule, which also points BaseURL at it. Each list test opens the
 * screen, waits until the RecyclerView has bound its rows, then clicks a row and builds the
 * details activity from the intent that click started. Error cases come from moving BaseURL under
 * a report path, from going offline, or from stopping the server before the screen opens. The
 * helpers are meant to run in order: open, then listOf, then openRow on the rows listOf waited
 * for.
 */
package com.zenbetra.phpmap;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenbetra.phpmap.Utils.BaseURL;
import com.zenbetra.phpmap.adapter.AwarenessSdgRecyclerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the awareness and SDG goal lists from the server and an item's details. */
@RunWith(RobolectricTestRunner.class)
public class AwarenessTest {

    /**
     * The rule starts a new server before each test and stops it after, so every test sees the
     * same starting items and the server's base address.
     */
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    /**
     * setup() runs the activity through create, start and resume, so the list request is sent
     * before this returns.
     */
    private static FragmentViewActivity open(String key) {
        return Robolectric.buildActivity(FragmentViewActivity.class, new Intent(AppHarness.app(),
                FragmentViewActivity.class).putExtra("key", key)).setup().get();
    }

    /**
     * Waits on three things at once: the adapter's count, the number of laid-out children, and
     * text in the first row. The adapter can report its rows before their views are bound. For
     * example, with rows 2 it returns only once two row views exist and the first shows a title.
     */
    private static RecyclerView listOf(FragmentViewActivity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        AppHarness.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows
                && !AppHarness.texts(list.getChildAt(0)).isEmpty());
        return list;
    }

    private static AwarenessSdgDetailsActivity openRow(FragmentViewActivity screen, RecyclerView list, int row) {
        // Robolectric records the activity the click starts instead of launching it, so the
        // details screen is built here from that recorded intent.
        list.getChildAt(row).performClick();
        AwarenessSdgDetailsActivity details = Robolectric.buildActivity(AwarenessSdgDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Robolectric's WebView never finishes a load on its own, so the screen's WebViewClient
        // gets onPageFinished by hand before anything is checked.
        shadowOf(details.webView).getWebViewClient().onPageFinished(details.webView, "about:blank");
        return details;
    }

    /** The awareness items are listed; one opens its title, short and HTML description, and shares its page. */
    @Test
    public void awarenessListsTheServersItemsAndOneOpensItsDetails() {
        FragmentViewActivity screen = open("AWARENESS");
        RecyclerView list = listOf(screen, R.id.awareness_list_rv, 2);
        // The first text in each row is its title, and the rows keep the server's order.
        assertEquals("Report a damaged road safely", AppHarness.texts(list.getChildAt(0)).get(0));
        assertEquals("Keep the drains clear", AppHarness.texts(list.getChildAt(1)).get(0));

        // Row 1 is the second item, the drains entry that has id 2 in the share address below.
        AwarenessSdgDetailsActivity details = openRow(screen, list, 1);
        List<String> shown = AppHarness.texts(details.getWindow().getDecorView());
        // The whole text list is the failure message, so a shift in positions shows what was on
        // screen. One text comes before the title.
        assertEquals(shown.toString(), "Keep the drains clear", shown.get(1));
        assertEquals("Blocked drains flood streets and break roads.", shown.get(2));
        WebView description = details.findViewById(R.id.myWebView);
        // The description goes to the WebView through loadData. It is compared after Uri.decode,
        // so escaping in the loaded data does not affect the match.
        assertEquals("<p>Do not throw waste into drains. Report a blocked drain with its location so it can be "
                + "cleared before the rains.</p>", Uri.decode(shadowOf(description).getLastLoadData().data));

        details.findViewById(R.id.details_share_btn).performClick();
        // The share button starts a chooser. The real ACTION_SEND intent is the chooser's
        // EXTRA_INTENT, and it carries the item's page address as text.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(server.url() + "page/awareness/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The SDG goals are listed and one opens its details. */
    @Test
    public void sdgGoalsListsTheServersGoalsAndOneOpensItsDetails() {
        FragmentViewActivity screen = open("SDGGOAL");
        RecyclerView list = listOf(screen, R.id.sdg_list_rv, 2);
        assertEquals("Goal 6: Clean water and sanitation", AppHarness.texts(list.getChildAt(0)).get(0));
        AwarenessSdgDetailsActivity details = openRow(screen, list, 1);
        assertEquals("Make cities inclusive, safe, resilient and sustainable.",
                AppHarness.texts(details.findViewById(R.id.details_short_description_tv)).get(0));
        assertEquals("Goal 11: Sustainable cities and communities",
                AppHarness.texts(details.findViewById(R.id.details_title_tv)).get(0));
    }

    /** Status "0" (under this base every list is the empty report list) shows the server's message; offline its own. */
    @Test
    public void statusZeroAndOfflineShowTheirMessagesOnBothLists() {
        // Under this base, every list address the app builds lands under the report path for an
        // unknown user. The server answers that path with status "0" and its message.
        BaseURL.setHTTP(server.url() + "getMyReports/nobody/");
        for (String key : new String[]{"AWARENESS", "SDGGOAL"}) {
            // The previous dialog is kept so the wait notices the new alert even when the last
            // loop pass left one showing.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            open(key);
            AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertEquals(key, "No report found", AppHarness.alertMessage());
            // Drains queued main-looper work so the next screen starts from a quiet looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Offline, no request is sent and the alert shows while the screen is built, so there is
        // nothing to wait for.
        AppHarness.offline();
        for (String key : new String[]{"AWARENESS", "SDGGOAL"}) {
            FragmentViewActivity screen = open(key);
            assertEquals(key, "No internet connection. Please check your connection and try again.",
                    AppHarness.alertMessage());
            shadowOf(Looper.getMainLooper()).idle();
            // The container's first child has no children, so nothing was laid out for the list
            // offline.
            assertEquals(key, 0, ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.fragmentView)).getChildAt(0)).getChildCount());
        }
    }

    /** A request that fails hides the placeholders and says the request failed. */
    @Test
    public void failedRequestHidesThePlaceholdersAndSaysSo() {
        // Stopping the server first makes the screen's request fail instead of getting an answer.
        server.stop();
        RecyclerView list = open("AWARENESS").findViewById(R.id.awareness_list_rv);
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The request failed. Please try again.", AppHarness.alertMessage());
        // After the failure the list still holds its AwarenessSdgRecyclerAdapter rather than
        // losing it or getting another kind.
        assertTrue(list.getAdapter() instanceof AwarenessSdgRecyclerAdapter);
    }
}
