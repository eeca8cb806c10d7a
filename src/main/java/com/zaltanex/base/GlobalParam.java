/*
 * The ids, keys and addresses each channel hands to its SDK. The values here are placeholders:
 * a channel's build puts its own in.
 */
package com.zaltanex.base;

/**
 * Each field is a compile-time constant, which Java copies into every class that reads it. After a
 * value changes, those classes must be rebuilt, or they keep the old value.
 */
public class GlobalParam {
	/**
	 * ChuanShanJiaAppId and ChuanShanJiaCodeId are read as a pair.
	 */
	public static final String ChuanShanJiaAppId = "ad-app-id";
	public static final String ChuanShanJiaCodeId = "ad-code-id";
	/**
	 * The _piaoyifeiche fields are a second pair of the same two kinds.
	 */
	public static final String ChuanShanJiaAppId_piaoyifeiche = "ad-app-id-piaoyifeiche";
	public static final String ChuanShanJiaCodeId_piaoyifeiche = "ad-code-id-piaoyifeiche";

	/**
	 * These are keys for the JinRiTouTiao and DouYin SDKs.
	 */
	public static final String JinRiTouTiaoClientKey = "jrtt-client-key";
	public static final String JinRiTouTiaoPayKey = "jrtt-pay-key";
	public static final String DouYinClientKey = "douyin-client-key";

	/**
	 * The Mi, MiTiYan and MiPush ids each come as an id and key pair.
	 */
	public static final String MiAppId = "mi-app-id";
	public static final String MiAppKey = "mi-app-key";
	public static final String MiTiYanAppId = "mi-tiyan-app-id";
	public static final String MiTiYanAppKey = "mi-tiyan-app-key";
	public static final String MiPushAppId = "mi-push-app-id";
	public static final String MiPushAppKey = "mi-push-app-key";
	/**
	 * This is the address given for the XiaoMiGuanWang pay notify.
	 */
	public static final String XiaoMiGuanWangPayNotifyUrl = "http://localhost/pay/xiaomi";

	/** Game coins per yuan. */
	public static final int ExchageRate = 10;
	/**
	 * This is the address given for the Qihoo pay callback.
	 */
	public static final String QihooCallbackUrl = "http://localhost/pay/qihoo";
	public static final String APPName = "racing";

	/**
	 * The pay private key and public key are read together by the HuaWei pay.
	 */
	public static final String HuaWeiCpId = "huawei-cp-id";
	public static final String HuaWeiAppId = "huawei-app-id";
	public static final String HuaWeiPayPrivateKey = "huawei-pay-private-key";
	public static final String HuaWeiPayPublicKey = "huawei-pay-public-key";

	/**
	 * The Lenovo, 4399, Meizu, Oppo and VIVO values are the id or key each of those SDKs asks for.
	 */
	public static final String LenovoAppId = "lenovo-app-id";
	public static final String LenovoAppKey = "lenovo-app-key";
	public static final String M4399Key = "m4399-key";
	public static final String MeizuAppId = "meizu-app-id";
	public static final String MeizuAppKey = "meizu-app-key";
	public static final String OppoAppId = "oppo-app-id";
	public static final String OppoCallbackUrl = "http://localhost/pay/oppo";
	public static final String VIVOAppId = "vivo-app-id";
	/**
	 * UCGameId and BaiduAppId are ints, unlike most of the fields here, so their code receives
	 * numbers rather than text.
	 */
	public static final int UCGameId = 1;
	public static final int BaiduAppId = 1;
	public static final String BaiduAppKey = "baidu-app-key";
	public static final String GioneeAPIKey = "gionee-api-key";
	public static final String IfunGameId = "ifun-game-id";
	/**
	 * DoSDKAppId is an int and DoSDKAppKey is text; they are read as a pair.
	 */
	public static final int DoSDKAppId = 600026;
	public static final String DoSDKAppKey = "dosdk-app-key";
}
