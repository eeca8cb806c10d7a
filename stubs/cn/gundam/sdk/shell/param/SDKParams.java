/*
 * Stand-in for the UC game SDK's call parameters (cn.gundam.sdk.shell.param.SDKParams): named values.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
