/*
 * Stand-in for YSDK's wake-up answer (com.tencent.ysdk.module.user.WakeupRet): flag 3301 (the game
 * must sign in), 3302 (the signed-in account was woken) or 3303 (another account was woken).
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public String msg = "";
	public int platform;
	public String open_id = "";
}
