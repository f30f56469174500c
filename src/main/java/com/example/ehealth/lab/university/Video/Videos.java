/*
 * Holds one row of the video table. The constructor sets all five fields and only getters follow,
 * so an object never changes after VideoInfoDatabase builds it.
 */
package com.example.ehealth.lab.university.Video;

/**
 * One learning video of a module, as stored in VideoInfoDatabase.
 * The video is released on the profile creation date plus afterXdays.
 */
public class Videos {
    private int id;
    /**
     * This is filled from the module column of the table.
     */
    private int tabId;
    private String description;
    private String url;
    /**
     * This is a count of days, not a date. With 3, a profile created on day 0 gets the video on
     * day 3.
     */
    private int afterXdays;

    /**
     * @param id               := id of the video on the backend
     * @param tabId            := number of the module (1 to 5) the video belongs to
     * @param description      := text shown for the video
     * @param url              := address the video opens
     * @param afterXdays       := days after the profile creation date the video is released
     */
    public Videos(int id, int tabId, String description, String url, int afterXdays) {
        this.id = id;
        this.tabId = tabId;
        this.description = description;
        this.url = url;
        this.afterXdays = afterXdays;
    }

    public int getId() {
        return id;
    }

    public int getTabId() {
        return tabId;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getAfterXdays() {
        return afterXdays;
    }
}
