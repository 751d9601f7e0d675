package com.nortetor.renextop.entity;

import com.google.gson.JsonElement;

/**
 * The backend's envelope {"code": int, "data": ...}. getData() gives data as raw JSON text
 * (a string's own value), which the handlers parse with org.json.
 */
public class ResultBean {
    private int code;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
