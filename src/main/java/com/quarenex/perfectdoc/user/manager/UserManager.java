/*
 * Persists account state in one private preferences file and hands out one shared instance.
 * getInstance ties that instance to the application context it was given. Every setter commits
 * before returning, so a read right after a write sees the new value. Only logged_in, uid and uuid
 * have getters here; the other profile keys are only written.
 */
package com.quarenex.perfectdoc.user.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user and the guest id, kept in SharedPreferences so they survive a restart.
 * Missing values read as "" (ids) and false (logged in).
 */
public class UserManager {
    private static final String PREFS_NAME = "user_info";

    /**
     * getInstance replaces this instance whenever a different application context asks for it.
     * Reads and writes of the field happen under the class lock.
     */
    private static UserManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private UserManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context.
     */
    public static synchronized UserManager getInstance(Context context) {
        // Only the application context is kept, so the long-lived instance never holds on to an
        // activity.
        Context appContext = context.getApplicationContext();
        // The check compares by identity. Within one process every caller gets the same
        // application context, so the instance is built once.
        if (instance == null || instance.context != appContext) {
            instance = new UserManager(appContext);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("logged_in", false);
    }

    /**
     * Logging out clears only this flag; the stored uid and profile stay.
     */
    public void setLoggedIn(boolean loggedIn) {
        // commit writes synchronously, unlike apply. Its boolean result is not looked at.
        preferences.edit().putBoolean("logged_in", loggedIn).commit();
    }

    public String getUid() {
        return preferences.getString("uid", "");
    }

    public void setUid(String uid) {
        putString("uid", uid);
    }

    /**
     * The id the server hands a guest when it takes a question.
     */
    public String getUuid() {
        return preferences.getString("uuid", "");
    }

    public void setUuid(String uuid) {
        putString("uuid", uuid);
    }

    public void setAvatar(String avatar) {
        putString("avatar", avatar);
    }

    public void setUsername(String username) {
        putString("username", username);
    }

    public void setMobile(String mobile) {
        putString("mobile", mobile);
    }

    public void setStatus(int status) {
        preferences.edit().putInt("status", status).commit();
    }

    public void setPassword(String password) {
        putString("password", password);
    }

    /**
     * Each string setter opens and commits its own editor, so saving several profile fields writes
     * the file once per field.
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
