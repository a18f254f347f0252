package com.zenbetra.phpmap.model;

/**
 * One office from the duduk_info.json asset, filled by Gson. latitude and longitude are decimal
 * degrees.
 */
public class DudukInfoModel {
    private String name, address, phone, email, type;
    private double latitude, longitude;

    public String getName() {
        return name;
    }
    public String getAddress() {
        return address;
    }
    public String getPhone() {
        return phone;
    }
    public String getEmail() {
        return email;
    }
    public String getType() {
        return type;
    }
    public double getLatitude() {
        return latitude;
    }
    public double getLongitude() {
        return longitude;
    }
}
