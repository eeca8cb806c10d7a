/*
 * Static helpers that check network state and screen orientation from a Context, answering false
 * instead of failing when a service, list or configuration is missing.
 */
package com.torsavel.miracing.qihoo;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    public static boolean isNetAvailable(Context pActivity) {
        try {
            ConnectivityManager cm = (ConnectivityManager) pActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] ni = cm.getAllNetworkInfo();
            if (ni == null) {
                return false;
            }

            // Returns true as soon as any network is connected or connecting. An empty array falls
            // through to false.
            for (NetworkInfo info : ni) {
                if (info.isConnectedOrConnecting()) {
                    return true;
                }
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isScreenLandscape(Context context) {
        if (context == null) {
            return false;
        }
        final Configuration cfg = context.getResources().getConfiguration();
        if (cfg == null) {
            return false;
        }
        // Portrait, square and undefined orientations all count as not landscape.
        return (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
