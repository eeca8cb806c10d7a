/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is not
 * in this build: the view is an empty FrameLayout, and UnitySendMessage prints what the game would
 * receive and keeps it, so that a run or a test can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	/** Every message sent to the game: {game object, method, message}. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("[game] " + gameObject + "." + method + " " + message);
		messages.add(new String[] { gameObject, method, message });
	}

	public void resume() {
	}

	public void pause() {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public void quit() {
	}

	/** A task the engine runs on its own thread. */
	abstract class d implements Runnable {
		d(byte unused) {
		}

		public abstract void a();

		@Override
		public void run() {
			a();
		}
	}

	static void access$18200(UnityPlayer player) {
		player.nativeSetInputString("");
	}

	void nativeSetInputString(String input) {
	}

	void nativeSoftInputClosed() {
	}
}
