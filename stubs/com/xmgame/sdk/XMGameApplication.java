/*
 * Stand-in for the XMGame SDK's Application base class (com.xmgame.sdk.XMGameApplication). The
 * SDK of this build needs nothing prepared before its init, so it is a plain Application.
 */
package com.xmgame.sdk;

import android.app.Application;

public class XMGameApplication extends Application {
}
