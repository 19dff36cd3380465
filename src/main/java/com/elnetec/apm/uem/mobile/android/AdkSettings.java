package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The central location for access controls and attributes specific to the ADK.
 */
final class AdkSettings {
	private static final String		TAG							= "GmARumAdkInst";
	// Beacon constants
	private static final String		DT_MONITOR 				= "dynaTraceMonitor";
	private static final String		PGIF 					= "mr/p.gif";
	private static final String		QGIF 					= "mr/q.gif";
	private static final String		freeEditionDomainMask	= "freeedition.example";
	/**
	 * Static and shared by all instances; setContext must run before any preference access, or the
	 * preference lookups get a null context.
	 */
	private static Context			context 				= null;
	private static int				miCommMaxRetries	 	= 3;				// DEFAULT: 3

	/**
	 * The Edition Identifier is an enumerated constant identifying which
	 * Edition of the ADK is to be used.
	 */
	protected static final int FREE_EDITION = 0;
	protected static final int PREMIUM_EDITION = 1;
	protected static final int UPDATE_REQUIRED = 2;
	private AtomicInteger adkEditionIdentifier = new AtomicInteger(FREE_EDITION);

	/**
	 * The last startup URL. This value is loaded from the
	 * Shared Preferences file.
	 */
	private String lastStartupUrl = "";

	/**
	 * The startup URL of the current run.
	 */
	private String thisStartupUrl = "";

    /* The Premium Edition URL, loaded from the Shared Preferences file. */
    private String premiumEditionUrl = "";

    /* The Account Id as determined from the free edition agentPath. */
    private String freeAccountId = "";

	/** The Application ID used in the "status" update request. */
	private String applicationId = "";

	/** The expiration date of the premium edition. */
	private Date premiumExpiryDate;
	private String expirationDate = "";

	/**
	 * Whether the current run is in the sample.
	 */
	private AtomicBoolean inSample = new AtomicBoolean(true);

	/**
	 * The remaining number of update request retries.
	 */
	private AtomicInteger updateRetryCount = new AtomicInteger(1);
	/**
	 * The percentage of the time we should capture, between 0.0 (never)
	 * and 1.0 (always). Default is always, or 1.0.
	 */
	private Float sampleRate = 1F;
	/**
	 * The parameters sent with the update request.
	 */
	private Map<String, String> updateRequestParams = new HashMap<String, String>();

	/**
	 * The ADK URL.
	 */
	private String mUrl;
	/**
	 * The suffix appended to the end of the ADK URL.
	 */
	private String urlSfx;
	/**
	 * The cached default Shared Preferences.
	 */
    SharedPreferences sp = null;

	private final static AdkSettings theInstance = new AdkSettings();

	protected static AdkSettings getInstance() {
		return theInstance;
	}

	protected AdkSettings() {
	}

	protected final void setFreeEdition() {
		if (Global.DEBUG) Utility.zlogD (TAG, "A01"+"Setting ADK into Free Edition mode.");
		adkEditionIdentifier.set(FREE_EDITION);
		// With freeAccountId "0a1b2c" the suffix is "?a=0a1b2c&r=1".
		urlSfx = "?a=" + freeAccountId + "&r=1";
		updateRequestParams.clear();
	}

	protected final void setPremiumEdition() {
		String nExpiryDateNote = "";
		if (null != premiumExpiryDate) {
			nExpiryDateNote = " with expiration date of " + premiumExpiryDate.toGMTString();
		}
		if (Global.DEBUG) Utility.zlogD (TAG, "A02"+"Setting ADK into Premium Edition mode" +
								   							         nExpiryDateNote);
		adkEditionIdentifier.set(PREMIUM_EDITION);
		// With applicationId "app" the parameter value is "{o:c|b:app}".
		updateRequestParams.put("status", "{o:c|b:"+applicationId+"}");
		urlSfx = "";
	}

	/**
	 * Configure the ADK into Premium Edition with Fallback mode.
	 */
	protected final void setUpdateRequired() {
		if (Global.DEBUG) Utility.zlogD (TAG, "A03"+"Setting ADK into Premium Edition with Fallback mode.");
		adkEditionIdentifier.set(UPDATE_REQUIRED);
		updateRequestParams.put("status", "{o:c|b:"+applicationId+"}");
		urlSfx = "";
	}

	/**
	 * Returns the URL beacon relative path, dependent on whether the a "status"
	 * request is to be appended, and the presently configured edition mode.
	 * @param bConfigRequest {@code boolean} True when the CONFIG request is to be sent; false otherwise.
	 */
	protected final String getBeacon(boolean bConfigRequest) {
		String sBeacon = "";
		// An identifier outside the three editions yields an empty path. For example, a config
		// request in Premium gives "dynaTraceMonitor?status=".
		switch(adkEditionIdentifier.get()) {
		case FREE_EDITION : sBeacon = bConfigRequest ? PGIF : QGIF;
							break;
		case PREMIUM_EDITION :
		case UPDATE_REQUIRED : sBeacon = bConfigRequest ? DT_MONITOR + "?status=" : DT_MONITOR;
							   break;
		}
		return sBeacon;
	}

	/**
	 * Determines whether we are in Free or Premium Edition, using the stored
	 * preferences and the given agent path, and sets the edition accordingly.
	 * @param agentPath {@code String} The agent path string.
	 * @return {@link AdkSettings#FREE_EDITION} or {@link AdkSettings#PREMIUM_EDITION}
	 */
	protected final int determineFreeOrPremium(String agentPath) {
		int nEditionMode = PREMIUM_EDITION;

        // Missing keys read as "", so the length checks below treat them as absent. This local sp
        // shadows the cached field.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (null != sp) {
        	this.freeAccountId = sp.getString("CPWR_FreeAccountId", "");
        	this.lastStartupUrl = sp.getString("CPWR_LastStartupUrl", "");
        	this.premiumEditionUrl = sp.getString("CPWR_PremiumEditionUrl", "");
        	this.expirationDate = sp.getString("CPWR_PremiumEditionExpireDate", "");
        }

		// A stored expiry that lies in the past wipes the premium fields and their preferences
		// first. The stored-startup-URL branch below then cannot match.
		if ((this.expirationDate.length() > 0) && (Utility.isInThePast(expirationDate) != 0)) {
			Utility.zlogD (TAG, "A99"+"Expiry date "+expirationDate+" occurs in past, reverting to Free Edition.");
			removePremiumSettings();
		}

		// agentPath must be non-null. Premium is chosen only when the path lacks the free domain
		// mask and no free account id was ever stored.
		if ( (!agentPath.contains(freeEditionDomainMask))
				&& (0 == freeAccountId.length())
			) {
			/*
			 * AgentPath does not contain the free edition domain mask and no free
			 * account id has been stored: Premium Edition.
			 */
			setPremiumEdition();
		} else {
			// A stored startup URL equal to agentPath (ignoring case) forces Premium, using the
			// stored premium URL, even when the path contains the free mask.
			if ((0 < lastStartupUrl.length())
							&& (lastStartupUrl.equalsIgnoreCase(agentPath))) {
				/*
				 * A premium URL is stored for this agent path, so we run Premium.
				 */
				this.mUrl = premiumEditionUrl;
				setPremiumEdition();
			} else {
				if (agentPath.contains(freeEditionDomainMask)) {

					// Get AccountId for free edition from the first part of the host
					URI uri;
					try {
						uri = new URI(agentPath);
						String host = uri.getHost();
						// The account id is the first host label, e.g.
						// "0a1b2c.freeedition.example" gives "0a1b2c".
						String accountId = host.split("\\.")[0];
						// The id must be exactly 6 hex characters; anything else falls back to
						// Premium.
						if (accountId.length() != 6) {
							if (Global.DEBUG) Utility.zlogD (TAG, "A99"+"AccountId must be 6 characters: "+accountId);
							setPremiumEdition();
							return PREMIUM_EDITION;
						} else {
							if (!accountId.matches("[0-9A-Fa-f]+")) {
								if (Global.DEBUG) Utility.zlogD (TAG, "A99"+"AccountId is not a valid hex number: "+accountId);
								setPremiumEdition();
								return PREMIUM_EDITION;
							}
							this.freeAccountId = accountId;
							if (Global.DEBUG) Utility.zlogD (TAG, "A99"+"Extracted AccountId "+this.freeAccountId+" from agentPath "+agentPath);
						}
					} catch (URISyntaxException e) {
						Utility.zlogE (TAG, "A99"+"Error parsing server URL: "+agentPath, e);
						setPremiumEdition();
						return PREMIUM_EDITION;
					} catch (ArrayIndexOutOfBoundsException e) {
						Utility.zlogE (TAG, "A99"+"Error parsing server URL: "+agentPath, e);
						setPremiumEdition();
						return PREMIUM_EDITION;
					}
				}

				// Also reached when the mask is absent but a free account id was stored earlier;
				// the stored id is then used for the suffix.
				setFreeEdition();
				nEditionMode = FREE_EDITION;
			}
		}

		return nEditionMode;
	}

	/**
	 * Load some additional settings from the Shared Preferences file.
	 */
	protected final void loadPreferences() {
		SharedPreferences sharedPreferences = getSharedPreferences();
        if (null != sharedPreferences) {
        	if (Global.DEBUG) Utility.zlogD (TAG, "A03"+"DefaultSharedPreferences processing");
            // See if we have received a valid diag enablement value
            String diagMode = sharedPreferences.getString("CPWR_DiagMode", "");
            if (diagMode.length() > 0) {
            	// Only the first character counts: "0..." disables debug, "1..." enables it, and
            	// anything else is logged and ignored.
            	if (diagMode.substring(0,1).equalsIgnoreCase("0")) {
            		Global.DEBUG = false;
            	} else if (diagMode.substring(0,1).equalsIgnoreCase("1")) {
            		Global.DEBUG = true;
            	} else {
            		Utility.zlogE (TAG, "A09"+"CPWR_DiagMode:"+diagMode+" invalid");
            	}

            	if (Global.DEBUG) {
            		Utility.zlogD (TAG, "A10"+"CPWR_DiagMode:"+diagMode+" Global.DEBUG:"+Global.DEBUG);
            	}
            }
        }
	}

	private void writeSharedPreferenceValue(String sName, String sValue) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		SharedPreferences.Editor preferenceEdition = sharedPreferences.edit();
		preferenceEdition.putString(sName, sValue);
		// commit writes synchronously on the calling thread.
		preferenceEdition.commit();
	}

	private void removeSharedPreferenceValue(String sName) {
		SharedPreferences sharedPreferences = getSharedPreferences();
		SharedPreferences.Editor preferenceEdition = sharedPreferences.edit();
		preferenceEdition.remove(sName);
		preferenceEdition.commit();
	}

	/**
	 * Writes the startup URL and the Premium Edition URL to the App Preferences storage.
	 */
	protected final void persistUrlsToSharedPreferences() {
		writeSharedPreferenceValue("CPWR_LastStartupUrl", this.getThisStartupUrl());
		writeSharedPreferenceValue("CPWR_PremiumEditionUrl", this.getmUrl());
	}

	/**
	 * Removes all information about any previous Premium Settings.
	 */
	private void removePremiumSettings() {
		this.expirationDate = "";
		this.premiumEditionUrl = "";
		this.lastStartupUrl = "";
		// Now remove entries from SharedPreferences
		removeSharedPreferenceValue("CPWR_PremiumEditionExpireDate");
		removeSharedPreferenceValue("CPWR_PremiumEditionUrl");
		removeSharedPreferenceValue("CPWR_LastStartupUrl");
	}

	/**
	 * Determines if we are operating in premium mode.
	 * @return boolean
	 */
	protected final boolean isPremium() { return adkEditionIdentifier.get() == PREMIUM_EDITION; }

	/**
	 * Determines if we are operating in Free Edition mode.
	 * @return boolean
	 */
	protected final boolean isFreeEdition() { return adkEditionIdentifier.get() == FREE_EDITION; }

	/**
	 * Determines if we are operating in Premium Edition with Fallback mode.
	 * @return boolean
	 */
	protected final boolean isUpdateRequired() { return adkEditionIdentifier.get() == UPDATE_REQUIRED; }

	private SharedPreferences getSharedPreferences() {
		// Cached on first use, so a later setContext call does not change which preferences are
		// used.
		if (null == sp) {
			sp = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return sp;
	}

	protected final String getThisStartupUrl() {
		return thisStartupUrl;
	}

	protected final void setThisStartupUrl(String thisStartupUrl) {
		this.thisStartupUrl = thisStartupUrl;
	}

	protected final boolean getInSample() {
		return inSample.get();
	}

	protected final void setInSample(boolean inSample) {
		this.inSample.set(inSample);
	}

	protected final int getUpdateRetryCount() {
		return updateRetryCount.get();
	}

	/**
	 * Returns the value before decrementing. Starting at 1, the first call returns 1, the second
	 * 0, then negatives.
	 */
	protected final int getAndDecrementRetryCount() {
		return updateRetryCount.getAndDecrement();
	}

	protected final Map<String, String> getUpdateRequestParams() {
		// Returns the live map, so callers see and can alter later edition changes.
		return updateRequestParams;
	}

	protected final String getUrlSfx() {
		return urlSfx;
	}

	protected final Context getContext() {
		return context;
	}

	protected final void setContext(Context context) {
		AdkSettings.context = context;
	}

	protected final String getmUrl() {
		return mUrl;
	}

	protected final void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	protected final int getCommMaxRetries() {
		return miCommMaxRetries;
	}

	protected final int getAdkEditionIdentifier() {
		return adkEditionIdentifier.get();
	}

	protected final String getFreeAccountId() {
		return freeAccountId;
	}

	protected final void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * Returns the premiumExpiryDate
	 */
	public final Date getPremiumExpiryDate() {
		return premiumExpiryDate;
	}

	/**
	 * Sets the PremiumExpiryDate
	 * @param premiumExpiryDate
	 * @param bStoreReading boolean: determines whether the value is written to the preferences file.
	 */
	public final void setPremiumExpiryDate(Date premiumExpiryDate, boolean bStoreReading) {
		this.premiumExpiryDate = premiumExpiryDate;
		if (bStoreReading) writeSharedPreferenceValue("CPWR_PremiumEditionExpireDate", Utility.getDateFormatter().format(premiumExpiryDate));
	}

	/**
	 * Returns the sampleRate
	 */
	public final Float getSampleRate() {
		return sampleRate;
	}

	/**
	 * Sets the sampleRate
	 * @param sampleRate
	 */
	public final void setSampleRate(Float sampleRate) {
		this.sampleRate = sampleRate;
	}

}
