/*
 * Holds the decoded server envelope and turns its data into models with one shared Gson.
 */
package com.meldarix.base.https;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer: {"code":0,"message":"…","data":…}; code 0 is ok.
 */
public class ApiResult {
    private static final Gson gson = new Gson();

    public int code;
    public String message;
    public JsonElement data;

    public boolean isOk() {
        return code == 0;
    }

    public <T> T getModel(Class<T> cls) {
        return gson.fromJson(data, cls);
    }

    public <T> List<T> getModels(Class<T> cls) {
        // Builds the List<cls> type so the elements become cls; null data gives a new empty list
        // rather than null.
        List<T> models = gson.fromJson(data, TypeToken.getParameterized(List.class, cls).getType());
        return models == null ? new ArrayList<T>() : models;
    }
}
