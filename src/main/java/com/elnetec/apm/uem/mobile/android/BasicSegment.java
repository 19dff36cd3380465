package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Calendar;
import java.util.Locale;

/**
 * The basic beacon segment to provide minimal but efficient handling for
 * regular beacon instructions.
 */
public class BasicSegment extends Segment {

	private final String TAG = "GmARumOB";
	// Static values
	private Context mcCtx;

	// Beacon values which can be updated
	private String mobcUserLang;	 	// 0...* Code Client User Agent Primary Language
	private String mobdTimeOffGMT;		// 0...1 Decimal Client System Time Offset (Minutes)
	private String mobnAgentApiVersion;	// 0...1 String API Release Level
	private String mobpApplVersionName;	// 0...1 String Client Application Display Version
	private int	   mobuApplVersionCode;	// 0...1 Int Client Application Version Code
	private String mobtTagVersion;		// 0...1 String DDT Tag Version
	private String mobxDeviceCarrier;	// 0...1 String Client Mobile Network Provider Name

	public BasicSegment(Context mcCtx) {
		super();
		// For example, version "1.2" and build "34" give "1.2.34".
		this.mobnAgentApiVersion = Version.getVersion() + "." + Version.getBuildNumber();
		this.mcCtx = mcCtx;
		updateVersion();
	}

	/**
	 * Initializes and updates the version numbers.
	 */
	private void updateVersion() {

		// Reset first so a failed lookup reports version code 0.
		mobuApplVersionCode = 0;
		try {
			PackageManager pm = mcCtx.getPackageManager();
			PackageInfo mcInfo = pm.getPackageInfo(mcCtx.getPackageName(), 0);
			if (null == mcInfo) {
				mobpApplVersionName = null;
			} else {
				mobpApplVersionName = mcInfo.versionName;
				mobuApplVersionCode = mcInfo.versionCode;
			}
			// The tag version is only set when the lookup succeeds; on NameNotFoundException it
			// keeps its earlier value.
			mobtTagVersion = mobpApplVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mobpApplVersionName = "";
		}
	}

	/**
	 * Must run before toString, or c, d and x are still null when filtered.
	 */
	public void update() {

		// For example "en-US"; a locale with no country gives "en-".
		mobcUserLang = Locale.getDefault().getLanguage () + "-" + Locale.getDefault().getCountry();

		Calendar oCal = Calendar.getInstance();
		// The raw offset ignores daylight saving. For example, UTC+5:30 is 19800000 ms, giving
		// "330"; zones west of GMT give negative values.
		mobdTimeOffGMT = String.format("%d",oCal.getTimeZone().getRawOffset()/1000/60);

		mobxDeviceCarrier = null;
		try {
			TelephonyManager tmgr = (TelephonyManager) mcCtx.getSystemService(Context.TELEPHONY_SERVICE);
			mobxDeviceCarrier = tmgr.getNetworkOperatorName();
		} catch (SecurityException e) {
			Utility.zlogE(TAG, "AD1"+"failed to get telephonyManager.getNetworkOperatorName", e);
		}
		// Both a SecurityException and an empty operator name fall back to the device brand.
		if (mobxDeviceCarrier == null || mobxDeviceCarrier.length() <= 0) {
			mobxDeviceCarrier = Build.BRAND;
		}
	}

	@Override
	public String toString() {
		// Produces "{o:b|vv:0|c:..|d:..|n:..|p:..|u:..|x:..}", plus "|t:.." outside Premium.
		StringBuffer sbBasic = new StringBuffer("{o:b");

		// Endpoint Beacon Assembly
		sbBasic.append("|vv:0");

		// o:b Segment Assembly
		sbBasic.append("|c:" + filter(mobcUserLang));
		sbBasic.append("|d:" + filter(mobdTimeOffGMT));
		// n and u are appended without filter.
		sbBasic.append("|n:" + mobnAgentApiVersion);
		sbBasic.append("|p:" + filter(mobpApplVersionName));
		sbBasic.append("|u:" + mobuApplVersionCode);
		sbBasic.append("|x:" + filter(mobxDeviceCarrier));
		if (Core.isPremium() == false) {
			sbBasic.append("|t:" + filter(mobtTagVersion));
		}
		sbBasic.append("}"); // end segment

		return sbBasic.toString();
	}
}
