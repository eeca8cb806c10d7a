/*
 * Stand-in for the 360 game SDK's callback holder (com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr):
 * only its MatrixCallBack, through which the SDK reports events of its own (2091 started, 258 the
 * user switched account).
 */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {

    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}
