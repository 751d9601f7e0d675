/*
 * Holds one X-Star record as plain String fields plus an int state, each with a getter and setter
 * and no checks. HomePageFragment.xstarOneHttp fills the id, name, info, cover, advice, bank, card
 * number and state from the response's data object; the identity-card and video URL fields are not
 * set there.
 */
package com.nortetor.renextop.entity;

/**
 * @ClassName: XStar
 * @Description: XStar实体
 */
public class XStar {

    /**
     * Set from the data object's own _id, which differs from the nested user_id._id that is used
     * to query videos.
     */
    private String _id;
    private String name;// 昵称
    private String info;// 简介
    private String credit_card_up;// 身份证正面地址
    private String credit_card_down;// 身份证反面地址

    private String video_url;// 视频地址
    private String account_bank;// 银行
    private String account_card_no;// 银行卡号
    private String advice;// 意见
    private int state;// 状态
    private String cover;// 封面

    /**
     * All String fields start null, and state starts at 0.
     */
    public XStar() {
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setCredit_card_up(String credit_card_up) {
        this.credit_card_up = credit_card_up;
    }

    public String getCredit_card_up() {
        return credit_card_up;
    }

    public void setCredit_card_down(String credit_card_down) {
        this.credit_card_down = credit_card_down;
    }

    public String getCredit_card_down() {
        return credit_card_down;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAccount_bank(String account_bank) {
        this.account_bank = account_bank;
    }

    public String getAccount_bank() {
        return account_bank;
    }

    public void setAccount_card_no(String account_card_no) {
        this.account_card_no = account_card_no;
    }

    public String getAccount_card_no() {
        return account_card_no;
    }

    /**
     * Only called when the response has an advice key, so advice stays null otherwise.
     */
    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getAdvice() {
        return advice;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    /**
     * The state code is copied as is from the data object; no range is enforced.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
