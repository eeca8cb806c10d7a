/*
 * Resource ids by name in the app's package, as the SDK's dialogs look up their layouts, views,
 * drawables, strings, styles and animations; an unknown name gives 0.
 */
package com.xiaomi.mgp.sdk.migamesdk.util;

import android.content.Context;

public class ResourcesUtils {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}
