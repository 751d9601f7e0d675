/*
 * Holds one live tag. Only _id and name can be read back; the version, weight, state, dates and
 * needed flag are write-only.
 */
package com.nortetor.renextop.entity;

public class LiveTagBean {
    private String _id;
    /**
     * __v is a String here, while CityBean and EventTypeBean keep it as an int.
     */
    private String __v;
    private int weight;
    private int state;
    private String update_date;
    private String create_date;
    private String name;
    /**
     * needed defaults to false and has no getter.
     */
    private boolean needed;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeeded(boolean needed) {
        this.needed = needed;
    }
}
