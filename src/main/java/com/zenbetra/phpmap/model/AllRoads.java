package com.zenbetra.phpmap.model;

import java.util.Vector;

/**
 * A report list as the server sends it. A status of "0" means no list, with the reason in
 * message.
 */
public class AllRoads {
    private String status = "",message = "";
    private Vector<Road> allRoads =
            new Vector<>();
    public String getStatus() {
        return status;
    }
    public String getMessage() {
        return message;
    }
    public Vector<Road> getAllRoads() {
        return allRoads;
    }
}
