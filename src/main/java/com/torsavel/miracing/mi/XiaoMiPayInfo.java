/*
 * Payment request for the Xiaomi channel, serialised to JSON for the payment flow. It adds role,
 * server and product fields to the order fields inherited from PayInfoBase. The constructor gives
 * every field an empty or zero value, and ToJsonString writes them all under fixed key names.
 */
package com.torsavel.miracing.mi;

import com.zaltanex.base.PayInfoBase;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiPayInfo extends PayInfoBase {

    /**
     * Public fields that callers fill in directly. Their names match the JSON keys written by
     * ToJsonString.
     */
    public long role_balance; // 角色余额
    public String role_vip; // vip等级
    public int role_level; // 玩家等级
    public String role_userparty; // 所属公会/社团/势力名称
    public String role_name; // 角色名称
    public String role_id; // 角色id
    public String role_servername; // 服务器名称
    public int role_serverid; // 服务器id
    public String cpUserInfo; // 透传参数
    public String product_code; // 商品代码
    public int buy_type; // 购买类型

    /**
     * Sets inherited and local fields to "" or 0, so unset strings are serialised as empty values
     * rather than dropped. org.json's put with a null value removes the key.
     */
    public XiaoMiPayInfo(){
        super();
        order_id = "";
        product_id = "";
        product_name = "";
        price = 0;
        orignal_price = 0;
        count = 0;
        description = "";
        role_balance = 0;
        role_vip = "";
        role_level = 0;
        role_userparty = "";
        role_name = "";
        role_id = "";
        role_servername = "";
        role_serverid = 0;
        cpUserInfo = "";
        product_code = "";
        buy_type = 0;
    }

    /**
     * Writes the inherited order fields first, then the role and product fields. Key spelling,
     * such as orignal_price, must match what the receiver reads.
     */
    @Override
    public String ToJsonString(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id",              order_id);
            jsonObject.put("product_id",            product_id);
            jsonObject.put("product_name",          product_name);
            jsonObject.put("price",                 price);
            jsonObject.put("orignal_price",         orignal_price);
            jsonObject.put("count",                 count);
            jsonObject.put("description",           description);
            jsonObject.put("cpUserInfo",            cpUserInfo);

            jsonObject.put("role_balance",          role_balance);
            jsonObject.put("role_vip",              role_vip);
            jsonObject.put("role_level",            role_level);
            jsonObject.put("role_userparty",        role_userparty);
            jsonObject.put("role_name",             role_name);
            jsonObject.put("role_id",               role_id);
            jsonObject.put("role_servername",       role_servername);
            jsonObject.put("role_serverid",         role_serverid);
            jsonObject.put("product_code",          product_code);
            jsonObject.put("buy_type",              buy_type);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException gives null instead of partial JSON, so callers must check for
            // null.
            return null;
        }
        return jsonObject.toString();
    }
}
