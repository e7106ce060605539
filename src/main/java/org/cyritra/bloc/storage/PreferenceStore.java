package org.cyritra.bloc.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The part's stored values (share channel keys, cached player data), in one shared preferences
 * file. Its writer also stood as put(key, value): joined under putString.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("bloc_store", Context.MODE_PRIVATE);
    }

    /** The preferences are cached by the context, so a new store is cheap. */
    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
