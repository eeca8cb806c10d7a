/*
 * Carries a soft-input update for one UnityPlayer and applies it when a() runs: first either the
 * clear step or the new input string, then a close notice if the action code asks for it.
 */
package com.unity3d.player;

final class SoftInputRunnable extends UnityPlayer.d {
    final UnityPlayer unityPlayer;
    final boolean clearInput;
    final String inputString;
    final int action;

    SoftInputRunnable(UnityPlayer unityplayer, boolean clear, String input, int actionCode) {
        unityplayer.super((byte) 0);
        unityPlayer = unityplayer;
        clearInput = clear;
        inputString = input;
        action = actionCode;
    }

    @Override
    public final void a() {
        // Clearing takes precedence over a supplied string, and with clear false a null string
        // sends nothing.
        if (clearInput) {
            UnityPlayer.access$18200(unityPlayer);
        } else if (inputString != null) {
            unityPlayer.nativeSetInputString(inputString);
        }

        // Action 1 tells the native side the soft input was closed
        if (action == 1) {
            unityPlayer.nativeSoftInputClosed();
        }
    }
}
