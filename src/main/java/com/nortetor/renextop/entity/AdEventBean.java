/*
 * Carries one advert or event entry. Its date, title, topic, topic source and picture URL can be
 * read back, while id and ad are only written.
 */
package com.nortetor.renextop.entity;

public class AdEventBean {
    private String id;
    private String date;
    private String title;
    private String topicFrom;
    private String topic;
    private String imgUrl;
    /**
     * This defaults to false. It has no getter, so only field-level access sees it.
     */
    private boolean ad;

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicFrom() {
        return topicFrom;
    }

    public void setTopicFrom(String topicFrom) {
        this.topicFrom = topicFrom;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * The URL is returned as stored; nothing here joins it to a storage base from HttpConfig.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }
}
