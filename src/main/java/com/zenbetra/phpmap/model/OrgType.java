package com.zenbetra.phpmap.model;

/**
 * An organization's type. logo is the URL of the map marker icon.
 */
public class OrgType {
    private String name, logo;

    public String getName() {
        return name;
    }
    public String getLogo() {
        return logo;
    }
}
