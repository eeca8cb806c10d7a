/*
 * Holds one purchase order for the DoSdk payment path and turns it into a JSON string. It adds
 * cpUserInfo to the fields inherited from PayInfoBase.
 */
package com.torsavel.xracing.dosdk;

import com.zaltanex.base.PayInfoBase;

import org.json.JSONException;
import org.json.JSONObject;

public class DoSDKPayInfo extends PayInfoBase {
    public String cpUserInfo;

    /**
     * Every field starts empty or zero, so ToJsonString writes all eight keys with non-null values
     * until a field is set to null.
     */
    public DoSDKPayInfo() {
        this.order_id = "";
        this.product_id = "";
        this.product_name = "";
        this.price = 0.0f;
        this.orignal_price = 0.0f;
        this.count = 0;
        this.description = "";
        this.cpUserInfo = "";
    }

    @Override // com.zaltanex.base.PayInfoBase
    public String ToJsonString() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("order_id", this.order_id);
            jsonObj.put("product_id", this.product_id);
            jsonObj.put("product_name", this.product_name);
            jsonObj.put("price", this.price);
            jsonObj.put("orignal_price", this.orignal_price);
            jsonObj.put("count", this.count);
            jsonObj.put("description", this.description);
            jsonObj.put("cpUserInfo", this.cpUserInfo);
            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
