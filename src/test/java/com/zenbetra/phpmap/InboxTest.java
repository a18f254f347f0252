/*
 * Checks that InboxActivity shows notices from the phone's database. With none stored, it hides
 * the list and shows the placeholder text. A notice inserted through ReportDataSource while the
 * inbox is open is listed after a pause and resume.
 */
package com.zenbetra.phpmap;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.model.Notice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the inbox lists the notices stored on the phone. */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /** With none the inbox says so; a notice stored meanwhile is listed when the inbox resumes. */
    @Test
    public void inboxShowsTheTextWhenEmptyAndListsStoredNotices() {
        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class).setup();
        InboxActivity inbox = controller.get();
        ListView list = inbox.findViewById(R.id.saveditemlist);
        TextView none = inbox.findViewById(R.id.nosaveddataview);
        // With no notices the list is GONE and the placeholder view carries the message.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("All notification will be shown here!", none.getText().toString());

        Notice notice = new Notice();
        notice.setTitle("Road closed");
        notice.setDetails("The bridge is closed for repair until Friday.");
        notice.setTime("05/03/2021 02:07:09");
        // The notice is written with the application context and the source is closed before the
        // inbox reloads.
        ReportDataSource rds = new ReportDataSource(AppHarness.app());
        rds.open();
        rds.insertNoticeToDB(notice);
        rds.close();
        // Pause and resume make the inbox read the database again.
        controller.pause().resume();
        // Runs pending main-thread work so the list lays out its row before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, none.getVisibility());
        // The one row shows exactly title, details and time, in that order.
        assertEquals(List.of("Road closed", "The bridge is closed for repair until Friday.", "05/03/2021 02:07:09"),
                AppHarness.texts(list));
    }
}
