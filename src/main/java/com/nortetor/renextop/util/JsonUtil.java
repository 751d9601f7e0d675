/*
 * Converts JSON text to objects with one shared Gson instance, either a single object or each
 * element of a top-level array.
 */
package com.nortetor.renextop.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T Json2T(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** A JSON array as a mutable list; empty when the text is not an array. */
    public static <T> List<T> Json2Lists(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        try {
            // Any RuntimeException is caught, including a parse error and getAsJsonArray on a
            // non-array, and so is a failing element. Elements converted before such a failure
            // stay in the returned list.
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(e, cls));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return list;
    }
}
