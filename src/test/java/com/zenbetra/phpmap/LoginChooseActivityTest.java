/*
 * Checks that each button on the login-choice screen closes that screen and starts the login
 * screen, whose visible fields depend on the chosen type. The intent the choice screen started is
 * fed to a new LoginActivity, so the extras it sets are what decide the fields.
 */
package com.zenbetra.phpmap;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login choice (job 3). */
@RunWith(RobolectricTestRunner.class)
public class LoginChooseActivityTest {

    /**
     * The isFinishing check means the choice screen closes itself as it hands over;
     * getNextStartedActivity then gives the intent it started.
     */
    private static LoginActivity choose(int button) {
        LoginChooseActivity choose = Robolectric.buildActivity(LoginChooseActivity.class).setup().get();
        choose.findViewById(button).performClick();
        assertTrue(choose.isFinishing());
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
    }

    /** Organisation shows the organisation-id field; normal user the phone field and "create account". */
    @Test
    public void eachChoiceShowsItsLoginFields() {
        LoginActivity org = choose(R.id.typeOrgnization);
        assertEquals(View.VISIBLE, org.findViewById(R.id.loginorgidview).getVisibility());
        assertEquals(View.GONE, org.findViewById(R.id.loginphoneview).getVisibility());
        assertEquals(View.GONE, org.findViewById(R.id.createaccountbutton).getVisibility());
        LoginActivity user = choose(R.id.typeNormalUser);
        assertEquals(View.GONE, user.findViewById(R.id.loginorgidview).getVisibility());
        assertEquals(View.VISIBLE, user.findViewById(R.id.loginphoneview).getVisibility());
        assertEquals(View.VISIBLE, user.findViewById(R.id.donthavetextView).getVisibility());
        assertEquals(View.VISIBLE, user.findViewById(R.id.createaccountbutton).getVisibility());
        // Create account on the user login must start ProfileActivity, the screen used for
        // registering.
        user.findViewById(R.id.createaccountbutton).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }
}
