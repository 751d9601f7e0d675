package com.nortetor.renextop.entity;

public class User {
    private String _id;
    private String nickname;
    private String avatar;
    private String back_img;
    private int exp;
    private int gotLoves;
    private int gotMoney;
    private String level_name;
    private String name;
    private int role;
    private int __v;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBack_img() {
        return back_img;
    }

    public void setBack_img(String back_img) {
        this.back_img = back_img;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getGotLoves() {
        return gotLoves;
    }

    public void setGotLoves(int gotLoves) {
        this.gotLoves = gotLoves;
    }

    public int getGotMoney() {
        return gotMoney;
    }

    public void setGotMoney(int gotMoney) {
        this.gotMoney = gotMoney;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }
}
