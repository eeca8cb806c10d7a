/*
 * Holds one pay request: PayInfoBase's order fields plus role, server and local price fields.
 * callPayRecharge fills it from the game's JSON. The constructor gives every field an empty string
 * or zero. ToJsonString writes the same nineteen key names that callPayRecharge reads, so its
 * output has the request's shape.
 */
package com.velrobex.micar;

import com.zaltanex.base.PayInfoBase;

import org.json.JSONException;
import org.json.JSONObject;

public class IfunPayInfo extends PayInfoBase{
	
	public long role_balance;
	public String role_vip;
	public int role_level;
	public String role_userparty;
	public String role_name;
	public String role_id;
	public String role_servername;
	public int role_serverid;
	public float ifun_usd;
	public float ifun_twd;
	public String ifun_productid;
	public String cpUserInfo;
	/**
	 * Fills every field with an empty string or zero, so no key is left out of ToJsonString until
	 * a caller stores null.
	 */
	public IfunPayInfo()
	{	
		this.order_id = "";
		this.product_id = "";
		this.product_name = "";
		this.price = 0;
		this.orignal_price = 0;
		this.count = 0;
		this.description = "";
		
		this.role_balance = 0 ;
		this.role_vip = "";
		this.role_level = 0 ;
		this.role_userparty = "";
		this.role_name = "";
		this.role_id = "";
		this.role_servername = "";
		this.role_serverid = 0 ;
		this.ifun_usd = 0;
		this.ifun_twd = 0;
		this.ifun_productid = "";
		this.cpUserInfo = "";
	}

	/**
	 * Returns null instead of throwing when any put fails.
	 */
	public String ToJsonString()  // 生成 JSON 格式字符串
	{  
		String ret = null;
		  try 
		  {
			  JSONObject json = new JSONObject();  
			  json.put("order_id", this.order_id);  
			  json.put("product_id", this.product_id);  
			  json.put("product_name", this.product_name);  

			  json.put("price", this.price);  
			  json.put("orignal_price", this.orignal_price);  
			  json.put("count", this.count);  
			  json.put("description", this.description); 
			  json.put("cpUserInfo", this.cpUserInfo); 
			  
			  json.put("role_balance", this.role_balance);  
			  json.put("role_vip", this.role_vip);  
			  json.put("role_level", this.role_level);  
			  json.put("role_userparty", this.role_userparty);  
			  json.put("role_name", this.role_name);  
			  json.put("role_id", this.role_id); 
			  json.put("role_servername", this.role_servername); 
			  json.put("role_serverid", this.role_serverid);  

			  // A NaN or infinite float, such as one parsed from "NaN", makes put throw
			  // JSONException, and the method then returns null.
			  json.put("ifun_usd", this.ifun_usd);  
			  json.put("ifun_twd", this.ifun_twd); 
			  json.put("ifun_productid", this.ifun_productid);  
			
			  ret = json.toString(); 
		  } 
		  catch (JSONException e) {
			  e.printStackTrace(); 
			  ret = null; 	
		  }
		  return ret; 
	}
}
