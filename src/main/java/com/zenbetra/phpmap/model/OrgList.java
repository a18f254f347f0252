/*
 * The list starts empty, so a response without "organization" still gives an empty list rather
 * than null.
 */
package com.zenbetra.phpmap.model;

import java.util.ArrayList;
import java.util.List;

public class OrgList {
    private List<Organization> organization = new ArrayList<>();

    public List<Organization> getOrganization() {
        return organization;
    }
}
