/*
 * Opens CalendarActivity, clicks the day "15" of the month on screen, and builds
 * CaseStudyListActivity from the intent that click started. It then checks that the toolbar shows
 * that date as dd/MM/yyyy and that the list has ten task rows, with the date in the first row.
 */
package com.zenbetra.phpmap;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: picking a date in the calendar opens that day's task list. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * Depth-first search for a day cell with the given text that is shown and fully visible: its
     * visible width equals its width. The calendar pager can hold neighbouring months with the
     * same day numbers. The first match found is returned, or null.
     */
    private static View dayOnScreen(View view, String day) {
        Rect shown = new Rect();
        if (view instanceof CheckedTextView && day.contentEquals(((CheckedTextView) view).getText()) && view.isShown()
                && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth())
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = dayOnScreen(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void pickingADateOpensTheDaysTaskListTitledWithIt() {
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Every month has a 15th, so the search finds a cell whatever month the test runs in.
        dayOnScreen(calendar.findViewById(R.id.calendarView), "15").performClick();
        Intent next = shadowOf(calendar).getNextStartedActivity();
        CaseStudyListActivity tasks = Robolectric.buildActivity(CaseStudyListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CalendarDay today = CalendarDay.today();
        // One is added to getMonth before formatting, so a March date gives "15/03/" and then the
        // year.
        String date = String.format("15/%02d/%d", today.getMonth() + 1, today.getYear());
        assertEquals(date, ((Toolbar) tasks.findViewById(R.id.toolbar)).getTitle().toString());
        ListView list = tasks.findViewById(R.id.casestudyitemlist);
        assertEquals(10, list.getAdapter().getCount());
        List<String> first = AppHarness.texts(list.getChildAt(0));
        assertEquals(List.of("Task 1", "Daily Works Program and List of The Works", date), first);
    }
}
