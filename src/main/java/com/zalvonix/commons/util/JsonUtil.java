/*
 * All calls share one Gson instance. The list helpers parse the text into a JsonArray first and
 * convert each element on its own, so the result is always a fresh ArrayList.
 */
package com.zalvonix.commons.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON mapping through Gson. Text that does not parse gives null.
 */
public class JsonUtil {
    /**
     * Gson keeps no per-call state, so one instance can serve every caller and thread.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T jsonStringToObject(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an ArrayList, as callers cast the result to it.
     */
    public static <T> List<T> jsonArrayStringToList(String json, Class<T> clazz) {
        try {
            // Valid JSON that is not an array, such as "{}", makes getAsJsonArray throw
            // IllegalStateException, which is caught and gives null; "[]" gives an empty list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            List<T> list = new ArrayList<>(array.size());
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, clazz));
            }
            return list;
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The same for an element type known only at run time (a list adapter's type argument).
     */
    public static <T> List<T> jsonArrayStringToList(String json, Type type) {
        try {
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            List<T> list = new ArrayList<>(array.size());
            for (JsonElement element : array) {
                // The explicit type argument tells the compiler what fromJson returns, since a
                // Type alone does not fix T.
                list.add(GSON.<T>fromJson(element, type));
            }
            return list;
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String objectToJsonString(Object object, Type type) {
        // Passing the Type lets generic values, such as a List of HostConfig, be written with
        // their declared element type.
        return GSON.toJson(object, type);
    }
}
