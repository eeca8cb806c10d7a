/*
 * One state of the game activity's start: entered once, left once.
 */
package com.zaltanex.base;

public interface IGameActivityState {
	void enter();

	void exit();
}
