/*
 * Accepts a non-empty string matching Android's Patterns.EMAIL_ADDRESS. Both null and "" give
 * false.
 */
package com.zenbetra.appbajarlib.validation;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidateEmail {

    public static boolean validateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
