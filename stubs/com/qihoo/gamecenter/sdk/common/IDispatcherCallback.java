/*
 * Stand-in for the 360 game SDK's reply callback (com.qihoo.gamecenter.sdk.common.IDispatcherCallback):
 * one JSON reply per request.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
