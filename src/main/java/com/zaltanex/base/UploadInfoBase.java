/*
 * The role data a channel uploads to its SDK.
 */
package com.zaltanex.base;

public class UploadInfoBase {
	public String role_id;
	public String role_name;
	public String role_vip;
	public String role_userparty;
	public String role_servername;
	public int role_level;
	public int role_serverid;
	public int role_infostate;
	public long role_balance;
}
