/*
 * Checks the photo viewer's paging over the static AppConstant.AllScreenshots list when started
 * with no position extra. Each arrow steps one photo and updates the "n of m" title; a step past
 * either end shows a dialog instead, counted through ShadowDialog.
 */
package com.zenbetra.phpmap;

import android.widget.TextView;

import com.zenbetra.phpmap.Utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The photo viewer's bounds: the first photo without a position, and no step past either end. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {

    @Test
    public void startsAtTheFirstPhotoAndStaysWithinTheList() {
        // Set before the activity is built, with three photos, so the title reads "of 3".
        AppConstant.AllScreenshots = List.of("file:///photos/1.jpg", "file:///photos/2.jpg", "file:///photos/3.jpg");
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class).setup().get();
        TextView position = viewer.findViewById(R.id.ShowPhotobartitle);
        assertEquals("1 of 3", position.getText().toString());

        // At photo 1 each left click shows a dialog and leaves the position alone: two clicks, two
        // dialogs, and one right click then reaches "2 of 3".
        viewer.findViewById(R.id.ShowPhotoArowLaft).performClick();
        viewer.findViewById(R.id.ShowPhotoArowLaft).performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("There are no more images.", AppHarness.alertMessage());
        viewer.findViewById(R.id.ShowPhotoArowRight).performClick();
        assertEquals("2 of 3", position.getText().toString());

        // From photo 2 the first right click reaches photo 3 and the next two each add a dialog,
        // taking the count from 2 to 4.
        for (int i = 0; i < 3; i++) viewer.findViewById(R.id.ShowPhotoArowRight).performClick();
        assertEquals("3 of 3", position.getText().toString());
        assertEquals(4, ShadowDialog.getShownDialogs().size());
        viewer.findViewById(R.id.ShowPhotoArowLaft).performClick();
        assertEquals("2 of 3", position.getText().toString());
    }
}
