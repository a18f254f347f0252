package com.zenbetra.phpmap;

import android.view.View;
import android.webkit.WebView;

import com.zenbetra.phpmap.Utils.AllURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Corona map page (job 21). */
@RunWith(RobolectricTestRunner.class)
public class CoronaMapWebViewActivityTest {

    /** The map page is asked for with its scripts on and the spinner up; back closes the screen. */
    @Test
    public void asksForTheMapPageAndBackCloses() {
        CoronaMapWebViewActivity a = Robolectric.buildActivity(CoronaMapWebViewActivity.class).setup().get();
        WebView web = a.findViewById(R.id.myWebView);
        assertEquals(AllURL.getCoronaMapUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressBar).getVisibility());
        a.findViewById(R.id.coronabackButton).performClick();
        assertTrue(a.isFinishing());
    }
}
