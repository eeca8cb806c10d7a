/*
 * Holds the start timestamp that yxActivity sets on resume and reads on stop.
 */
package com.torsavel.miracing.cloudgame;

public class Constants {

    public static long gameStartTime;
}
