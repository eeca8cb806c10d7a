/*
 * The statistics channel names a channel build reports under.
 */
package com.zaltanex.base;

public enum StatChannel {
	TORSAVEL, XIAOMI, XIAOMIGUANWANG, M7659, TENCENT, UC, QIHOO, BAIDU, OPPO, VIVO, LENOVO, MEIZU,
	GIONEE, DOSDK, M4399, IFUN, YIXIN, JINRITOUTIAO,
	IQIYI, YIWAN, TT, DANGLE, SOGOU, SAMSUNG, HTC, MUZHIWAN, ANZHI, K57, BILIBILI, KAOPU, YOULIANG, DOUYU
}
