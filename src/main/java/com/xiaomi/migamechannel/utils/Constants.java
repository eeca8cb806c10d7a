/*
 * Holds the fixed strings used to build statistics requests: two endpoint bases with their query
 * prefixes, short keys for event kinds and their steps, a seconds-to-milliseconds factor, and
 * lookup tables from the channel enums to the strings sent for them. Every member is static, so
 * nothing here needs an instance or an init call. Both maps are filled by instance-initializer
 * blocks when Constants is first loaded, before any code can read them.
 */
package com.xiaomi.migamechannel.utils;

import com.xiaomi.migamechannel.MiGameChannel;
import com.xiaomi.migamechannel.MiGameSubChannel;

import java.util.HashMap;

public class Constants {
    /**
     * The request URL below is concatenated from this base when the class loads, so changing the
     * base changes both constants.
     */
    public static final String DEFAULT_GAME_STATISTICS_URL_BASE = "https://data.game.xiaomi.com/1px.gif";
    /**
     * Ends with an open j= parameter, so whatever is appended becomes its value: for example,
     * appending x gives "...&j=x". Nothing here URL-encodes x, so the caller must pass an
     * already-encoded value.
     */
    public static final String ANDROID_GAME_STATISTICS_URL = DEFAULT_GAME_STATISTICS_URL_BASE + "?ac=gm_channel&j=";

    public static final String DEFAULT_GAME_ROLE_URL_BASE = "https://gamecommunity.mgp.mi.com/gamecomm/personalcenter/v1/getconfig";
    /**
     * Follows the same pattern: the token is appended directly after "token=" and must already be
     * URL-safe.
     */
    public static final String ANDROID_GAME_ROLE_URL = DEFAULT_GAME_ROLE_URL_BASE + "?token=";

    /**
     * Multiply seconds by it to get milliseconds (5 * RATIO = 5000). Long division goes the other
     * way and truncates: 1700 / RATIO = 1.
     */
    public static final long RATIO = 1000;//秒转换毫秒

    //数据上报key
    public static final String TIME_TITLE = "ti";// 时间
    public static final String EVENT_TITLE = "evt";// 事件
    public static final String IDFA = "";

    public static final String INIT_TITLE = "ini";// 初始化
    public static final String MISSION_TITLE = "mis";// 活动
    public static final String UPGRADE_TITLE = "up";// 创建与升级
    /**
     * The only event key whose value is the full word rather than a short code.
     */
    public static final String PAY_TITLE = "pay";
    public static final String REGISTER_TITLE = "reg";// 注册
    /**
     * Its value "hd" does not follow from the constant's name, so match reported data by value
     * rather than by name.
     */
    public static final String LOGIN_TITLE = "hd";// 登录

    //SDK版本号
    public static final String SDK_VERSION = "1.1.6";

    //活动步骤
    public static final String MISSION_SUCCESS = "suc";//成功
    /**
     * Step values for a mission event; the same field carries the recharge steps below.
     */
    public static final String MISSION_START = "sta";//开始
    public static final String MISSION_FAILED = "fail";//失败

    //付费步骤
    public static final String BEFORE_RECHARGE = "before";//充值前
    /**
     * Shares the value "suc" with MISSION_SUCCESS, so a step value alone cannot tell a finished
     * mission from a finished recharge; the event key has to be read with it.
     */
    public static final String AFTER_RECHARGE = "suc";//充值后


    /**
     * Maps each MiGameChannel constant to the string reported for it, using an anonymous HashMap
     * subclass whose initializer block runs the puts once at class load. It holds 122 entries, one
     * for each enum constant in declaration order; get on a constant without a put returns null.
     */
    public static HashMap<MiGameChannel, String> channelMap = new HashMap<MiGameChannel, String>() {
        {
            // Values are mostly the lowercase constant name. Where the name carries a letter only
            // to be a legal identifier, the value drops it or reorders it: C7073 gives "7073",
            // Wan37 gives "37wan".
            put(MiGameChannel.C7073, "7073");
            put(MiGameChannel.C360, "360");
            put(MiGameChannel.Wan37, "37wan");
            put(MiGameChannel.P4399, "4399");
            put(MiGameChannel.Wan51, "51wan");
            put(MiGameChannel.AiPu, "aipu");
            put(MiGameChannel.AiPuHuYu, "aipuhuyu");
            put(MiGameChannel.AiYouXi, "aiyouxi");
            put(MiGameChannel.Amigo, "amigo");
            put(MiGameChannel.AnQu, "anqu");
            put(MiGameChannel.AnZhi, "anzhi");
            put(MiGameChannel.Baidu, "baidu");
            put(MiGameChannel.BaoFeng, "baofeng");
            put(MiGameChannel.Bili, "bili");
            put(MiGameChannel.Buka, "buka");
            put(MiGameChannel.Cmge, "cmge");
            put(MiGameChannel.Coolpad, "coolpad");
            put(MiGameChannel.DangLe, "dangle");
            put(MiGameChannel.DiDi, "didi");
            put(MiGameChannel.DongXin, "dongxin");
            put(MiGameChannel.ZhuiZhui, "zhuizhui");
            put(MiGameChannel.Google, "google");
            put(MiGameChannel.GuoPan, "guopan");
            put(MiGameChannel.Haima, "haima");
            put(MiGameChannel.Hisense, "hisense");
            put(MiGameChannel.Huawei, "huawei");
            put(MiGameChannel.Neta, "neta");
            put(MiGameChannel.Itools, "itools");
            put(MiGameChannel.JiFeng, "jifeng");
            put(MiGameChannel.JinRiTouTiao, "jinritoutiao");
            put(MiGameChannel.JinShan, "jinshan");
            put(MiGameChannel.JinShanHaiWai, "jinshanhaiwai");
            put(MiGameChannel.JiuWan, "jiuwan");
            put(MiGameChannel.JuGame, "jugame");
            put(MiGameChannel.KaoPu, "kaopu");
            put(MiGameChannel.KuaiFa, "kuaifa");
            put(MiGameChannel.KuaiYong, "kuaiyong");
            put(MiGameChannel.KuGou, "kugou");
            put(MiGameChannel.KuWo, "kuwo");
            put(MiGameChannel.Lbyx, "lbyx");
            put(MiGameChannel.Lenovo, "lenovo");
            put(MiGameChannel.LeShi, "leshi");
            put(MiGameChannel.Lhh, "lhh");
            put(MiGameChannel.LinnYou, "linnyou");
            put(MiGameChannel.Meizu, "meizu");
            put(MiGameChannel.MoePlay, "moeplay");
            put(MiGameChannel.ManHuaRen, "manhuaren");
            put(MiGameChannel.MuMaYi, "mumayi");
            put(MiGameChannel.MZW, "mzw");
            put(MiGameChannel.MZW2, "mzw2");
            put(MiGameChannel.OPPO, "oppo");
            put(MiGameChannel.OuWan, "ouwan");
            put(MiGameChannel.PengYouWan, "pengyouwan");
            put(MiGameChannel.IQiYi, "iqiyi");
            put(MiGameChannel.PPS, "pps");
            put(MiGameChannel.PPTV, "pptv");
            put(MiGameChannel.QiKe, "qike");
            put(MiGameChannel.Sina, "sina");
            put(MiGameChannel.SoGou, "sogou");
            put(MiGameChannel.SuperACG, "superacg");
            put(MiGameChannel.TT, "tt");
            put(MiGameChannel.TuDou, "tudou");
            put(MiGameChannel.UC, "uc");
            put(MiGameChannel.Unicom, "unicom");
            put(MiGameChannel.VIVO, "vivo");
            put(MiGameChannel.WanDouJia, "wandoujia");
            put(MiGameChannel.WanKe, "wanke");
            put(MiGameChannel.XiaoCaiShen, "xiaocaishen");
            put(MiGameChannel.XinRui, "xinrui");
            put(MiGameChannel.Niux, "niux");
            put(MiGameChannel.YiJie, "yijie");
            put(MiGameChannel.YingYongBao, "yingyongbao");
            put(MiGameChannel.YingYongBaoysdk, "yingyongbaoysdk");
            put(MiGameChannel.YingYongHui, "yingyonghui");
            put(MiGameChannel.YiWan, "yiwan");
            put(MiGameChannel.YiXin, "yixin");
            put(MiGameChannel.YouLong, "youlong");
            put(MiGameChannel.YouXiDuo, "youxiduo");
            put(MiGameChannel.YuLiang, "yuliang");
            put(MiGameChannel.Yumi, "yumi");
            put(MiGameChannel.YY, "yy");
            put(MiGameChannel.Ifeng, "ifeng");
            put(MiGameChannel.Swjoy, "swjoy");
            put(MiGameChannel.Ireader, "ireader");
            put(MiGameChannel.HuiYu, "huiyu");
            put(MiGameChannel.Gzhan, "gzhan");
            put(MiGameChannel.YouYaoQi, "youyaoqi");
            put(MiGameChannel.Efun, "efun");
            put(MiGameChannel.DiYiDan, "diyidan");
            put(MiGameChannel.DouYu, "douyu");
            put(MiGameChannel.XiaoYao, "xiaoyao");
            put(MiGameChannel.ChinaMobile, "chinamobile");
            put(MiGameChannel.ChuShou, "chushou");
            put(MiGameChannel.HTC, "htc");
            put(MiGameChannel.JinShanSamsung, "jinshansamsung");
            put(MiGameChannel.YouLiang, "youliang");
            put(MiGameChannel.MengJiZhengYi, "mengjizhengyi");
            put(MiGameChannel.Qmdy, "qmdy");
            put(MiGameChannel.Nduo, "nduo");
            put(MiGameChannel.TaoShouYou, "taoshouyou");
            put(MiGameChannel.DianHun, "dianhun");
            put(MiGameChannel.JinShanBaiDu, "jinshanbaidu");
            put(MiGameChannel.LeYou, "leyou");
            put(MiGameChannel.XunLe, "xunle");
            put(MiGameChannel.Samsung2, "samsung2");
            put(MiGameChannel.KuaiKan, "kuaikan");
            put(MiGameChannel.Nubia, "nubia");
            // Follows the same rule as C7073: C2166 gives "2166", and K57 is reordered to "57k".
            put(MiGameChannel.C2166, "2166");
            put(MiGameChannel.K57, "57k");
            put(MiGameChannel.AnFan, "anfan");
            put(MiGameChannel.Qmyx, "qmyx");
            put(MiGameChannel.MGTV, "mgtv");
            put(MiGameChannel.YouXiMao, "youximao");
            put(MiGameChannel.YueWen, "yuewen");
            put(MiGameChannel.Quick, "quick");
            put(MiGameChannel.LETV, "letv");
            put(MiGameChannel.ShouYouXiong, "shouyouxiong");
            put(MiGameChannel.KaiYing, "kaiying");
            put(MiGameChannel.Dfmz, "dfmz");
            put(MiGameChannel.PPTVjuhe, "pptvjuhe");
            // The only value that keeps uppercase letters, so it is "mgpGuanWang", not
            // "mgpguanwang"; a case-sensitive comparison against the lowercase form fails.
            put(MiGameChannel.MgpGuanWang, "mgpGuanWang");
            // The last put; a new MiGameChannel constant needs its own put in this block to get a
            // string.
            put(MiGameChannel.XiaoMi, "xiaomi");
        }
    };

    /**
     * Each value equals the constant's own name(), so TAPTAP maps to "TAPTAP". Unlike channelMap,
     * the case is kept as declared.
     */
    public static HashMap<MiGameSubChannel, String> subChannelMap = new HashMap<MiGameSubChannel, String>() {
        {
            put(MiGameSubChannel.TAPTAP, "TAPTAP");
            put(MiGameSubChannel.HaoYouKuaiBao, "HaoYouKuaiBao");
        }
    };

}
