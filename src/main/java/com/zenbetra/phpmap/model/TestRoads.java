/*
 * Provides five sample roads, each with an id, a name and a coordinate string, plus status,
 * message and code fields for a response. Unlike the spot list in AllSpot, this road vector
 * belongs to each instance.
 */
package com.zenbetra.phpmap.model;

import java.util.Vector;

public class TestRoads {
    private String status = "",message = "",code = "";
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    Vector<Road> myReports =
            new Vector<>();
    public Vector<Road> getAllRoads() {
        // Rebuilt on every call, so afterwards the vector holds exactly these five roads,
        // replacing anything set through setAllRoads.
        myReports.removeAllElements();
        myReports.add(new Road("1", "Test 1", "23.8349788,90.365383"));
        myReports.add(new Road("2", "Test 2", "24.8349788,90.365383"));
        myReports.add(new Road("3", "Test 3", "25.8349788,90.365383"));
        myReports.add(new Road("4", "Test 4", "26.8349788,90.365383"));
        myReports.add(new Road("5", "Test 5", "27.8349788,90.365383"));
        return myReports;
    }

    /**
     * The vector passed in becomes the one that getAllRoads later clears and refills.
     */
    public void setAllRoads(Vector<Road> myReports) {
        this.myReports = myReports;
    }

}
