package com.nortetor.renextop.entity;

public class OrderTicketBean {
    private String _id;
    private String ticket_id;
    private String indent_id;
    private int __v;
    private String update_date;
    private String create_date;
    private int state;
    private int number;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setIndent_id(String indent_id) {
        this.indent_id = indent_id;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
