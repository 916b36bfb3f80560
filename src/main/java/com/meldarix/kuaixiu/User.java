/*
 * Keeps the signed-in worker as JSON in XmlCache under the class name. load reads the saved copy
 * or makes an empty one, and save writes the instance back under its runtime class name, so
 * subclasses keep separate entries.
 */
package com.meldarix.kuaixiu;

import com.google.gson.Gson;
import com.litesuits.common.cache.XmlCache;

import java.io.Serializable;

/**
 * The signed-in worker, kept in XmlCache as JSON under the class name.
 */
public class User implements Serializable {
    private String token;
    private String nickname;
    private String avatarPath;
    private State state;

    /**
     * Gson maps the state names the server sends, such as "PRACTICE", onto these constants by
     * name.
     */
    public enum State {
        CONTRACT, PRACTICE, REGISTRATION, REGISTRATION_NO, TRAINING, WAIT_TRAIN, NOTICE_TRAIN, TRAIN_NO, WAIT_PRACTICE, FROZEN
    }

    /**
     * The saved instance, or a new empty one when none was saved.
     */
    public static <T extends User> T load(Class<T> cls) {
        String json = XmlCache.getInstance().getString(cls.getName());
        if (json != null) {
            return new Gson().fromJson(json, cls);
        }
        try {
            // This needs a public no-argument constructor; without one, the failure is rethrown as
            // IllegalStateException.
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void save() {
        XmlCache.getInstance().putString(getClass().getName(), new Gson().toJson(this));
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
