/*
 * Holds whether something is favored and how many favors it has, through plain accessors.
 */
package com.nortetor.renextop.entity;

public class LiveFavor {


    private boolean isFavored;
    /**
     * The count is an int that defaults to 0 and is not kept in step with isFavored.
     */
    private int favoredCount;

    public boolean isFavored() {
        return isFavored;
    }

    public void setFavored(boolean favored) {
        isFavored = favored;
    }

    public int getFavoredCount() {
        return favoredCount;
    }

    public void setFavoredCount(int favoredCount) {
        this.favoredCount = favoredCount;
    }
}
