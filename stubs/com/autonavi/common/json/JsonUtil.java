/*
 * Stand-in for the platform's JSON helper (outside code, not served): hands on to Gson.
 */
package com.autonavi.common.json;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromString(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
