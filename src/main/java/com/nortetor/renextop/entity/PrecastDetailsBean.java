package com.nortetor.renextop.entity;

public class PrecastDetailsBean {
    private int id;
    private String desc;
    private String image;
    private String title;
    private int count;
    private int favoredCount;

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setCount(int count) {
        this.count = count;
    }

    public void setFavoredCount(int favoredCount) {
        this.favoredCount = favoredCount;
    }
}
