/*
 * A smaller event record than EventBean. Title, date range, care flag, poster image and
 * is_pay_image can be read back; state is only written.
 */
package com.nortetor.renextop.entity;

public class Event {
    private String _id;
    private String title;
    /**
     * The dates are kept as plain strings. Nothing here parses them or checks that from_date comes
     * before to_date.
     */
    private String from_date;
    private String to_date;
    /**
     * This defaults to false until setCare_flag is called, so an unset flag reads the same as a
     * cleared one.
     */
    private boolean care_flag;
    private String post_img;
    /**
     * The state is an int that starts at 0 and has no getter in this class.
     */
    private int state;
    private boolean is_pay_image;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public boolean getCare_flag() {
        return care_flag;
    }

    public void setCare_flag(boolean care_flag) {
        this.care_flag = care_flag;
    }

    public String getPost_img() {
        return post_img;
    }

    public void setPost_img(String post_img) {
        this.post_img = post_img;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean is_pay_image() {
        return is_pay_image;
    }

    public void setIs_pay_image(boolean is_pay_image) {
        this.is_pay_image = is_pay_image;
    }
}
