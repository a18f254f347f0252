/*
 * Mutable holder for one stored notice: an id, a title, body text and a time string.
 */
package com.zenbetra.phpmap.model;

/**
 * A push message as stored in the notice table.
 */
public class Notice {
    private long id;
    /**
     * time stays in whatever string form the writer gave; nothing here parses it.
     */
    private String title, details, time;

    public void setId(long id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDetails() {
        return details;
    }
    public void setDetails(String details) {
        this.details = details;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
}
