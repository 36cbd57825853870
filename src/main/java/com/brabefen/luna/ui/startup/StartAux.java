/*
 * Keeps the favorite house and lock IDs in one private SharedPreferences file that LandingPage
 * reads to pick its start screen. Each setter stores a non-null ID and removes the key on null, so
 * a getter returns null both for "never set" and "cleared". clearByHouseId clears the file only
 * when the given house is the current favorite, so removing another house leaves the favorites
 * intact.
 */
package com.brabefen.luna.ui.startup;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

public class StartAux {

    public static final String START_SHARED_PREFERENCES = "com.bradalia.luna.start.SHARED_PREFERENCES";

    public static String getFavoriteHouseId(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getString("START_FAVORITE_HOUSE", null);
        }
        return null;
    }

    public static void setFavoriteHouseId(Context context, String houseId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            if (houseId != null) {
                // apply writes asynchronously, but the in-memory preferences update at once, so a
                // getter called right after sees the new ID.
                sharedPrefs.edit().putString("START_FAVORITE_HOUSE", houseId).apply();
            } else {
                sharedPrefs.edit().remove("START_FAVORITE_HOUSE").apply();
            }
        }
    }

    public static String getFavoriteLockId(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            return sharedPrefs.getString("START_FAVORITE_LOCK", null);
        }
        return null;
    }

    public static void setFavoriteLockId(Context context, String lockId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (sharedPrefs != null) {
            if (lockId != null) {
                sharedPrefs.edit().putString("START_FAVORITE_LOCK", lockId).apply();
            } else {
                sharedPrefs.edit().remove("START_FAVORITE_LOCK").apply();
            }
        }
    }

    public static void clearByHouseId(Context context, String houseId) {
        // Objects.equals treats two nulls as equal, so passing null clears the file when no
        // favorite house is stored.
        if (!Objects.equals(houseId, getFavoriteHouseId(context))) {
            return;
        }
        clear(context);
    }

    public static void clear(Context context) {
        // Wipes the whole file, so the favorite lock goes along with the house.
        context.getSharedPreferences(START_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
