package com.zenbetra.phpmap.model;

/**
 * A row of the upazila table in bd_geo_info.sqlite, or an organization's upazila from the
 * server. bn_name is the Bangla name.
 */
public class Upazila {
    private int id;
    private String name, bn_name;

    public void setId(int id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getBnName() {
        return bn_name;
    }
    public void setBnName(String bnName) {
        this.bn_name = bnName;
    }
}
