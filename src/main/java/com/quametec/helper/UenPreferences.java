/*
 * Wraps one private SharedPreferences file under fixed keys. The store and the user are saved as
 * Gson JSON strings and parsed back into models when read. The feed cache is written as one group
 * of four keys, so its store, date and hour always describe the same reply. Writes use apply,
 * which updates the in-memory values at once and saves to disk later.
 */
package com.quametec.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quametec.model.LocationModel;
import com.quametec.model.UserModel;

import java.util.Calendar;
import java.util.Locale;

/**
 * The app's stored state: the chosen store, the feed cache, the veg choice and the user.
 */
public class UenPreferences {

    private static final String CURRENT_BUSINESS = "current_business";
    private static final String CURRENT_DB_BUSINESS = "current_db_business";
    private static final String FEED_RESPONSE = "feed_response";
    private static final String FEED_RESPONSE_TIME = "feed_response_time";
    private static final String FEED_RESPONSE_DATE = "feed_response_date";
    private static final String FEED_RESPONSE_BUSINESS_ID = "feed_response_business_id";
    private static final String SHOW_VEG = "show_veg";
    private static final String ORDER_TYPE = "order_type";
    private static final String USER_DATA = "user_data";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public UenPreferences(Context context) {
        // The file name is fixed and the platform hands out one instance per name, so every
        // UenPreferences sees a value as soon as another one sets it. The tests open the file by
        // this name too.
        preferences = context.getSharedPreferences("uen_preferences", Context.MODE_PRIVATE);
    }

    /**
     * The chosen store, or null when none has been chosen yet.
     */
    public LocationModel getCurrentBusiness() {
        // Gson returns null for a null string, and that is how the no-store case reaches the
        // caller.
        return gson.fromJson(preferences.getString(CURRENT_BUSINESS, null), LocationModel.class);
    }

    public void setCurrentBusiness(LocationModel business) {
        preferences.edit().putString(CURRENT_BUSINESS, gson.toJson(business)).apply();
    }

    /**
     * Needs a chosen store: with none, getCurrentBusiness returns null and this call throws
     * NullPointerException.
     */
    public String getBusinessFeedVer() {
        return getCurrentBusiness().getBusinessFeedVer();
    }

    /**
     * Caches a feed reply with the store it belongs to and the date and hour it came in.
     */
    public void setFeedResponseToPref(String feedResponse, String businessId) {
        // The hour runs from 0 to 23. Together with the date and the store id, it lets a reader
        // accept the cached reply only for the same store, day and clock hour.
        preferences.edit()
                .putString(FEED_RESPONSE, feedResponse)
                .putString(FEED_RESPONSE_BUSINESS_ID, businessId)
                .putInt(FEED_RESPONSE_TIME, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                .putString(FEED_RESPONSE_DATE, today())
                .apply();
    }

    public String getFeedResponse() {
        return preferences.getString(FEED_RESPONSE, "");
    }

    public int getFeedResponseTime() {
        // Returns -1 when nothing is cached, a value no real hour can equal.
        return preferences.getInt(FEED_RESPONSE_TIME, -1);
    }

    public boolean isFeedResponseFromToday() {
        // The empty default never equals a formatted date, so with no cache this is false.
        return preferences.getString(FEED_RESPONSE_DATE, "").equals(today());
    }

    private static String today() {
        // %tF formats the calendar as year-month-day with zero padding. Locale.US keeps the digits
        // ASCII whatever the device locale, so a stored string and a fresh one compare equal.
        return String.format(Locale.US, "%tF", Calendar.getInstance());
    }

    public String getFeedResponseBusinessId() {
        return preferences.getString(FEED_RESPONSE_BUSINESS_ID, "");
    }

    public boolean getShowVeg() {
        return preferences.getBoolean(SHOW_VEG, false);
    }

    public void setShowVeg(boolean showVeg) {
        preferences.edit().putBoolean(SHOW_VEG, showVeg).apply();
    }

    public String getCurrentOrderType() {
        // Falls back to "delivery" when no order type is stored.
        return preferences.getString(ORDER_TYPE, "delivery");
    }

    /**
     * The signed-in user, or an empty one when nobody has signed in.
     */
    public UserModel getUserData() {
        UserModel user = gson.fromJson(preferences.getString(USER_DATA, null), UserModel.class);
        // Callers never get null here, but the empty user's id is null.
        return user != null ? user : new UserModel();
    }

    public void setUserData(UserModel user) {
        preferences.edit().putString(USER_DATA, gson.toJson(user)).apply();
    }

    /**
     * The store whose cart is in the database, or "" when none is.
     */
    public String getCurrentDbBusiness() {
        return preferences.getString(CURRENT_DB_BUSINESS, "");
    }

    public void setCurrentDbBusiness(String businessId) {
        preferences.edit().putString(CURRENT_DB_BUSINESS, businessId).apply();
    }

    public void clearPreferences() {
        // Removes every key, including the user, the chosen store and the feed cache, so
        // getCurrentBusiness returns null afterwards.
        preferences.edit().clear().apply();
    }
}
