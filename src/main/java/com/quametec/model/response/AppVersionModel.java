/*
 * Carries one platform's version details, decoded by Gson from the AppVersion and AppCode keys.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionModel implements Serializable {

	@SerializedName("AppVersion")
	@Expose
	private String AppVersion;

	/**
	 * A primitive int, so a reply without AppCode leaves it at 0 rather than null.
	 */
	@SerializedName("AppCode")
	@Expose
	private int AppCode;

	public int getAppCode() {
		return AppCode;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppCode(int appCode) {
		AppCode = appCode;
	}

	public void setAppVersion(String appVersion) {
		AppVersion = appVersion;
	}
}
