/*
 * Stand-in for YSDK's WeChat entry activity (com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity):
 * WeChat starts it with its answer; it hands the intent to YSDK and closes.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.ysdk.api.YSDKApi;

public class YSDKWXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YSDKApi.handleIntent(getIntent());
		finish();
	}
}
