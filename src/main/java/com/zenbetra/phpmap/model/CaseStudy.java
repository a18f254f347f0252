/*
 * Keeps one shared checklist of ten site inspection tasks together with an id and date. All three
 * are static fields, so every caller reads and writes the same values. getAllTask clears the
 * shared list, refills it with new Task objects on each call, and returns that same list.
 */
package com.zenbetra.phpmap.model;

import java.util.ArrayList;
import java.util.List;

public class CaseStudy {
    /**
     * id starts at 0 and date at null until their setters are called.
     */
    public static long id;
    public static String date;
    public static List<Task> allTasks = new ArrayList<>();
    public static List<Task> getAllTask(){
        // Clearing first keeps the list at exactly ten tasks across repeated calls; lists returned
        // earlier are the same object and change along with it.
        allTasks.clear();
        allTasks.add(new Task("Task 1", "Daily Works Program and List of The Works"));
        allTasks.add(new Task("Task 2", "Starting Time of Work"));
        allTasks.add(new Task("Task 3", "Require man, Materials , Equipments"));
        allTasks.add(new Task("Task 4", "Whether timely started or not."));
        allTasks.add(new Task("Task 5", "Supervisor staff present or not"));
        allTasks.add(new Task("Task 6", "Working Place, Formwork and Rebars Checking"));
        allTasks.add(new Task("Task 7", "At Site traffic Congestion and normal traffic"));
        allTasks.add(new Task("Task 8", "Actual Starting time of work"));
        allTasks.add(new Task("Task 9", "Actual Ending of work."));
        allTasks.add(new Task("Task 10", "Is there is others problem raised in site of this work?"));
        return allTasks;
    }

    public static long getId() {
        return id;
    }

    public static void setId(long id) {
        CaseStudy.id = id;
    }

    public static String getDate() {
        return date;
    }

    public static void setDate(String date) {
        CaseStudy.date = date;
    }
}
