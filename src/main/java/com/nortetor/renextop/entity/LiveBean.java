/*
 * Holds one live entry with a numeric id, image, title, lower_right text and type, all of which
 * can be read back. is_record is only written.
 */
package com.nortetor.renextop.entity;

public class LiveBean {
    /**
     * The id is an int, so 0 stands for unset, unlike the String _id records.
     */
    private int id;
    private String image;
    private String title;
    private String lower_right;
    private String type;
    /**
     * is_record is a String rather than a boolean, and it has no getter.
     */
    private String is_record;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLower_right() {
        return lower_right;
    }

    public void setLower_right(String lower_right) {
        this.lower_right = lower_right;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIs_record(String is_record) {
        this.is_record = is_record;
    }
}
