/*
 * Stand-in for the 360 game SDK's screen (com.qihoo.gamecenter.sdk.activity.ContainerActivity),
 * the target of the SDK's login, pay and quit intents. The Matrix stand-in answers those requests
 * itself, so this screen shows nothing.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
