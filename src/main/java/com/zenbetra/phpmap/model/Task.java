package com.zenbetra.phpmap.model;

/**
 * One case study task. It takes the date chosen in the calendar (CaseStudy.getDate()) when it is
 * made, so CaseStudy.getAllTask() dates every task to that day.
 */
public class Task {
    private String title, description, date;

    public Task(String title, String description) {
        this.title = title;
        this.description = description;
        this.date = CaseStudy.getDate();
    }

    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public String getDate() {
        return date;
    }
}
