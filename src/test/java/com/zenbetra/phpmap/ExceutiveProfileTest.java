/*
 * Logs in through the local server as a second client and stores the reply's user in the static
 * AppConstant.currentUser. It then builds ExceutiveProfile, which reads that field. A null user
 * makes the screen finish during setup.
 */
package com.zenbetra.phpmap;

import android.widget.TextView;

import com.google.gson.Gson;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.AppConstant;
import com.zenbetra.phpmap.model.UserRespones;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Executive profile (job 21). */
@RunWith(RobolectricTestRunner.class)
public class ExceutiveProfileTest {
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    @After
    public void tearDown() {
        // currentUser is a static field shared across tests, so it is cleared after each one to
        // keep later tests from seeing this user.
        AppConstant.currentUser = null;
    }

    private static String text(ExceutiveProfile a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The profile shows the current user, and closes when there is none. */
    @Test
    public void showsTheCurrentUserAndClosesWithoutOne() {
        // The login posts type "o" with "2" as its email field. The reply's results become the
        // current user.
        AppConstant.currentUser = new Gson().fromJson(AppHarness.post(AllURL.getLoginUrl(),
                "email", "2", "password", "police2", "type", "o"), UserRespones.class).getResults();
        ExceutiveProfile a = Robolectric.buildActivity(ExceutiveProfile.class).setup().get();
        assertFalse(a.isFinishing());
        assertEquals("Gulshan Police Station", text(a, R.id.userprofileregfullname));
        assertEquals("01710000002", text(a, R.id.userprofileregphonenumber));
        assertEquals("police@example.org", text(a, R.id.userprofileregisteremailview));
        AppConstant.currentUser = null;
        // The same screen built with no current user finishes at once.
        assertTrue(Robolectric.buildActivity(ExceutiveProfile.class).setup().get().isFinishing());
    }
}
