package com.nortetor.renextop.entity;

public class VersionCheckBean {
    private int can_use;
    private String new_url;

    public int getCan_use() {
        return can_use;
    }

    public String getNew_url() {
        return new_url;
    }
}
