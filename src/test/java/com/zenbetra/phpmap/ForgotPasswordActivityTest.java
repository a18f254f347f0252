/*
 * Registers one account on the local server before each test, then fills the reset form's name,
 * phone and new password fields and clicks submit. The result is the alert left once the busy
 * dialog goes. The server's state is checked by logging in with the old or new password as a
 * second client, so each check depends on the reset having run first.
 */
package com.zenbetra.phpmap;

import android.widget.EditText;

import com.google.gson.Gson;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.model.UserRespones;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** Forgot password (job 5) and the reset checks. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();
    private ForgotPasswordActivity reset;

    @Before
    public void setUp() throws IOException {
        // A fresh server per test means this registration always starts from a single account
        // whose password is old-pass.
        AppHarness.post(AllURL.getRegisterURL(), "name", "Rahim Uddin", "contact_number", "01711111111", "password", "old-pass");
        reset = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    /**
     * Each call overwrites all three fields, so one submission's input never carries into the
     * next.
     */
    private String submit(String name, String phone, String password) {
        ((EditText) reset.findViewById(R.id.forgotfullname)).setText(name);
        ((EditText) reset.findViewById(R.id.forgotregphonenumber)).setText(phone);
        ((EditText) reset.findViewById(R.id.forgotpasswordview)).setText(password);
        reset.findViewById(R.id.forgotbuttonnew).performClick();
        return AppHarness.afterBusy();
    }

    private static UserRespones signIn(String phone, String password) {
        return new Gson().fromJson(AppHarness.post(AllURL.getLoginUrl(), "email", phone, "password", password, "type", "u"),
                UserRespones.class);
    }

    /** A matching name and number sets the new password, which then logs in. */
    @Test
    public void matchingNameAndNumberSetTheNewPassword() {
        assertEquals(reset.getString(R.string.accountupdatetext), submit("Rahim Uddin", "01711111111", "new-pass"));
        assertEquals("Rahim Uddin", signIn("01711111111", "new-pass").getResults().getName());
        // Status "0" for the old password shows the reset replaced it rather than adding a second
        // one.
        assertEquals("0", signIn("01711111111", "old-pass").getStatus());
    }

    /** Name, phone, its length and the new password are checked in order; a mismatch shows the server's message; offline says so. */
    @Test
    public void checksComeInOrderWithTheirMessages() {
        assertEquals(reset.getString(R.string.pleaseentername), submit("", "", ""));
        assertEquals(reset.getString(R.string.PleaseEnterPhoneNo), submit("Rahim Uddin", "", ""));
        // Nine digits fail the length check. The ten digits on the next line pass it, so that
        // submission stops at the missing password.
        assertEquals(reset.getString(R.string.entervalidnumber), submit("Rahim Uddin", "017111111", ""));
        assertEquals(reset.getString(R.string.PleaseEnternewpassword), submit("Rahim Uddin", "0171111111", ""));
        assertEquals("No account with this name and phone number", submit("Karim Uddin", "01711111111", "new-pass"));
        // After the name mismatch, the old password still logs in, so a refused reset changes
        // nothing.
        assertEquals("Rahim Uddin", signIn("01711111111", "old-pass").getResults().getName());
        AppHarness.offline();
        // Offline, the form is refused with the connection message before any request is sent.
        assertEquals(reset.getString(R.string.checkInternet), submit("Rahim Uddin", "01711111111", "new-pass"));
    }

    /** A request without an answer says it failed. */
    @Test
    public void noAnswerSaysTheRequestFailed() {
        // With the server stopped, the request gets no answer and the screen shows its
        // request-failed text.
        server.stop();
        assertEquals(reset.getString(R.string.requestfailed), submit("Rahim Uddin", "01711111111", "new-pass"));
    }
}
