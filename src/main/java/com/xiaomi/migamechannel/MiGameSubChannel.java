/*
 * Lists the sub-channels a game can pick; Constants.subChannelMap gives each one its reported
 * string.
 */
package com.xiaomi.migamechannel;

/**
 *接入游戏子渠道， 游戏可以根据情况选择渠道
 */
public enum MiGameSubChannel {

    TAPTAP
    , HaoYouKuaiBao//好友快爆

}
