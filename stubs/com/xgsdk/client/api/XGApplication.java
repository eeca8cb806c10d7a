/*
 * Stand-in for the channel SDK's Application (com.xgsdk.client.api.XGApplication). The stand-in
 * SDK needs no process-wide setup: it starts in XGSDK.onCreate.
 */
package com.xgsdk.client.api;

import android.app.Application;

public class XGApplication extends Application {
}
