package com.zenbetra.phpmap.model;

/**
 * A row of the divison table in bd_geo_info.sqlite, or an organization's division from the
 * server. bn_name is the Bangla name.
 */
public class Divison {
    private String id, name, bn_name;

    public void setId(String id) {
        this.id = id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getBn_name() {
        return bn_name;
    }
    public void setBn_name(String bn_name) {
        this.bn_name = bn_name;
    }
    /**
     * The same value as getBn_name, under the name District and Upazila use.
     */
    public String getBnName() {
        return bn_name;
    }
}
