/*
 * Stand-in for the 7659 XSDK's settings (com.anguotech.xsdk.config.AppConfig): the game key the
 * store gave the game, which signs the login check. A shop build has its own.
 */
package com.anguotech.xsdk.config;

public class AppConfig {
	public static String GAMEKEY = "xsdk-game-key";
}
