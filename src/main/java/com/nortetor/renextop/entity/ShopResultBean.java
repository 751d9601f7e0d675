package com.nortetor.renextop.entity;

import com.google.gson.JsonElement;

/**
 * The shop API's envelope, whose code is a string ("1" on success). getData() gives data as raw JSON text.
 */
public class ShopResultBean {
    private String code;
    private JsonElement data;

    public String getCode() {
        return code;
    }

    public String getData() {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
