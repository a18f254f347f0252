/*
 * Drives the login screen through Robolectric against a local test server, fills the id or phone
 * field and the password, clicks submit, then checks what PersistentUser stored and which panel
 * and toolbar title are shown. The "user" extra picks the login type: "o" uses the organisation-id
 * field and "u" the phone field. Checks made before any request are read with
 * AppHarness.alertMessage, and results that follow a request with AppHarness.afterBusy.
 */
package com.zenbetra.phpmap;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.BaseURL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

/** Login (job 4) and the login checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    /**
     * setup() takes the activity through create, start and resume, so its views are ready; the
     * type goes in the "user" extra, "o" or "u" in these tests.
     */
    private static LoginActivity open(String type) {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(AppHarness.app(), LoginActivity.class).putExtra("user", type)).setup().get();
    }

    /**
     * The field argument names the view that takes the id, so one helper serves both login types;
     * the password always goes to the shared password view, and the click comes last so the
     * handler reads the texts just set.
     */
    private static void submit(LoginActivity login, int field, String id, String password) {
        ((EditText) login.findViewById(field)).setText(id);
        ((EditText) login.findViewById(R.id.loginpasswordview)).setText(password);
        login.findViewById(R.id.submitlogin).performClick();
    }

    /**
     * Read after each step: "Profile" once logged in, "Log in" after logout.
     */
    private static String toolbar(LoginActivity login) {
        return ((TextView) login.findViewById(R.id.toolbarTextView)).getText().toString();
    }

    /** A right login stores the user and shows the profile panel; logout's "not now" keeps the user, "yes" ends the login. */
    @Test
    public void rightLoginShowsTheProfilePanelAndLogoutYesEndsIt() {
        LoginActivity login = open("o");
        submit(login, R.id.loginorgidview, "1", "hospital1");
        // The test expects no message here, which marks the login as accepted.
        assertNull(AppHarness.afterBusy());
        PersistentUser user = PersistentUser.getInstance();
        assertTrue(user.isLogged(login));
        assertEquals("Mirpur Community Hospital", user.getUserName(login));
        assertEquals("hospital1", user.getPassword(login));
        assertTrue(login.findViewById(R.id.afterloginpanel).isShown());
        assertFalse(login.findViewById(R.id.loginPanel).isShown());
        assertEquals("Mirpur Community Hospital", ((TextView) login.findViewById(R.id.loginusernameview)).getText().toString());
        assertEquals("Profile", toolbar(login));

        // The first logout is answered "not now", so the user must still be logged in with the
        // profile panel shown; only the second, answered "yes", clears the stored name to "" and
        // brings back the login panel.
        login.findViewById(R.id.actionLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logoutdialognotnowlay).performClick();
        assertTrue(user.isLogged(login));
        assertTrue(login.findViewById(R.id.afterloginpanel).isShown());
        login.findViewById(R.id.actionLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logoutdialogyeslay).performClick();
        assertFalse(user.isLogged(login));
        assertEquals("", user.getUserName(login));
        assertTrue(login.findViewById(R.id.loginPanel).isShown());
        assertEquals("Log in", toolbar(login));
    }

    /** The empty id, phone and password checks, the server's refusals (status "0") and offline each give their message and store nothing. */
    @Test
    public void checksAndRefusalsGiveTheirMessages() {
        LoginActivity org = open("o");
        // An empty id is refused before any request, so its message comes from alertMessage rather
        // than afterBusy.
        submit(org, R.id.loginorgidview, "", "hospital1");
        assertEquals(org.getString(R.string.PleaseEnterorgid), AppHarness.alertMessage());
        submit(org, R.id.loginorgidview, "1", "");
        assertEquals(org.getString(R.string.PleaseEnterpassword), AppHarness.alertMessage());
        // A wrong password and an unknown id are refused by the server, so their messages come
        // back through afterBusy.
        submit(org, R.id.loginorgidview, "1", "hospital2");
        assertEquals("Wrong password", AppHarness.afterBusy());
        submit(org, R.id.loginorgidview, "01710000001", "hospital1");
        assertEquals("No organisation with this id", AppHarness.afterBusy());

        LoginActivity user = open("u");
        submit(user, R.id.loginphoneview, "", "secret");
        assertEquals(user.getString(R.string.PleaseEnterPhoneNo), AppHarness.alertMessage());
        // A phone number the server has no account for is refused even with a password that works
        // for the organisation login.
        submit(user, R.id.loginphoneview, "1", "hospital1");
        assertEquals("No account with this phone number", AppHarness.afterBusy());
        assertFalse(PersistentUser.getInstance().isLogged(user));
        assertTrue(user.findViewById(R.id.loginPanel).isShown());

        // Offline, the internet message comes even with both fields empty, so the connection is
        // checked before the empty-field checks.
        AppHarness.offline();
        submit(user, R.id.loginphoneview, "", "");
        assertEquals(user.getString(R.string.checkInternet), AppHarness.alertMessage());
    }

    /** An error page for an answer, or no answer at all, says the request failed and logs nobody in. */
    @Test
    public void errorPageOrNoAnswerSaysTheRequestFailed() {
        LoginActivity login = open("o");
        // The base URL gets the extra path "x/", so the login request reaches a page that, as the
        // test's name says, gives an error page instead of a login answer.
        BaseURL.setHTTP(server.url() + "x/");
        submit(login, R.id.loginorgidview, "1", "hospital1");
        assertEquals(login.getString(R.string.requestfailed), AppHarness.afterBusy());
        // With the server stopped the same request gets no answer, and it must end in the same
        // requestfailed message as the error page.
        server.stop();
        submit(login, R.id.loginorgidview, "1", "hospital1");
        assertEquals(login.getString(R.string.requestfailed), AppHarness.afterBusy());
        assertFalse(PersistentUser.getInstance().isLogged(login));
    }
}
