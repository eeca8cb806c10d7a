/*
 * Switches the game activity to the state with the given id.
 */
package com.zaltanex.base;

public interface IStateManager {
	void changeState(int state);
}
