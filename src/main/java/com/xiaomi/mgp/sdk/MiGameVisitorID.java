/*
 * The device's visitor id: made once (a random UUID), kept in the app's preferences, and the same
 * on every later start. init must run before getInstance.
 */
package com.xiaomi.mgp.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiGameVisitorID {
    private static MiGameVisitorID instance;

    private final String id;

    private MiGameVisitorID(String id) {
        this.id = id;
    }

    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("mi_game_visitor", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        instance = new MiGameVisitorID(id);
    }

    public static MiGameVisitorID getInstance() {
        return instance;
    }

    public String getID() {
        return id;
    }
}
