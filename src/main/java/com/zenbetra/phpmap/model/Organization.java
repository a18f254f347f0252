/*
 * Read-only record of one organization: contact details, a position, a type, and the division,
 * district and upazila it belongs to. Gson sets the fields by name, so the field names must match
 * the server's JSON keys.
 */
package com.zenbetra.phpmap.model;

/**
 * One organization on the map, filled by Gson from the server. Latitude and longitude stay
 * strings; callers parse them.
 */
public class Organization {
    private int id;
    private String name, description, email, phone, website, logo;
    /**
     * Double.parseDouble on these throws for null or non-numeric text.
     */
    private String latitude, longitude;
    /**
     * These nested objects stay null when the JSON lacks them, so callers check them before
     * reading a name.
     */
    private OrgType type;
    private Divison division;
    private District district;
    private Upazila upazila;

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public String getEmail() {
        return email;
    }
    public String getPhone() {
        return phone;
    }
    public String getWebsite() {
        return website;
    }
    public String getLogo() {
        return logo;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public OrgType getType() {
        return type;
    }
    public Divison getDivision() {
        return division;
    }
    public District getDistrict() {
        return district;
    }
    public Upazila getUpazila() {
        return upazila;
    }
}
