/*
 * Wraps one private preferences file that every instance shares, so a value written through one
 * manager is seen by any other created elsewhere. The stored email serves both as the login flag
 * and as the name of the Firestore collection. The sort choice and the completed-list flag persist
 * across launches. Every write uses apply, which updates the in-memory values at once and saves to
 * disk in the background. logoutUser clears the whole file, list choices included, so the next
 * user starts from the defaults.
 */
package com.example.deokar.getsetgoapp.prefManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.deokar.getsetgoapp.config.Config;

/**
 * Keeps the signed-in user and the list choices in SharedPreferences.
 */
public class UserSessionManager {
    /**
     * Renaming the file or any key makes values stored by earlier runs unreachable.
     */
    private static final String PREF_NAME = "user_session";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL_ID = "user_email_id";
    private static final String KEY_USER_PHOTO_URL = "user_photo_url";
    private static final String KEY_SELECTED_SORT_OPTION = "selected_sort_option";

    SharedPreferences sharedPreferences;

    public UserSessionManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    //store the signed-in user
    public void createUserLoginSession(String userName, String userEmailId, String userPhotoUrl) {
        // All three values go in one edit. Passing null for a key removes it, so a user with no
        // photo has no stored URL.
        sharedPreferences.edit()
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_USER_EMAIL_ID, userEmailId)
                .putString(KEY_USER_PHOTO_URL, userPhotoUrl)
                .apply();
    }

    public boolean isUserLoggedIn() {
        // Only the email counts: a session with an email but no name still reads as signed in.
        return getUserEmailId() != null;
    }

    public String getUserName() {
        return sharedPreferences.getString(KEY_USER_NAME, null);
    }

    // every task collection is named by this email
    public String getUserEmailId() {
        return sharedPreferences.getString(KEY_USER_EMAIL_ID, null);
    }

    public String getUserPhotoUrl() {
        return sharedPreferences.getString(KEY_USER_PHOTO_URL, null);
    }

    public int getSelectedSortOption() {
        // With nothing stored, the default is the timestamp sort.
        return sharedPreferences.getInt(KEY_SELECTED_SORT_OPTION, Config.SORT_BY_TIME_STAMP_ID);
    }

    public void setSelectedSortOption(int sortOptionId) {
        sharedPreferences.edit().putInt(KEY_SELECTED_SORT_OPTION, sortOptionId).apply();
    }

    public boolean getIsCompletedList() {
        // Stored under a Config constant rather than a private key; reads false until it is set.
        return sharedPreferences.getBoolean(Config.COMPLETED_TASKS, false);
    }

    public void setIsCompletedList(boolean isCompletedList) {
        sharedPreferences.edit().putBoolean(Config.COMPLETED_TASKS, isCompletedList).apply();
    }

    //clear the user and the choices
    public void logoutUser() {
        sharedPreferences.edit().clear().apply();
    }
}
