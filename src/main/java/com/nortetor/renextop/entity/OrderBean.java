package com.nortetor.renextop.entity;

import java.util.List;

public class OrderBean {
    private int __v;
    private String _id;
    private String user_id;
    private String update_date;
    private String create_date;
    private int total;
    private String deal_date;
    private int pay_state;
    private int pay_type;
    private String number;
    private String mark;
    private String tel;
    private String email;
    private String name;
    private String addressshort;
    private OrderEventBean event_id;
    private List<OrderTicketBean> indent_ticket;

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDeal_date(String deal_date) {
        this.deal_date = deal_date;
    }

    public int getPay_state() {
        return pay_state;
    }

    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressshort() {
        return addressshort;
    }

    public void setAddressshort(String addressshort) {
        this.addressshort = addressshort;
    }

    public OrderEventBean getEvent_id() {
        return event_id;
    }

    public void setEvent_id(OrderEventBean event_id) {
        this.event_id = event_id;
    }

    public List<OrderTicketBean> getIndent_ticket() {
        return indent_ticket;
    }

    public void setIndent_ticket(List<OrderTicketBean> indent_ticket) {
        this.indent_ticket = indent_ticket;
    }
}
