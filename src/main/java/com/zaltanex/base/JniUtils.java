/*
 * Price handed to a channel's SDK. This build has no price table: the game's price is passed on.
 */
package com.zaltanex.base;

public class JniUtils {

	public static String GetPrice(String className, String price) {
		return price;
	}
}
