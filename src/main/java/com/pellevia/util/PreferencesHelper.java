/*
 * Process-wide singleton that stores user and session values in the app's default
 * SharedPreferences. Each getter reads a fixed key with a default value. Each setter writes
 * through one shared Editor and commits at once. getInstance must be called before anything else,
 * and clear() wipes every key in that file.
 */
package com.pellevia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    /**
     * Created on the first getInstance call; the context passed at that point picks the
     * preferences file, and contexts passed later are ignored.
     */
    private static PreferencesHelper instance;
    private SharedPreferences mPreferences;
    /**
     * One Editor, obtained once and reused by every setter and by clear().
     */
    private SharedPreferences.Editor mEditor;

    /**
     * These strings are the keys in the stored file; changing one leaves data saved under the old
     * key unread.
     */
    private static final String PROP_PHONE_NUMBER = "phone";
    private static final String PROP_FIRST_OPEN = "firstOpen";


    private static final String PROP_NAME = "name";
    private static final String PROPIC = "propic";




    private static final String PROP_ONE_SIGNAL_USER_ID = "onesignal.user.id";
    private static final String PROP_AVATAR_URL = "avatar";
    private static final String PROP_ACCESS_TOKEN = "access_token";
    private static final String USER_STATUS = "user.status";
    private static final String WEB_TOKEN = "web.token";
    private static final String PROP_LANGUAGE = "language";
    private static final String PROP_PREMIUM = "premium";
    private static final String FRIENDS_MODEL = "friends";

    private PreferencesHelper(Context ctx) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        mEditor = mPreferences.edit();
    }

    public static PreferencesHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new PreferencesHelper(ctx);
        }
        return instance;
    }

    public void setOneSignalUserId(String id) {
        mEditor.putString(PROP_ONE_SIGNAL_USER_ID, id);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here; the same holds for every setter below.
        mEditor.commit();
    }

    public String getOneSignalUserId() {
        return mPreferences.getString(PROP_ONE_SIGNAL_USER_ID, "");
    }

  public void setFriendsModel(String model) {
        mEditor.putString(FRIENDS_MODEL, model);
        mEditor.commit();
    }

    public String getFriendsModel() {
        return mPreferences.getString(FRIENDS_MODEL, "");
    }
    public void setPremium(boolean model) {
        mEditor.putBoolean(PROP_PREMIUM, model);
        mEditor.commit();
    }

    public boolean getPremium() {
        return mPreferences.getBoolean(PROP_PREMIUM, false);
    }


    public void setLanguageCode(String language) {
        mEditor.putString(PROP_LANGUAGE, language);
        mEditor.commit();
    }

    public String getLanguageCode() {
        // Unlike the other string getters, which return an empty string when the key is unset,
        // this one falls back to "tr".
        return mPreferences.getString(PROP_LANGUAGE, "tr");
    }

    public void setUserStatus(String status) {
        mEditor.putString(USER_STATUS, status);
        mEditor.commit();
    }

    public String getUserStatus() {
        return mPreferences.getString(USER_STATUS, "");
    }

    public void setWebToken(String token) {
        mEditor.putString(WEB_TOKEN, token);
        mEditor.commit();
    }

    public String getWebToken() {
        return mPreferences.getString(WEB_TOKEN, "");
    }

    public void setAccesToken(String token) {
        mEditor.putString(PROP_ACCESS_TOKEN, token);
        mEditor.commit();
    }

    public String getAccessToken() {
        return mPreferences.getString(PROP_ACCESS_TOKEN, "");
    }

    public void setName(String name) {
        mEditor.putString(PROP_NAME, name);
        mEditor.commit();
    }

    public String getName() {
        return mPreferences.getString(PROP_NAME, "");
    }

    public void setAvatarUrl(String url) {
        mEditor.putString(PROP_AVATAR_URL, url);
        mEditor.commit();
    }

    public String getAvatarUrl() {
        return mPreferences.getString(PROP_AVATAR_URL, "");
    }

    public void setPhoneNumber(String phone) {
        mEditor.putString(PROP_PHONE_NUMBER, phone);
        mEditor.commit();
    }

    public String getPhoneNumber() {
        return mPreferences.getString(PROP_PHONE_NUMBER, "");
    }


    public void setFirstOpen(boolean firstOpen) {
        mEditor.putBoolean(PROP_FIRST_OPEN, firstOpen);
        mEditor.commit();
    }

    public boolean getFirstOpen() {
        // Defaults to true, so a fresh install, or storage after clear(), reads as a first open
        // until setFirstOpen(false) is called.
        return mPreferences.getBoolean(PROP_FIRST_OPEN, true);
    }


    public void clear() {
        // Removes all keys in the default preferences file, including any not declared in this
        // class; afterwards getPremium returns false and getFirstOpen returns true.
        mEditor.clear().commit();
    }

}
