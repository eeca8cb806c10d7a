/*
 * Picks a login-and-pay SDK singleton from the game info's platform_type and hands it to the outer
 * callback's initPlatformSDK. It then installs an inner callback on that SDK, builds a main-looper
 * Handler and requests state 4. The inner callback forwards init-complete notifications to the
 * outer callback and also requests state 4. The handler calls mPlatform.init for message code 0.
 * On exit the SDK callback is detached, pending messages are removed and all fields are nulled.
 */
package com.zaltanex.game;

import android.os.Handler;
import android.os.Message;

import com.ixnorex.catgm.jrtt.JinRiTouTiaoLoginAndPay;
import com.velrobex.micar.IfunLoginAndPay;
import com.zaltanex.base.IGameActivity;
import com.zaltanex.base.IGameActivityState;
import com.zaltanex.base.IPlatformLoginAndPay;
import com.zaltanex.base.IStateManager;
import com.zaltanex.base.PLog;
import com.zaltanex.base.PlatformAndGameInfo;
import com.zaltanex.testtoolss.PuppetsLoginAndPay;
import com.torsavel.miracing.XiGuaLoginAndPay;
import com.torsavel.miracing.aligames.UCLoginAndPay;
import com.torsavel.miracing.am.AMLoginAndPay;
import com.torsavel.miracing.baidu.BaiduLoginAndPay;
import com.torsavel.miracing.cloudgame.yxLoginAndPay;
import com.torsavel.miracing.coolpad.CoolpadLoginAndPay;
import com.torsavel.miracing.guanwang.GuanWangLoginAndPay;
import com.torsavel.miracing.huawei.HuaWeiLoginAndPay;
import com.torsavel.miracing.lenovo.LenovoLoginAndPay;
import com.torsavel.miracing.m4399.m4399LoginAndPay;
import com.torsavel.miracing.mi.XiaoMiLoginAndPay;
import com.torsavel.miracing.mz.MeizuLoginAndPay;
import com.torsavel.miracing.nearme.gamecenter.OppoLoginAndPay;
import com.torsavel.miracing.qihoo.QihooLoginAndPay;
import com.torsavel.miracing.tencent.TencentLoginAndPay;
import com.torsavel.xracing.dosdk.DoSDKLoginAndPay;
import com.torsavel.xracing.m7659.XSDKLoginAndPay;
import com.evteria.torsavel.miracing.vivo.VIVOLoginAndPay;

public class PlatformSDKState implements IGameActivityState {

	public static final String TAG = "CatDog"
			+ PlatformSDKState.class.getSimpleName();

	/**
	 * The only message code the handler acts on; exit removes pending messages with this code.
	 */
	private static final int PlatformSDKState_MainThreadMsg_DoInitAfterSetView = 0;
	
	private IStateManager mStateMgr;
	private IGameActivity mGameActivity;
	private GameInterface.IPlatformSDKStateCallback mCallback;
	private PlatformSDKStateHandler mHandler;
	private IPlatformLoginAndPay mPlatform;
	private PlatformAndGameInfo.GameInfo mGameInfo;

	
	@Override
	public void enter() {
		// The order of steps matters: platform_type comes from the game info, and the chosen SDK
		// reaches the outer callback before the inner callback is attached. The Handler is built
		// while mGameActivity is still set, because its constructor reads the activity's main
		// looper.
		PLog.d(TAG, "enter PlatformSDKState");
		mGameInfo = mGameActivity.getGameInfo();
		mPlatform = createPlatformSDKByType(mGameInfo.platform_type);
		mCallback.initPlatformSDK(mPlatform);
		mPlatform.setPlatformSDKStateCallback(new PlatformSDKStateCallback());
		mHandler = new PlatformSDKStateHandler();
		mStateMgr.changeState(GameActivity.STATE_GAME_APP);
	}

	@Override
	public void exit() {
		mStateMgr = null;
		mGameActivity = null;
		mCallback = null;
		mPlatform.setPlatformSDKStateCallback(null);
		mPlatform = null;
		mGameInfo = null;
		// Pending messages are removed before mHandler is nulled, so a queued init message cannot
		// run against the cleared fields.
		mHandler.removeMessages(PlatformSDKState_MainThreadMsg_DoInitAfterSetView);
		mHandler = null;
		PLog.d(TAG, "exit PlatformSDKState");
	}

	
	public PlatformSDKState(IStateManager stateMgr, IGameActivity gameActivity,GameInterface.IPlatformSDKStateCallback callback) {
		mStateMgr = stateMgr;
		mGameActivity = gameActivity;
		mCallback = callback;
	}

	/**
	 * 根据平台类型创建对应的登录支付SDK实例
	 */
	
	private IPlatformLoginAndPay createPlatformSDKByType(int pt) {
		// Each case takes the singleton from that SDK class's getInstance, or GetInstance for case
		// 21. Types 2 and 3 both give the XiaoMi instance, and any type outside 1 to 22 leaves
		// null.
		IPlatformLoginAndPay loginAndPay = null;
		switch (pt) {
		case 1:
			loginAndPay = PuppetsLoginAndPay.getInstance();
			break;

		case 2:
			loginAndPay = XiaoMiLoginAndPay.getInstance();
			break;
		case 3:
			loginAndPay = XiaoMiLoginAndPay.getInstance();
			break;
		case 4:
			loginAndPay = XSDKLoginAndPay.getInstance();
			break;
		case 5:
			loginAndPay = TencentLoginAndPay.getInstance();
			break;
		case 6:
			loginAndPay = UCLoginAndPay.getInstance();
			break;
		case 7:
			loginAndPay = QihooLoginAndPay.getInstance();
			break;
		case 8:
			loginAndPay = BaiduLoginAndPay.getInstance();
			break;
		case 9:
			loginAndPay = HuaWeiLoginAndPay.getInstance();
			break;
		case 10:
			loginAndPay = OppoLoginAndPay.getInstance();
			break;
		case 11:
			loginAndPay = VIVOLoginAndPay.getInstance();
			break;
			
		case 12:
			loginAndPay = LenovoLoginAndPay.getInstance();
			break;
		case 13:
			loginAndPay = CoolpadLoginAndPay.getInstance();
			break;
		case 14:
			loginAndPay = MeizuLoginAndPay.getInstance();
			break;
		case 15:
			loginAndPay = AMLoginAndPay.getInstance();
			break;
		case 16:
			loginAndPay = XiGuaLoginAndPay.getInstance();
			break;
		case 17:
			loginAndPay = DoSDKLoginAndPay.getInstance();
			break;
		case 18:
			loginAndPay = m4399LoginAndPay.getInstance();
			break;
		case 19:
			loginAndPay = IfunLoginAndPay.getInstance();
			break;
			
		case 20:
			loginAndPay = GuanWangLoginAndPay.getInstance();
			break;
			
		case 21:
			loginAndPay = yxLoginAndPay.GetInstance();
			break;
		case 22:
			loginAndPay = JinRiTouTiaoLoginAndPay.getInstance();
			break;
		default:
			break;
		}
		return loginAndPay;
	}

	/**
	 * Callback installed on the SDK. notifyInitPlatformSDKComplete passes the init info to the
	 * outer callback, then requests state 4. initPlatformSDK is empty because enter already handed
	 * the SDK to the outer callback.
	 */
	private class PlatformSDKStateCallback implements
			GameInterface.IPlatformSDKStateCallback {
		
		@Override
		public void notifyInitPlatformSDKComplete(PlatformAndGameInfo.InitInfo initInfo) {
			PLog.d(TAG, "notifyInitPlatformSDKComplete :" + initInfo.ToJsonString());
			mCallback.notifyInitPlatformSDKComplete(initInfo);
			mStateMgr.changeState(GameActivity.STATE_GAME_APP);
		}

		@Override
		public void initPlatformSDK(IPlatformLoginAndPay platform) {
		}
	}
	
	private class PlatformSDKStateHandler extends Handler {
		public PlatformSDKStateHandler() {
			// Bound to the activity's main looper, so handleMessage, and with it mPlatform.init,
			// runs on the main thread whichever thread posts the message.
			super(mGameActivity.getActivity().getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PlatformSDKState_MainThreadMsg_DoInitAfterSetView:
				PLog.d(TAG, "mPlatform.init-----appid:" + mGameInfo.app_id);
				mPlatform.init(mGameActivity, mGameInfo);
				break;
			default:
				// Unknown message codes are only logged.
				PLog.d(TAG, "PlatformSDKStateHandler :" + msg.toString());
				break;
			}
		}
	}

}
