/*
 * Supplies a fixed list of ten sample work spots, built by index from parallel name and location
 * arrays, plus status, message and code fields for a response. getAllSpots empties a shared static
 * vector, refills it with newly made Spot objects and returns that same vector. Every caller
 * therefore holds one shared list that is rebuilt on each call.
 */
package com.zenbetra.phpmap.model;

import java.util.Date;
import java.util.Vector;

public class AllSpot {
    public static String[] names =
            {
                    "Dummy Project Dhaka",
                    "Dummy Project Savar",
                    "Dummy Project Gazipur",
                    "Dummy Project Tongi",
                    "Dummy Project Narayongonj",
                    "Dummy Project Bhaluka",
                    "Dummy Project Mirpur",
                    "Dummy Project Narsingdhi",
                    "Dummy Project Mawa Feri ghat",
                    "Dummy Project munshiganj"
            };
    /**
     * Each entry is a comma-separated coordinate pair matched by index to names. Both arrays need
     * at least ten entries, because getAllSpots reads indices 0 through 9.
     */
    public static String[] locations =
            {
                    "23.777176,90.399452",
                    "23.870133,90.271394",
                    "23.911522,90.388962",
                    "23.911522,90.388962",
                    "23.62264,90.499797",
                    "24.381309,90.337189",
                    "23.809591,90.367447",
                    "23.920717,90.718811",
                    "23.46667,90.26667",
                    "23.54219,90.530509"
            };

    public AllSpot() {
    }

    /**
     * Static, so all AllSpot instances and every caller of getAllSpots share this single vector.
     */
    private static Vector<Spot> spots =
            new Vector<Spot>();
    private String status = "",msg = "",code = "";
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getMessage() {
        return msg;
    }
    public void setMessage(String msg) {
        this.msg = msg;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public static Vector<Spot> getAllSpots() {
        // Clearing first keeps the list at exactly ten spots however often this is called. Vectors
        // returned by earlier calls are the same object and see their contents replaced.
        spots.removeAllElements();
        Spot spot;
        for (int i = 0; i < 10; i++) {
            spot = new Spot();
            // Every spot gets id 0, so ids cannot tell these spots apart.
            spot.setId(0);
            spot.setName(names[i]);
            spot.setCurrentLocation(locations[i]);
            spot.setStartTime("25, January 2017");
            // Captured separately for each spot at call time, as Date.toString text.
            spot.setCurrentTime(new Date().toString());
            spot.setEndTime("janury 2019");
            spot.setStartLocation("East side");
            spot.setEndLocation("West side");
            spot.setRelatedOfficers("Mr John, Mrs hello");
            spot.setAvailableTools("available machineries");
            spot.setDetails("This is description of work spot, tools and contribution. Spot is the location where actual work is being done. Spot is movable and dynamic. \n Each log of work will be stored as timeline of spot");
            spot.setTimeline(
                    "1. Honorable minister visited this sport today \n " +
                    "2. Several report has been sent \n " +
                    "3. Work is completed 50% so far \n " +
                    "4. Our spot work has been rewarded by government as Best work place. \n " +
                    "5. The slide machine didn't work well.  "
            );
            spots.add(spot);
        }
        return spots;
    }

    /**
     * Although it is an instance method, it replaces the static vector seen by all instances. A
     * later getAllSpots call clears and refills the vector passed in here.
     */
    public void setAllSpots(Vector<Spot> spots) {
        AllSpot.spots = spots;
    }
}
