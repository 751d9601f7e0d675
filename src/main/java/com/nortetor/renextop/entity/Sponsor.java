/*
 * Holds one sponsor's id, nickname, rank, balance and sponsorship total, through plain accessors.
 */
package com.nortetor.renextop.entity;

public class Sponsor {

    /**
     * Balance and sponsor_total are longs, wider than the int rank, and both default to 0 until
     * set.
     */
    private long balance;
    private String nickname;
    private String _id;
    /**
     * The rank is a plain int that this class neither computes nor checks.
     */
    private int rank;
    private long sponsor_total;

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getBalance() {
        return balance;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setSponsor_total(long sponsor_total) {
        this.sponsor_total = sponsor_total;
    }

    public long getSponsor_total() {
        return sponsor_total;
    }

}
