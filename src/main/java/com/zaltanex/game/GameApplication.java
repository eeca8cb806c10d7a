/*
 * The Application the channels' own Applications extend.
 */
package com.zaltanex.game;

import android.app.Application;

public class GameApplication extends Application {
}
