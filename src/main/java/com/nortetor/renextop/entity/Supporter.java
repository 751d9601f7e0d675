/*
 * Holds one supporter's nickname, totals, money amount and deal date, through plain accessors.
 */
package com.nortetor.renextop.entity;

public class Supporter {

    private String nickname;
    /**
     * Unlike the long field in Sponsor, sponsor_total here is an int.
     */
    private int sponsor_total;
    /**
     * deal_date is a boxed Long, so it reads as null until set, and unboxing that null throws
     * NullPointerException.
     */
    private Long deal_date;
    private int money;
    private int love_total;

    public int getLove_total() {
        return love_total;
    }

    public void setLove_total(int love_total) {
        this.love_total = love_total;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public Long getDeal_date() {
        return deal_date;
    }

    public void setDeal_date(Long deal_date) {
        this.deal_date = deal_date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSponsor_total() {
        return sponsor_total;
    }

    public void setSponsor_total(int sponsor_total) {
        this.sponsor_total = sponsor_total;
    }
}
