/*
 * Holds an event id, a cover URL and an event title as plain strings, set and read through paired
 * getters and setters.
 */
package com.nortetor.renextop.entity;

public class EventShareBean {
    /**
     * All three fields are Strings with no validation, and they stay null until set.
     */
    private String eventid;
    private String coverurl;
    private String eventtitle;

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getEventtitle() {
        return eventtitle;
    }

    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }
}
