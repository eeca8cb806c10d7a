/*
 * Stand-in for the game SDK's network error (com.ss.union.gamecommon.netlib.HttpException).
 */
package com.ss.union.gamecommon.netlib;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
