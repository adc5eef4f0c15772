/*
 * Defines string keys for event and device attributes such as action, time, device identifiers,
 * app version, network, location, root status and screen size. Each constant's value equals its
 * own field name, and each also carries a JSONField annotation holding a different name, for
 * example deId for androidID.
 */
package com.event.constant;

public interface Constant {

	@com.event.bean.JSONField("action")
	public static final String eventAction = "eventAction";

	@com.event.bean.JSONField("time")
	public static final String eventTime = "eventTime";

	@com.event.bean.JSONField("deId")
	public static final String androidID = "androidID";

	@com.event.bean.JSONField("deImei")
	public static final String imei = "imei";

	@com.event.bean.JSONField("deOs")
	public static final String platform = "platform";

	@com.event.bean.JSONField("deVersion")
	public static final String osVersion = "osVersion";

	@com.event.bean.JSONField("deImsi")
	public static final String imsi = "imsi";

	@com.event.bean.JSONField("pkgName")
	public static final String packageName = "packageName";

	/**
	 * App version name and code get the two-letter annotated names vn and vc.
	 */
	@com.event.bean.JSONField("vn")
	public static final String appVersionName = "appVersionName";

	@com.event.bean.JSONField("vc")
	public static final String appVersionCode = "appVersionCode";

	@com.event.bean.JSONField("network")
	public static final String net = "net";

	@com.event.bean.JSONField("lon")
	public static final String longitude = "longitude";

	@com.event.bean.JSONField("lat")
	public static final String latitude = "latitude";

	/**
	 * The root key pairs with isRoot, so the annotated name is not always shorter.
	 */
	@com.event.bean.JSONField("isRoot")
	public static final String root = "root";

	@com.event.bean.JSONField("deDensity")
	public static final String density = "density";

	@com.event.bean.JSONField("deHeight")
	public static final String screenHeight = "screenHeight";

	@com.event.bean.JSONField("deWidth")
	public static final String screenWidth = "screenWidth";

	@com.event.bean.JSONField("ua")
	public static final String userAgent = "userAgent";
}
