package com.nortetor.renextop.entity;

public class SportType {
    private String _id;
    private String create_by;
    private String name;
    private int state;
    private int weight;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
