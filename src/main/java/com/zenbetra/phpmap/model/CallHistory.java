/*
 * Plain mutable record of one call: who called whom, when, for how long, where each party was, and
 * a file path. It holds no logic, and every field is set and read through its accessors.
 */
package com.zenbetra.phpmap.model;

/**
 * One row of the call table. Geopoints are "latitude,longitude" strings.
 */
public class CallHistory {
    /**
     * The table row's id, 0 until set.
     */
    private long id;
    /**
     * Durations and times are strings too, so no format is checked here; values are kept exactly
     * as given.
     */
    private String title, caller, receiver, callDuration, startTime, filePath;
    /**
     * For example "23.81,90.41"; splitting on the comma gives latitude first, then longitude.
     */
    private String callerGeopoint, receiverGeopoint;

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getCaller() {
        return caller;
    }
    public void setCaller(String caller) {
        this.caller = caller;
    }
    public String getReceiver() {
        return receiver;
    }
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
    public String getCallDuration() {
        return callDuration;
    }
    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }
    public String getStartTime() {
        return startTime;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getCallerGeopoint() {
        return callerGeopoint;
    }
    public void setCallerGeopoint(String callerGeopoint) {
        this.callerGeopoint = callerGeopoint;
    }
    public String getReceiverGeopoint() {
        return receiverGeopoint;
    }
    public void setReceiverGeopoint(String receiverGeopoint) {
        this.receiverGeopoint = receiverGeopoint;
    }
}
