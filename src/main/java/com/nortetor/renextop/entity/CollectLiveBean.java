/*
 * Holds one collected live entry: numeric id, type, image, lower_right text, title and nickname.
 * Every field has a getter and a setter.
 */
package com.nortetor.renextop.entity;

public class CollectLiveBean {
    /**
     * This is an int, unlike the String _id of CityBean or Event, so 0 stands for an unset id.
     */
    private int id;
    private String type;
    private String image;
    private String lower_right;
    private String title;
    private String nickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLower_right() {
        return lower_right;
    }

    public void setLower_right(String lower_right) {
        this.lower_right = lower_right;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
