/*
 * Drives ProfileActivity as the register screen, started with no extras, and as the edit screen,
 * started from the login screen's edit-profile action. register fills the four fields, clicks
 * create and returns afterBusy's message, with null expected when the entry is accepted. Results
 * are checked in PersistentUser, in whether the screen finishes, and by posting to the server's
 * URLs through AppHarness.post and parsing the login answer with Gson into UserRespones.
 */
package com.zenbetra.phpmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.zenbetra.appbajarlib.storage.PersistentUser;
import com.zenbetra.phpmap.Utils.AllURL;
import com.zenbetra.phpmap.Utils.BaseURL;
import com.zenbetra.phpmap.model.UserRespones;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register (job 6), edit profile (job 7) and the register checks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Rule
    public final AppHarness.Server server = new AppHarness.Server();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Empty strings leave a field empty, so one helper can reach each check in turn.
     */
    private static String register(ProfileActivity a, String name, String phone, String email, String password) {
        ((EditText) a.findViewById(R.id.profileregfullname)).setText(name);
        ((EditText) a.findViewById(R.id.profileregphonenumber)).setText(phone);
        ((EditText) a.findViewById(R.id.profileregisteremailview)).setText(email);
        ((EditText) a.findViewById(R.id.profileregisterpasswordview)).setText(password);
        a.findViewById(R.id.profilecreatebutton).performClick();
        return AppHarness.afterBusy();
    }

    /** A good entry with a camera photo goes as multipart, logs the user in and closes; the photo's URL comes back. */
    @Test
    public void registerWithCameraPhotoLogsInAndGetsThePhotosUrl() throws IOException {
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Register", text(a, R.id.toolbarTextView));
        // Tapping the picture starts the camera for a result; the test answers with a 40 by 30
        // magenta bitmap in the "data" extra.
        a.findViewById(R.id.profilepictureview).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        // receiveResult hands the camera answer to the activity as its activity result.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // An accepted registration shows no message, closes the screen and stores the user as
        // logged in.
        assertNull(register(a, "Rahim Uddin", "01711111111", "rahim@example.org", "secret1"));
        assertTrue(a.isFinishing());
        PersistentUser user = PersistentUser.getInstance();
        assertTrue(user.isLogged(a));
        assertEquals("Rahim Uddin", user.getUserName(a));
        assertEquals("01711111111", user.getPhoneNumber(a));
        String url = user.getUserImage(a);
        // The stored picture URL must point at the test server and end in ".jpeg".
        assertTrue(url, url.startsWith(server.url()) && url.endsWith(".jpeg"));
        // The photo is also saved under a "Corruption" folder on external storage; exactly one
        // file must be there, and its bytes must equal what the server serves at the URL, showing
        // the same image was uploaded.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Corruption").listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), HttpRequest.get(url).bytes());
    }

    /** Edit profile shows the stored fields; an update is saved on the server and confirmed. */
    @Test
    public void editProfileShowsTheStoredFieldsAndSavesTheUpdate() {
        // The account is created directly on the server, then logged in through the screen, so the
        // stored user comes from the login answer.
        AppHarness.post(AllURL.getRegisterURL(), "name", "Karim Ahmed", "contact_number", "01722222222",
                "password", "pass1234", "email", "karim@example.org");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(AppHarness.app(), LoginActivity.class).putExtra("user", "u")).setup().get();
        ((EditText) login.findViewById(R.id.loginphoneview)).setText("01722222222");
        ((EditText) login.findViewById(R.id.loginpasswordview)).setText("pass1234");
        login.findViewById(R.id.submitlogin).performClick();
        assertNull(AppHarness.afterBusy());
        // The edit-profile action starts ProfileActivity; the intent it started is used to build
        // the edit screen.
        login.findViewById(R.id.actionEditProfile).performClick();
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        assertEquals("Edit Profile", text(a, R.id.toolbarTextView));
        assertEquals("Karim Ahmed", text(a, R.id.profileregfullname));
        assertEquals("01722222222", text(a, R.id.profileregphonenumber));
        assertEquals("karim@example.org", text(a, R.id.profileregisteremailview));
        // In edit mode the password field is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.profileregisterpasswordview).getVisibility());
        ((EditText) a.findViewById(R.id.profileregfullname)).setText("Karim Ahmed Khan");
        a.findViewById(R.id.profileupdatebutton).performClick();
        // An update shows the confirmation and, unlike registering, keeps the screen open.
        assertEquals(a.getString(R.string.accountupdatetext), AppHarness.afterBusy());
        assertFalse(a.isFinishing());
        assertEquals("Karim Ahmed Khan", PersistentUser.getInstance().getUserName(a));
        // A fresh login straight to the server shows the new name was saved there, not only in
        // PersistentUser; the phone number goes in the "email" parameter.
        UserRespones signIn = new Gson().fromJson(AppHarness.post(AllURL.getLoginUrl(),
                "email", "01722222222", "password", "pass1234", "type", "u"), UserRespones.class);
        assertEquals("Karim Ahmed Khan", signIn.getResults().getName());
    }

    /** Name, phone, its length, password and a malformed e-mail are checked in order; a taken phone gives the server's message; offline says so. */
    @Test
    public void registerChecksComeInOrderWithTheirMessages() {
        // Registers this phone first so a later attempt with it is refused as taken.
        AppHarness.post(AllURL.getRegisterURL(), "name", "Karim Ahmed", "contact_number", "01722222222", "password", "pass1234");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Each call fixes the check the call before failed, so the calls show the order: name,
        // phone, phone length, password, e-mail format.
        assertEquals(a.getString(R.string.pleaseentername), register(a, "", "", "", ""));
        assertEquals(a.getString(R.string.PleaseEnterPhoneNo), register(a, "Rahim Uddin", "", "", ""));
        // A 9-digit number is refused as not valid, while the 10-digit number on the next line
        // passes the length check.
        assertEquals(a.getString(R.string.entervalidnumber), register(a, "Rahim Uddin", "017111111", "", ""));
        assertEquals(a.getString(R.string.PleaseEnterpassword), register(a, "Rahim Uddin", "0171111111", "", ""));
        assertEquals(a.getString(R.string.entercorrectemail), register(a, "Rahim Uddin", "0171111111", "rahim.example.org", "secret1"));
        // An empty e-mail passes its check, so this entry reaches the server, which refuses the
        // taken phone number.
        assertEquals("This phone number is already registered", register(a, "Rahim Uddin", "01722222222", "", "secret1"));
        assertFalse(a.isFinishing());
        assertFalse(PersistentUser.getInstance().isLogged(a));
        AppHarness.offline();
        // Offline, an entry that passes every field check gets the internet message instead of a
        // request.
        assertEquals(a.getString(R.string.checkInternet), register(a, "Rahim Uddin", "0171111111", "", "secret1"));
    }

    /** An error page for an answer says the request failed; the screen stays and nobody is logged in. */
    @Test
    public void errorPageSaysTheRequestFailed() {
        // The extra path "x/" makes the register request get an error page in place of a register
        // answer.
        BaseURL.setHTTP(server.url() + "x/");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(a.getString(R.string.requestfailed), register(a, "Rahim Uddin", "01711111111", "", "secret1"));
        assertFalse(a.isFinishing());
        assertFalse(PersistentUser.getInstance().isLogged(a));
    }
}
