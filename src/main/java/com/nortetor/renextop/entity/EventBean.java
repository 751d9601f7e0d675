/*
 * The full event record. Besides what Event carries, it has location, contact, price, counts and a
 * video URL, plus two nested records: category as an EventTypeBean and site_id as a CityBean. Only
 * valid, _id, to_date, post_img, care_flag, price, title, from_date, is_pay_image, site_id and
 * flag can be read back; the rest are write-only.
 */
package com.nortetor.renextop.entity;

public class EventBean {
    /**
     * valid starts false, so a record built without setValid reads as not valid.
     */
    private boolean valid;
    private String _id;
    private String to_date;
    private String update_date;
    /**
     * count and collect_count are ints with no getters, and they read 0 until set.
     */
    private int count;
    private String post_img;
    private String event_info;
    private String position;
    private int __v;
    private int collect_count;
    /**
     * isFree is an int, not a boolean, and it has no getter. Any meaning of its values lies
     * outside this class.
     */
    private int isFree;
    private String address;
    private String host;
    private String create_date;
    private String email;
    private int state;
    private boolean care_flag;
    /**
     * Because price is an int, it holds no fractional part, and an unset price reads as 0.
     */
    private int price;
    private String title;
    private String tel;
    private String from_date;
    private String video_url;
    private boolean is_pay_image;
    /**
     * This nested record arrives whole rather than as an id string. It has no getter here, so only
     * field-level access sees it.
     */
    private EventTypeBean category;
    /**
     * Despite the _id suffix, this holds a full CityBean, so getSite_id().getName() gives the city
     * name. It is null if never set, and then that chained call throws a NullPointerException.
     */
    private CityBean site_id;
    /**
     * flag is kept apart from care_flag; it has its own isFlag and setFlag, and nothing here links
     * the two.
     */
    private boolean flag;

    public boolean getValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPost_img() {
        return post_img;
    }

    public void setPost_img(String post_img) {
        this.post_img = post_img;
    }

    public void setEvent_info(String event_info) {
        this.event_info = event_info;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean getCare_flag() {
        return care_flag;
    }

    public void setCare_flag(boolean care_flag) {
        this.care_flag = care_flag;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public boolean is_pay_image() {
        return is_pay_image;
    }

    public void setIs_pay_image(boolean is_pay_image) {
        this.is_pay_image = is_pay_image;
    }

    public void setCategory(EventTypeBean category) {
        this.category = category;
    }

    public CityBean getSite_id() {
        return site_id;
    }

    public void setSite_id(CityBean site_id) {
        this.site_id = site_id;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
