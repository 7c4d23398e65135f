/*
 * Stores and reads one string in private SharedPreferences. The given name serves both as the
 * preferences file and as the key inside it, so each name holds exactly one value.
 */
package com.pro.roomcard.turnamnt.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    Context activity;

    public Pref(Context activity) {
        this.activity = activity;
    }

    public static void setLoginPref(String id, String sharedPrefName, Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so getLoginPref called right after sees the new value.
        editor.putString(sharedPrefName, id);
        editor.apply();
    }

    public static String getLoginPref(String sharedPrefName, Context activity) {
        SharedPreferences preferences = activity.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        // Returns the empty string when nothing has been stored under this name.
        return preferences.getString(sharedPrefName, "");
    }
}
