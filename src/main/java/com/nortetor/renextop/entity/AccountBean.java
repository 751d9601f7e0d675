/*
 * Holds one account's fields, filled through its setters. There are no getters, so the values can
 * be read only through the private fields themselves, for example by field-based serialization.
 * Field names keep underscores such as _id and __v, so anything that maps by field name depends on
 * them staying unchanged.
 */
package com.nortetor.renextop.entity;

public class AccountBean {
    private String _id;
    private String regist_date;
    private String salt;
    private String nickname;
    private String rt;
    private String phone;
    /**
     * The int fields start at 0 and the String fields at null until set, so an unset count reads
     * as zero and cannot be told from a real zero.
     */
    private int __v;
    private String avatar;
    private int exp;
    private int loves;
    private int money;
    private int role;
    private int sex;
    private int age;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setRegist_date(String regist_date) {
        this.regist_date = regist_date;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setLoves(int loves) {
        this.loves = loves;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
