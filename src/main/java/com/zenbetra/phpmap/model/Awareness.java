package com.zenbetra.phpmap.model;

import java.io.Serializable;

/**
 * One awareness or SDG goal item. Serializable, because it travels to AwarenessSdgDetailsActivity
 * as an intent extra. description is HTML.
 */
public class Awareness implements Serializable {
    private String title, short_description, description;
    private String thumbnail_image, public_url, created_at;

    public String getTitle() {
        return title;
    }
    public String getShort_description() {
        return short_description;
    }
    public String getDescription() {
        return description;
    }
    public String getThumbnail_image() {
        return thumbnail_image;
    }
    public String getPublic_url() {
        return public_url;
    }
    public String getCreated_at() {
        return created_at;
    }
}
