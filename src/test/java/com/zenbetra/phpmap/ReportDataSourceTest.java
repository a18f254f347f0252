/*
 * Exercises ReportDataSource on the test app's context: Road reports inserted, listed and deleted
 * by their database id, and Notices inserted and listed. setUp opens a new source for each test.
 * road(n) puts n into every field, and fields joins them into one string per report, so lists
 * compare without Road needing equals.
 */
package com.zenbetra.phpmap;

import com.zenbetra.phpmap.DB.ReportDataSource;
import com.zenbetra.phpmap.model.Notice;
import com.zenbetra.phpmap.model.Road;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The phone's report database: saved reports and notices. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataSourceTest {
    /**
     * Opened in setUp; the first test closes it and opens a new one.
     */
    private ReportDataSource rds;

    @Before
    public void setUp() {
        rds = new ReportDataSource(AppHarness.app());
        rds.open();
    }

    /**
     * Each n gives a report told apart in every field, e.g. road("2") has title "title2" and
     * geopoint "23.2,90.2".
     */
    private static Road road(String n) {
        Road road = new Road();
        road.setTitle("title" + n);
        road.setDescription("description" + n);
        road.setContact_number("phone" + n);
        road.setImageFile1("/photo1-" + n + ".jpg");
        road.setImageFile2("/photo2-" + n + ".jpg");
        road.setVideoFile("/video-" + n + ".mp4");
        road.setGeopoint("23." + n + ",90." + n);
        road.setCreated_at("date" + n);
        return road;
    }

    /**
     * Joins the eight fields with "|"; the database id is left out because road(n) never sets it.
     */
    private static List<String> fields(List<Road> roads) {
        List<String> out = new ArrayList<>();
        for (Road r : roads)
            out.add(String.join("|", r.getTitle(), r.getDescription(), r.getContact_number(), r.getImageFile1(),
                    r.getImageFile2(), r.getVideoFile(), r.getGeopoint(), r.getCreated_at()));
        return out;
    }

    /** Reports come back field for field in the order saved, survive a reopen, and delete removes only the one given. */
    @Test
    public void reportsAreStoredListedAndDeletedOneByOne() {
        rds.insertRoad(road("1"));
        rds.insertRoad(road("2"));
        rds.insertRoad(road("3"));
        // Closing and opening a new source shows the reports outlast the connection they were
        // written on.
        rds.close();
        rds = new ReportDataSource(AppHarness.app());
        rds.open();
        List<Road> saved = rds.getAllRoads();
        assertEquals(fields(List.of(road("1"), road("2"), road("3"))), fields(saved));
        // Stored reports get distinct database ids, which deleteRoad goes by.
        assertNotEquals(saved.get(0).getDBID(), saved.get(1).getDBID());

        // Removing the middle report must leave the first and third in their saved order.
        rds.deleteRoad(saved.get(1));
        assertEquals(fields(List.of(road("1"), road("3"))), fields(rds.getAllRoads()));
        Road unknown = road("4");
        // An id 10 above the last saved one matches no row, so deleting it must leave both
        // reports.
        unknown.setDBID(saved.get(2).getDBID() + 10);
        rds.deleteRoad(unknown);
        assertEquals(2, rds.getAllRoads().size());
    }

    /** A report missing one of its fields is not stored, and nothing is thrown. */
    @Test
    public void aReportMissingAFieldIsNotStored() {
        Road road = road("1");
        // With its geopoint null the insert must neither throw nor store a row.
        road.setGeopoint(null);
        rds.insertRoad(road);
        assertEquals(0, rds.getAllRoads().size());
    }

    /** Notices are stored in order, with missing parts kept empty. */
    @Test
    public void noticesAreStoredAndListed() {
        Notice first = new Notice();
        first.setTitle("Water supply");
        first.setDetails("No water on Friday");
        first.setTime("2026-01-05 10:00");
        rds.insertNoticeToDB(first);
        // The second notice sets only a title; its details and time come back as null.
        Notice second = new Notice();
        second.setTitle("Meeting");
        rds.insertNoticeToDB(second);

        List<Notice> notices = rds.getAllNotice();
        assertEquals(2, notices.size());
        assertEquals("Water supply|No water on Friday|2026-01-05 10:00",
                notices.get(0).getTitle() + "|" + notices.get(0).getDetails() + "|" + notices.get(0).getTime());
        assertEquals("Meeting|null|null",
                notices.get(1).getTitle() + "|" + notices.get(1).getDetails() + "|" + notices.get(1).getTime());
    }
}
