/*
 * Mutable record of one work spot: descriptive text, three times and three locations, all of them
 * strings. Several fields have a setter but no getter, so once set they cannot be read back
 * through this class. Only name, details, startTime and currentLocation are readable.
 */
package com.zenbetra.phpmap.model;

/**
 * A work spot. currentLocation is one "latitude,longitude" string.
 */
public class Spot {
    private int id;
    private String name, details, timeline, relatedOfficers, availableTools;
    /**
     * Times stay strings in the form the writer gives; nothing here orders or compares them.
     */
    private String startTime, currentTime, endTime;
    private String currentLocation, startLocation, endLocation;

    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDetails() {
        return details;
    }
    public void setDetails(String details) {
        this.details = details;
    }
    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }
    public void setRelatedOfficers(String relatedOfficers) {
        this.relatedOfficers = relatedOfficers;
    }
    public void setAvailableTools(String availableTools) {
        this.availableTools = availableTools;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    public String getCurrentLocation() {
        return currentLocation;
    }
    /**
     * A caller splits this on ',' for latitude, then longitude; "23.8,90.4" gives 23.8 and 90.4.
     */
    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }
    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }
    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }
}
