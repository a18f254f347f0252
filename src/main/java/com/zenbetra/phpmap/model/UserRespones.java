package com.zenbetra.phpmap.model;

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
}
