/*
 * Holds one money record: an id, a creation time string, separate int day, month and year fields,
 * an amount and two int status values.
 */
package com.nortetor.renextop.entity;

public class Money {

    private String _id;
    /**
     * Day, month and year are stored separately from create_time, and nothing here keeps them
     * consistent with it.
     */
    private int day;
    private int month;
    private int year;
    private String create_time ;
    /**
     * The amount is an int that defaults to 0 until set, so an unset value cannot be told apart
     * from a real zero.
     */
    private int money;
    private int __v;
    private int state;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getMoney() {
        return money;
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
