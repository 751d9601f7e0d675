/*
 * Read-only holder of a category picture; it is null unless filled at field level.
 */
package com.nortetor.renextop.entity;

public class AllCategoryBean {
    private String CategoryImg;

    public String getCategoryImg() {
        return CategoryImg;
    }
}
