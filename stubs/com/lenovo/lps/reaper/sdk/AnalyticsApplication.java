/*
 * Stand-in for the Lenovo analytics SDK's Application (com.lenovo.lps.reaper.sdk.AnalyticsApplication).
 * No statistics are sent in this build.
 */
package com.lenovo.lps.reaper.sdk;

import android.app.Application;

public class AnalyticsApplication extends Application {
}
