/*
 * Exposes the YSDK WeChat entry activity unchanged under this app's wxapi package.
 */
package com.tencent.tmgp.torsavel.miracing.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
