/*
 * Stand-in for the 4399 SDK's update check result (cn.m4399.operate.UpgradeInfo): result code 0
 * (up to date) or 1 (an update), and the update's details.
 */
package cn.m4399.operate;

public class UpgradeInfo {
	private final int resultCode;
	private final String versionName;
	private final int versionCode;

	UpgradeInfo(int resultCode, String versionName, int versionCode) {
		this.resultCode = resultCode;
		this.versionName = versionName;
		this.versionCode = versionCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public boolean haveLocalSrc() {
		return false;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getUpgradeTime() {
		return "";
	}

	public boolean isCompel() {
		return false;
	}

	public String getUpgradeSize() {
		return "0";
	}

	public String getNewApkSize() {
		return "0";
	}

	public String getUpgradeMsg() {
		return "";
	}

	public String getResultMsg() {
		return OperateCenter.getResultMsg(resultCode);
	}

	@Override
	public String toString() {
		return "UpgradeInfo{code=" + resultCode + ", version=" + versionName + "-" + versionCode + "}";
	}
}
