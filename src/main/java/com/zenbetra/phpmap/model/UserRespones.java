package com.zenbetra.phpmap.model;

import com.google.gson.Gson;

/**
 * Login, registration and profile update response. Status "1" means success, with the user in
 * results; otherwise msg says why.
 */
public class UserRespones {
    private String status = "",msg = "",token = "";
    private UserInfo results;
    public String getStatus() {
        return status;
    }
    public String getMsg() {
        return msg;
    }
    public String getToken() {
        return token;
    }
    public UserInfo getResults() {
        return results;
    }

    /**
     * The reply read from json, or null when it is no JSON, has no status, or has status "1"
     * without a user.
     */
    public static UserRespones parse(String json) {
        UserRespones reply = null;
        try {
            reply = new Gson().fromJson(json, UserRespones.class);
        } catch (Exception e) {
        }
        if (reply == null || reply.status == null || reply.status.equalsIgnoreCase("1") && reply.results == null)
            return null;
        return reply;
    }
}
