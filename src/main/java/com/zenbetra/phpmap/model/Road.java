/*
 * Carries one report between the server, the local database and the report screens. Setters cover
 * what a locally saved report needs: text, contact, position, time, media files and DBID. The
 * server-only fields (attachments, status, area, like, dislike) have only getters and are filled
 * by Gson.
 */
package com.zenbetra.phpmap.model;

/**
 * One report. Gson fills it from the server by these field names, and ReportDataSource fills it
 * from reports.db, where DBID is the row's _id.
 */
public class Road {
    /**
     * geopoint is one string, stored whole.
     */
    private String id, title, description, contact_number, geopoint, created_at;
    private String imageFile1, imageFile2, videoFile;
    /**
     * A long, so it reads 0 for a report that never came from the database.
     */
    private long DBID;
    /**
     * One comma-separated string: the video's URL, then the two photos' URLs.
     */
    private String attachments;
    /**
     * Kept as the strings sent; nothing here parses them.
     */
    private String status, status_description, area, like, dislike;

    /**
     * No-arg constructor for Gson and ReportDataSource, which fill the fields afterwards.
     */
    public Road() {
    }

    /**
     * Fills only id, title and geopoint; every other field stays null and DBID stays 0.
     */
    public Road(String id, String title, String geopoint) {
        this.id = id;
        this.title = title;
        this.geopoint = geopoint;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getContact_number() {
        return contact_number;
    }
    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }
    public String getImageFile1() {
        return imageFile1;
    }
    public void setImageFile1(String imageFile1) {
        this.imageFile1 = imageFile1;
    }
    public String getImageFile2() {
        return imageFile2;
    }
    public void setImageFile2(String imageFile2) {
        this.imageFile2 = imageFile2;
    }
    public String getVideoFile() {
        return videoFile;
    }
    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }
    public String getGeopoint() {
        return geopoint;
    }
    public void setGeopoint(String geopoint) {
        this.geopoint = geopoint;
    }
    public String getCreated_at() {
        return created_at;
    }
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    /**
     * The same value as getCreated_at, read by the report lists.
     */
    public String getCreatedTime() {
        return created_at;
    }
    public long getDBID() {
        return DBID;
    }
    public void setDBID(long DBID) {
        this.DBID = DBID;
    }
    /**
     * Splitting on ',' gives the video URL at index 0 and the two photo URLs at 1 and 2.
     */
    public String getAttachments() {
        return attachments;
    }
    public String getStatus() {
        return status;
    }
    public String getStatus_description() {
        return status_description;
    }
    public String getArea() {
        return area;
    }
    public String getLike() {
        return like;
    }
    public String getDislike() {
        return dislike;
    }
}
