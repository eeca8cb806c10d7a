/*
 * Declares a string key that this package's code shares as a constant.
 */
package com.torsavel.miracing.qihoo;

public interface Constants {
    String IS_LANDSCAPE = "is_landscape";
}
