/*
 * Keeps the login flag and the user's profile strings in one private preferences file, through a
 * lazily created single instance. Each setter writes one key and commits at once. Each getter
 * reads the file afresh through the Context it is passed. logOut changes only the flag, while
 * resetAllData wipes the profile as well.
 */
package com.zenbetra.appbajarlib.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences. Getters give "" for what was never set.
 */
public class PersistentUser {
    /**
     * Name of the preferences file. Every key below lives in it, which is why clear() in
     * resetAllData removes them all.
     */
    private static final String PREFS = "persistent_user";
    private static final String LOGGED = "logged";
    private static final String PASSWORD = "password";
    private static final String USER_ID = "user_id";
    private static final String USER_DETAILS = "user_details";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String USER_NAME = "user_name";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_IMAGE = "user_image";
    private static final String PHONE_NUMBER = "phone_number";

    /**
     * The object holds no data of its own; all of it is in the file, so any instance would see the
     * same values.
     */
    private static PersistentUser instance;

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized PersistentUser getInstance() {
        if (instance == null)
            instance = new PersistentUser();
        return instance;
    }

    /**
     * The file is looked up by name, so an Activity and the application context read the same
     * data.
     */
    private SharedPreferences prefs(Context con) {
        return con.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(Context con, String key, String value) {
        // commit() writes synchronously, so a get right after this returns the new value.
        prefs(con).edit().putString(key, value).commit();
    }

    private String get(Context con, String key) {
        // putString with a null value removes the key, so a value set to null also reads back as
        // "".
        return prefs(con).getString(key, "");
    }

    public boolean isLogged(Context con) {
        return prefs(con).getBoolean(LOGGED, false);
    }

    public void setLogin(Context con) {
        prefs(con).edit().putBoolean(LOGGED, true).commit();
    }

    public void logOut(Context con) {
        // Only the flag changes. The ID, token and profile stay stored, so a later setLogin finds
        // them again.
        prefs(con).edit().putBoolean(LOGGED, false).commit();
    }

    /**
     * Removes everything stored, the login flag included.
     */
    public void resetAllData(Context con) {
        prefs(con).edit().clear().commit();
    }

    public void setPassword(Context con, String password) {
        put(con, PASSWORD, password);
    }

    public String getPassword(Context con) {
        return get(con, PASSWORD);
    }

    public void setUserID(Context con, String userID) {
        put(con, USER_ID, userID);
    }

    public String getUserID(Context con) {
        return get(con, USER_ID);
    }

    public void setUserDetails(Context con, String details) {
        put(con, USER_DETAILS, details);
    }

    public void setAccessToken(Context con, String token) {
        put(con, ACCESS_TOKEN, token);
    }

    public void setUserName(Context con, String name) {
        put(con, USER_NAME, name);
    }

    public String getUserName(Context con) {
        return get(con, USER_NAME);
    }

    public void setUserEmail(Context con, String email) {
        put(con, USER_EMAIL, email);
    }

    public String getUserEmail(Context con) {
        return get(con, USER_EMAIL);
    }

    public void setUserImage(Context con, String image) {
        put(con, USER_IMAGE, image);
    }

    public String getUserImage(Context con) {
        return get(con, USER_IMAGE);
    }

    /**
     * Writes the key that getPhoneNumber reads, despite the different capitalisation.
     */
    public void setPhonenumber(Context con, String phone) {
        put(con, PHONE_NUMBER, phone);
    }

    public String getPhoneNumber(Context con) {
        return get(con, PHONE_NUMBER);
    }
}
