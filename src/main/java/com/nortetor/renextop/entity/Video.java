/*
 * Holds one video record as plain fields with a getter and setter each; no method validates or
 * derives anything. HomePageFragment.videoQueryHttp creates one per element of a JSON array,
 * copying the id, nickname, title, cover, source, info and the pv, sponsor, love, like and favor
 * counts, then hands the list to its adapter. Category, state, duration, money, type and official
 * are not set there and keep their defaults.
 */
package com.nortetor.renextop.entity;

/**
 * 视频
 */


public class Video {


    private String title;   //标题
    private String video_cover; //视频封面
    private String video_src;   //视频地址
    private String video_info;   //视频介绍
    private String _id;     //视频编号
    /**
     * Counters are plain ints with no bounds check, so whatever number the server sends is stored
     * as is.
     */
    private int pv;     //视频观看人数
    private int favors;     //视频创意点赞
    private int likes;  //视频创新点赞
    private int sponsor_total;  //被赞助金额
    private int official;   //是否官方
    private int love_total; //这个xstar获得的爱心
    private String category;
    private int state;
    /**
     * Filled from the nickname of the nested xstar object in each JSON item, not from a top-level
     * key.
     */
    private String nickname;
    /**
     * Kept as a String, so no unit or format is enforced here.
     */
    private String video_duration;
    private int money;
    private int type;
    /**
     * Leaves every String null and every int 0 until the matching setter runs.
     */
    public Video(){

    }



    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * The fragment's item-click listener passes this value to the player screen under the extra
     * key video_id.
     */
    public String get_id() {
        return _id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo_cover() {
        return video_cover;
    }


    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    /**
     * Sent to the player screen under the extra key URL.
     */
    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_info(String video_info) {
        this.video_info = video_info;
    }

    public String getVideo_info() {
        return video_info;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setLove_total(int love_total) {
        this.love_total = love_total;
    }

    public int getLove_total() {
        return love_total;
    }

    public void setSponsor_total(int sponsor_total) {
        this.sponsor_total = sponsor_total;
    }

    public int getSponsor_total() {
        return sponsor_total;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getPv() {
        return pv;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public int getOfficial() {
        return official;
    }

    public void setFavors(int favors) {
        this.favors = favors;
    }

    public int getFavors() {
        return favors;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getLikes() {
        return likes;
    }

}
