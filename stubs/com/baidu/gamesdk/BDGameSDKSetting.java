/*
 * Stand-in for the Baidu game SDK's settings (com.baidu.gamesdk.BDGameSDKSetting): the app's id
 * and key, the SDK's domain and the screen orientation.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain {
        RELEASE
    }

    public enum Orientation {
        LANDSCAPE
    }

    int appId;
    String appKey;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
    }

    public void setOrientation(Orientation orientation) {
    }
}
