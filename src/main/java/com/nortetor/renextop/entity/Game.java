/*
 * Holds one game record: string fields for id, area, score, title and user id, plus int state and
 * __v values, each set and read through plain accessors.
 */
package com.nortetor.renextop.entity;

public class Game {
    /**
     * The int fields state and __v read as 0 until set, while every String field reads as null.
     */
    private int state;
    private String _id;
    private String event_area;
    /**
     * The score is kept as a String, so any numeric comparison or sorting has to parse it first.
     */
    private String event_score;
    private String event_title;
    private String user_id;
    private int __v;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void setEvent_score(String event_score) {
        this.event_score = event_score;
    }

    public String getEvent_score() {
        return event_score;
    }

    public void setEvent_area(String event_area) {
        this.event_area = event_area;
    }

    public String getEvent_area() {
        return event_area;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public int get__v() {
        return __v;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

}
