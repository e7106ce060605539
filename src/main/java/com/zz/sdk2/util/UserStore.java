package com.zz.sdk2.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user of the SDK, as its sign-in saved it in the preferences "com_zzsdk2_user". */
public class UserStore {
    private final SharedPreferences prefs;

    public static class User {
        public final int id;

        User(int id) {
            this.id = id;
        }
    }

    private UserStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("com_zzsdk2_user", Context.MODE_PRIVATE);
    }

    public static UserStore getInstance(Context context) {
        return new UserStore(context);
    }

    /** The signed-in user, or null when no one is signed in. */
    public User getCurrentUser() {
        if (!prefs.contains("id")) {
            return null;
        }
        return new User(prefs.getInt("id", 0));
    }
}
