package com.nortetor.renextop.entity;

public class TicketsBean {
    private String title;
    private int price;
    private int canBuyNumber;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCanBuyNumber() {
        return canBuyNumber;
    }

    public void setCanBuyNumber(int canBuyNumber) {
        this.canBuyNumber = canBuyNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
