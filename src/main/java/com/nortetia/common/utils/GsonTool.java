package com.nortetia.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * JSON to object and back.
 */
public class GsonTool {
    private static final Gson gson = new Gson();

    public static String object2String(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null for a null or empty string.
     */
    public static <T> T string2Object(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}
