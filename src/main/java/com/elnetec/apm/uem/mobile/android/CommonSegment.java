/*
 * Gathers device, network, application, battery and memory details and turns them into one
 * pipe-delimited record that starts with "{o:c". update(boolean) refreshes most values, at most
 * once per 5000 ms. setGpsLocation, updateNetworkSignalStrength and the id setters feed in values
 * from outside. toString reads everything under the object's monitor. Inside update,
 * connectionType is set first, because the Wi-Fi checks that follow (signal strength, protocol)
 * depend on it.
 */
package com.elnetec.apm.uem.mobile.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class CommonSegment extends Segment{

	private Context context;
	private String applicationName;
	private int screenWidth;
	private int screenHeight;
	private String osVersion;
	private String cpuInfo;
	private String deviceType;
	private String modelId;
	private String batteryStrength;
	private String numAppsExecuting;
	private Long deviceMemorySize;
	private Long deviceMemoryFree;
	private String deviceMemoryFreePct;
	/**
	 * This shared settings instance decides whether toString appends the free-edition fields.
	 */
	private static AdkSettings adkSettings = AdkSettings.getInstance();

	private final String TAG = "GmARumOC";
	/**
	 * Minimum number of milliseconds between two refreshes in update.
	 */
	private final long OCUPDT_STALE = 5000; 
	/**
	 * Sentinel for an unknown signal strength. It is the initial value and also the value reported
	 * when Wi-Fi info is missing.
	 */
	private final int UNDEFINED_NETWORK_SIGNAL_STRENGTH = -200;
	
	private Location mDeviceLocation=null;
	private String deviceLocationString="";

	private String connectionType = "";
	private String networkProtocol;
	private int networkSignalStrength = UNDEFINED_NETWORK_SIGNAL_STRENGTH;
	private String applicationId = "";
	/**
	 * Starting at 0 makes the first update call always refresh, because now minus 0 exceeds the
	 * 5000 ms threshold.
	 */
	private Long lastUpdateTime = 0L;
	private Long sessionId;
	private Long visitorId;
	/**
	 * Version and build number joined by a dot; toString sends this only in the free edition.
	 */
	private String agentApiVersion = Version.getVersion() + "." 
										+ Version.getBuildNumber();
	private static final String WIFI = "WIFI"; 
	
	/**
	 * deviceMemorySize must be non-null and in megabytes, because updateMemoryInfo unboxes it and
	 * divides available megabytes by it.
	 */
	public CommonSegment(Context applicationCntxt,
										long userIdentifier,
										Long deviceMemorySize) 
	{
		this.context = applicationCntxt;
		this.visitorId = userIdentifier;
		this.deviceMemorySize = deviceMemorySize;
	}
	
	// refreshes the values once they are stale; device values only when dodevice is set
	public void update (boolean dodevice) {

		Long now = System.currentTimeMillis();
		Long delta = now - lastUpdateTime;
		if (delta > OCUPDT_STALE)
		{
			// The timestamp is stored before the work runs, so another call within the next 5 s
			// skips the refresh.
			lastUpdateTime = now;
		    synchronized(this)
		    {
			    try
			    {
			    	ConnectivityManager cm = (ConnectivityManager)
			    									context.getSystemService(
			    											Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					
					// The raw type name is normalised: "WIFI" becomes "WiFi" and "MOBILE" becomes
					// "Mobile"; any other name, such as "ETHERNET", is kept as returned.
					if(activeNetwork != null && activeNetwork.isAvailable()) 
					{
			            connectionType = activeNetwork.getTypeName();
			            
			            if (isWiFiConnection())
			            {
			            	connectionType = "WiFi";
			            } 
			            else if (connectionType.equalsIgnoreCase("mobile"))
			            {
			            	connectionType = "Mobile";
			            }
			        } 
			        else 
			        {
			        	connectionType = "Offline";
			        }
			    }
			    catch (SecurityException e)
			    {
			    	// An empty type makes isWiFiConnection false, so the Wi-Fi branches later in
			    	// update are skipped.
			    	connectionType = "";
			    	Utility.zlogE(TAG, "AD5failed to get Network information.",e);
			    }
		    }
		    
		    Resources resources = context.getResources();
	        if (resources != null) {
	            // Looks up a string resource named app_name in the app's own package; an id of 0
	            // means no such resource exists.
	            int appNameId = resources.getIdentifier("app_name", "string", context.getPackageName());
	            if (appNameId != 0) {
	                applicationName =  resources.getText(appNameId).toString();
	            }
	        }
	        if (applicationName == null || applicationName.length() == 0) {
	            // Falls back to applicationId, which stays "" until setApplicationId is called.
	            applicationName = applicationId;
	        }

	        Point screen = getRawScreenDimensions();
	        screenWidth = screen.x;
	        screenHeight = screen.y;
	        // Swaps the sides so width is always the shorter one; a landscape 1920x1080 is stored
	        // as 1080x1920.
	        if (screenWidth > screenHeight)
	        {
	        	screenWidth = screen.y;
	        	screenHeight = screen.x;
	        }

	        // RSSI is read only with this permission granted and on Wi-Fi; otherwise
	        // networkSignalStrength keeps its last value, which may come from
	        // updateNetworkSignalStrength.
	        if (context.getPackageManager().checkPermission("android.permission.ACCESS_WIFI_STATE",
	        				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) 
	        {
	        	try
			    {
			        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			        synchronized (this)
			        {
			        	if(isWiFiConnection() ) 
			            {
			        		// Resetting first means a null WifiInfo reports -200 rather than an
			        		// old reading.
			        		networkSignalStrength = UNDEFINED_NETWORK_SIGNAL_STRENGTH;
			        		if(wifiInfo != null) 
			        		{
			        			networkSignalStrength = wifiInfo.getRssi();
			        	    }
			        	}
			        }
			        if (Global.DEBUG)
			        {
			        	Utility.zlogD(TAG, "AD8mocpNetworkSignalStrength:" + networkSignalStrength);
			        }
			    }
			    catch (SecurityException e)
			    {
			    	 Utility.zlogE(TAG, "AD9failed to get Network information. "
			    								,e);
			    }
	        } 
	        else
	        {
	        	if (Global.DEBUG)
	        	{
	        		Utility.zlogD(TAG, "AD8Permission ACCESS_WIFI_STATE not granted, "
	        																	+ "signal strength cannot be determined.");
	        	}
	        }

	        try 
	        {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				
				if(activeNetwork != null && activeNetwork.isAvailable()) 
				{
					// Uses the subtype name of the active network; with no available network the
					// protocol is "Offline".
					networkProtocol = activeNetwork.getSubtypeName();
				} 
				else 
				{
					networkProtocol = "Offline";
				}			
	        }
	        catch (SecurityException e)
		    {
	        	networkProtocol = "Offline";
	        	Utility.zlogE(TAG, "AE0failed to get Network information.",e);
		    }

	        synchronized (this)
	        {
	        	// For Wi-Fi the subtype name is overridden with a fixed label.
	        	if(isWiFiConnection() )
	        	{
	        		networkProtocol = "802.11x";
	        	} 
	        }
	        
		    // The device fields are set only on calls with dodevice true; until the first such
		    // call they stay null, and modelId then prints as "null" in toString.
		    if (dodevice)
		    {
		        osVersion = Utility.getAndroidVersion();
		        cpuInfo = filter(Utility.getCPUInfo());
		        deviceType = Build.MODEL;
		        modelId = Build.MODEL;
		    }
	        
	        // These three run on every refresh, whatever the value of dodevice.
	        updateBatteryStrength();
	        updateRunningApps();
	        updateMemoryInfo();
		}    
	}

	/**
	 * Registering a null receiver returns the current sticky battery intent. Strength is level
	 * divided by scale: level 45 with scale 100 gives "0.45", while missing extras leave -1 and
	 * give "-1.00".
	 */
	private void updateBatteryStrength() {
    	Intent batteryIntent = 
    			context.registerReceiver(null, 
    										new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        double strength = -1;
        if(level >= 0 && scale > 0)
        {
        	strength = ((double) level / (double) scale);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        batteryStrength = filter(decimalFormat.format(strength));
    }
    
    /**
     * Stays an empty string when the process list is null; otherwise it holds the count of running
     * app processes.
     */
    private void updateRunningApps() {
    	numAppsExecuting = "";
        
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            numAppsExecuting = Integer.toString(procInfos.size());
        }
    }

    /**
     * Example: an availMem of 1610612736 bytes is 1536 MB; with a deviceMemorySize of 4096 that is
     * 37.5%, which rounds to 38. A size of 0 gives 0%, and the clamp keeps the result within 0 to
     * 100.
     */
    private void updateMemoryInfo() {
        ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityMgr.getMemoryInfo(memInfo);
        // get bytes -> megs
        deviceMemoryFree = memInfo.availMem / 1048576L;
        double freePct = 0;
        if (deviceMemorySize > 0)
        {
        	freePct = ((double)deviceMemoryFree  / (double)deviceMemorySize) * 100.0;
        }
        int freePctInt = (int)Math.round(freePct);
        // clamp the percentage to 0..100
        if (freePctInt < 0)
        {
        	freePctInt = 0;
        }
        
        if (freePctInt > 100)
        {
        	freePctInt = 100;
        }
        deviceMemoryFreePct = Integer.toString(freePctInt);
    }
    
    /**
     * Matching ignores case, so both "WIFI" and the normalised "WiFi" count as Wi-Fi.
     */
    public boolean isWiFiConnection(){
		return (WIFI.equalsIgnoreCase(this.connectionType));
	}
	
	/**
	 * Outside readings apply only when not on Wi-Fi, because update reads the Wi-Fi RSSI itself;
	 * source is used only in the debug log.
	 */
	public void updateNetworkSignalStrength(int strength, String source){
		synchronized(this)
		{
			if(!isWiFiConnection() ) 
			{
				networkSignalStrength = strength;
			}
			if (Global.DEBUG)
			{
				Utility.zlogD(TAG, "AE5" + source + " ConnType:" + this.connectionType + " NetSig:" + networkSignalStrength);
			}				
		} 
	}
	
	/**
	 * Starts from the stored width and height, so if reflection fails the previous values are
	 * returned unchanged.
	 */
	private Point getRawScreenDimensions()
	{
		Point display = new Point(screenWidth, screenHeight);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		Integer sdkVersion = Build.VERSION.SDK_INT;
		
		// From API 13 through API 16 the raw size is read by reflection; every other level uses
		// the deprecated getWidth and getHeight.
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2 && sdkVersion <= Build.VERSION_CODES.JELLY_BEAN)
		{
			try
			{
				// raw size is read by reflection on these API levels
				Method gRawH = Display.class.getMethod("getRawHeight");
				display.x = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
				display.y = (Integer) gRawH.invoke(d);
			}
			catch (Exception e)
			{
				Utility.zlogE(TAG, "AC2Exception fetching raw screen resolution");
				if (Global.DEBUG)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			@SuppressWarnings("deprecation")
			int ww = d.getWidth();
			@SuppressWarnings("deprecation")
			int hh = d.getHeight();
			display.x = ww;
			display.y = hh;
		}
		
		return display;
	} // end getRawScreenDimensions
	
	/**
	 * Latitude and longitude are rounded to three decimals and joined by "X", so 48.2082, 16.3738
	 * becomes "48.208X16.374" (the separator follows the default locale); null gives "unknown".
	 */
	public void setGpsLocation(Location deviceLoc){
		if (deviceLoc != null){
			Double dflat = deviceLoc.getLatitude();
			Double dflong = deviceLoc.getLongitude();
			deviceLocationString = String.format("%.03f", dflat) + "X" + String.format("%.03f", dflong);
			} else {
				deviceLocationString = "unknown";
			}

		// Only the location object is stored under the lock; the formatted string is written
		// before it.
		synchronized (this){
				mDeviceLocation = deviceLoc;
			}
			if (Global.DEBUG)
			{
				Utility.zlogD(TAG, "AD7GPS/Network getLastKnownLocation mockDeviceLocation:" + deviceLocationString);
			}

	} // setGpsLocation

	public void setApplicationId(String property) {
		applicationId = property;		
	}
	
	public void setSessionId(long property) {
		sessionId = property;		
	}

	/**
	 * @return the applicationId
	 */
	public String getApplicationId() {
		return applicationId;
	}

	public Long getSessionId() {
		return sessionId;
	}
	
	public Long getVisitorId() {
		return visitorId;
	}

	/**
	 * Reading under the lock pairs this getter with the synchronized writes in update.
	 */
	public String getNetworkConnectionType(){
		synchronized (this)
		{
			return connectionType;
		}
	}

	/**
	 * Builds the record from short keys, each written as "|key:value". Most string fields pass
	 * through filter, while visitor, session, screen size, signal, battery, app count, memory
	 * percentage and modelId are appended as they are. Key q is always empty.
	 */
	@Override
	public String toString() {		
			StringBuilder builder = new StringBuilder();
			synchronized (this)
			{
				builder.append("{o:c")
					.append("|vv:0")
					.append("|b:" + filter(applicationId))
					.append("|c:" + visitorId)
					.append("|d:" + sessionId)
					.append("|g:" + filter(connectionType))
					.append("|h:" + filter(applicationName))
					.append("|i:" + screenWidth)
					.append("|j:" + screenHeight)
					.append("|k:" + filter(deviceLocationString))
					.append("|n:" + filter(networkProtocol))
					.append("|p:" + networkSignalStrength)
					.append("|q:")
					.append("|u:" + filter(osVersion))
					.append("|v:" + filter(cpuInfo))
					.append("|w:" + filter(deviceType))
					.append("|x:" + batteryStrength)
					.append("|y:" + numAppsExecuting)
		    		.append("|z:" + deviceMemoryFreePct)
					.append("|w2:" + modelId);
    		
			// The free edition appends the account id, the sample rate, a fixed "s:1.0" and the
			// agent version; otherwise s carries the literal token __tsNow__.
			if (adkSettings.isFreeEdition())
			{
				builder.append("|a:" + filter(adkSettings.getFreeAccountId()))
			    		.append("|r:" + adkSettings.getSampleRate())
						.append("|s:1.0")
						.append("|t:" + filter(agentApiVersion));
			}
			else
			{
				builder.append("|s:__tsNow__");
			}
    		builder.append("}");
			}
			
			return builder.toString();
	}

}
