/*
 * Integer result codes that MiGameSdk passes to MiGameSdkListener callbacks, grouped in success
 * and failure pairs for init, login, pay, bind and switch. Each value is distinct, so a receiver
 * can switch on the code. MiGameSdk itself sends CODE_INIT_SUCCESS when init finishes.
 */
package com.xiaomi.mgp.sdk;

/**
 * The success and failure codes run from 1 to 11, and the no-network code is 0, which is also the
 * default value of an unset int field.
 */
public class MiGameCode {

    /****************************** Init and Login Result **********************************/

    /**
     * init success
     */
    public static final int CODE_INIT_SUCCESS = 1;

    /**
     * init failed
     */
    public static final int CODE_INIT_FAILED = 2;


    /**
     * no init
     */
    public static final int CODE_NO_INIT = 3;

    /**
     * login success
     */
    public static final int CODE_LOGIN_SUCCESS = 4;

    /**
     * login failed
     */
    public static final int CODE_LOGIN_FAILED = 5;


    /****************************** Pay Result *********************************************/

    /**
     * pay success
     */
    public static final int CODE_PAY_SUCCESS = 6;

    /**
     * pay failed
     */
    public static final int CODE_PAY_FAILED = 7;


    /****************************** Bind Result ********************************************/

    /**
     * bind success
     */
    public static final int CODE_BIND_SUCCESS = 8;

    /**
     * bind failed
     */
    public static final int CODE_BIND_FAILED = 9;


    /****************************** Switch Result ********************************************/

    /**
     * switch success
     */
    public static final int CODE_SWITCH_SUCCESS = 10;

    /**
     * switch failed
     */
    public static final int CODE_SWITCH_FAILED = 11;


    /**
     * no network
     */
    public static final int CODE_NO_NETWORK = 0;


}
