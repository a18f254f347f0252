package com.zenbetra.phpmap.model;

/**
 * The user record in a login, registration or profile update response.
 */
public class UserInfo {
    private String id, name, email, photo, contact_number;

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getEmail() {
        return email;
    }
    public String getPhoto() {
        return photo;
    }
    public String getContact_number() {
        return contact_number;
    }
}
