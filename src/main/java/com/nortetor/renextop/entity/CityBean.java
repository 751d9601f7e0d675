/*
 * Holds one city record. Only _id and name can be read back; the dates, weight and __v are
 * write-only. EventBean uses it as its site_id.
 */
package com.nortetor.renextop.entity;

public class CityBean {
    private String _id;
    private String name;
    private String create_date;
    private String update_date;
    /**
     * weight and __v read as 0 if never set.
     */
    private int weight;
    private int __v;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }
}
