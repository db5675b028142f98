package com.example.sorrentix.palmy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's profile and app state in SharedPreferences. Every getter returns "" until its setter
 * has stored a value, so callers can compare the result with equals() directly.
 */
public class Prefs {
    private static final String PREFS_NAME = "palmy_prefs";
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return get("user_id");
    }

    public void setUserId(String userId) {
        set("user_id", userId);
    }

    public String getUserName() {
        return get("user_name");
    }

    public void setUserName(String userName) {
        set("user_name", userName);
    }

    public String getGender() {
        return get("gender");
    }

    public void setGender(String gender) {
        set("gender", gender);
    }

    public String getMStatus() {
        return get("m_status");
    }

    public void setMStatus(String mStatus) {
        set("m_status", mStatus);
    }

    public String getBirthPlace() {
        return get("birth_place");
    }

    public void setBirthPlace(String birthPlace) {
        set("birth_place", birthPlace);
    }

    public String getBirthDate() {
        return get("birth_date");
    }

    public void setBirthDate(String birthDate) {
        set("birth_date", birthDate);
    }

    public String getBirthTime() {
        return get("birth_time");
    }

    public void setBirthTime(String birthTime) {
        set("birth_time", birthTime);
    }

    /**
     * "true" once a subscription was found, "false" after a check found none, "" before any check.
     */
    public String getpurchase() {
        return get("purchase");
    }

    public void setPurchase(String purchase) {
        set("purchase", purchase);
    }

    public String getSignId() {
        return get("sign_id");
    }

    /**
     * The picker stores ids "1" (Aries) to "12" (Pisces); the sign images go by the codes "0" to
     * "11" ("0" aquarius, "1" pisces, "2" aries ... "11" capricorn), one ahead modulo 12.
     */
    public String getSignImageCode() {
        return String.valueOf((Integer.parseInt(getSignId()) + 1) % 12);
    }

    public void setSignId(String signId) {
        set("sign_id", signId);
    }

    public void setSignName(String signName) {
        set("sign_name", signName);
    }
}
