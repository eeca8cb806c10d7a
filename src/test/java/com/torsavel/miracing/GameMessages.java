/*
 * What the game received, for the channels' tests: the last message of a callback, and how many.
 */
package com.torsavel.miracing;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameMessages {
	private GameMessages() {
	}

	/** The last message of that callback, as JSON, or null. */
	public static JSONObject last(String method) throws JSONException {
		for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
			if (UnityPlayer.messages.get(i)[1].equals(method)) {
				return new JSONObject(UnityPlayer.messages.get(i)[2]);
			}
		}
		return null;
	}

	public static int count(String method) {
		int n = 0;
		for (String[] message : UnityPlayer.messages) {
			n += message[1].equals(method) ? 1 : 0;
		}
		return n;
	}
}
