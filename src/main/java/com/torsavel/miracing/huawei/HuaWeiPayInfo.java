/*
 * Pay request of the Huawei channel: PayInfoBase's order fields plus the role, product and server
 * sign fields the game sends.
 */
package com.torsavel.miracing.huawei;

import com.zaltanex.base.PayInfoBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class HuaWeiPayInfo extends PayInfoBase {
	public long role_balance;
	public String role_vip;
	public int role_level;
	public String role_userparty;
	public String role_name;
	public String role_id;
	public String role_servername;
	public int role_serverid;
	public String cpUserInfo;
	public String product_code;
	public int buy_type;
	public String sign;
	public String sdkplayer_id;

	@Override
	public String ToJsonString() {
		JSONObject json = new JSONObject();
		try {
			for (Field field : getClass().getFields()) {
				json.put(field.getName(), field.get(this));
			}
		} catch (JSONException | IllegalAccessException e) {
			return null;
		}
		return json.toString();
	}
}
