/*
 * Keeps a user's account and profile values as Setting objects, each built with a string key, a
 * type and a default, sometimes with a mapper. The query methods derive login state from
 * loginType, the e-mail and the Facebook token, while isDirty and setClean track edits over a
 * group of profile settings. resetUser restores twenty settings to their defaults and then
 * announces the change through the EventManager with the resulting id.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.common.util.events.UserChangedEvent;
import com.dradatro.android.common.util.CalendarMapper;
import com.dradatro.android.common.util.settings.Setting;

import java.util.Calendar;

public class User
{
    /**
     * Keys passed to the Setting constructors below; changing a value changes the key the matching
     * setting is created with.
     */
    public static final String KEY_LOGIN_TYPE = "LoginType";
    public static final String KEY_EMAIL = "EMail";
    public static final String KEY_PASSWORD = "Password";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_FIRST_NAME = "FirstName";
    public static final String KEY_LAST_NAME = "LastName";
    public static final String KEY_HEIGHT = "Height";
    public static final String KEY_WEIGHT = "Weight";
    public static final String KEY_GENDER = "Gender";
    public static final String KEY_BIRTHDATE = "Birthdate";
    public static final String KEY_MONTH = "Month";
    public static final String KEY_DAY = "Day";
    public static final String KEY_YEAR = "Year";
    public static final String KEY_COUNTRY_CODE = "CountryCode";
    public static final String KEY_UNIT = "Unit";
    public static final String KEY_WEIGHT_UNIT = "WeightUnit";
    public static final String KEY_HEIGHT_UNIT = "HeightUnit";
    public static final String KEY_FB_TOKEN = "FB_ACCESS_TOKEN";
    public static final String KEY_AVATAR_URL = "AvatarUrl";
    public static final String KEY_FB_TOKEN_EXPIRATION_DATE = "FB_ACCESS_TOKEN_EXPIRATION_DATE";
    public static final String KEY_FB_TOKEN_RENEWAL_DATE = "FB_ACCESS_TOKEN_RENEWAL_DATE";
    public static final String KEY_IS_DEFAULT_WEIGHT = "isDefaultWeight";
    public static final String KEY_IS_DEFAULT_HEIGHT = "isDefaultHeight";
    public static final String KEY_GAMIFICATION_LAST_UPDATED_AT = "GamificationLastUpdatedAt";
    public static final String KEY_MY_FITNESS_PAL_CONNECTED = "MY_FITNESS_PAL_CONNECTED";
    public static final String KEY_HR_SYNC_LAST_UPDATED_AT = "heartrateLastUpdatedAt";
    public static final String KEY_LAST_V2_SESSION_SYNC_AT = "lastV2SessionSyncAt";

    /**
     * The -1 default is the value isUserLoggedIn treats as having no account.
     */
    public Setting<Long> id = new Setting<Long>(Long.class, KEY_USER_ID, Long.valueOf(-1));
    public Setting<CharSequence> email = new Setting<CharSequence>(CharSequence.class, KEY_EMAIL, "", Setting.mapperCharSequence);
    public Setting<CharSequence> password = new Setting<CharSequence>(CharSequence.class, KEY_PASSWORD, "", Setting.mapperCharSequence);
    /**
     * Defaults to 1, the type isDradatroLogin requires.
     */
    public Setting<Integer> loginType = new Setting<Integer>(Integer.class, KEY_LOGIN_TYPE, Integer.valueOf(1));
    public Setting<String> fbAccessToken = new Setting<String>(String.class, KEY_FB_TOKEN, "");
    public Setting<Long> fbAccessTokenExpirationTime = new Setting<Long>(Long.class, KEY_FB_TOKEN_EXPIRATION_DATE, Long.valueOf(0));
    public Setting<String> firstName = new Setting<String>(String.class, KEY_FIRST_NAME, "");
    public Setting<String> lastName = new Setting<String>(String.class, KEY_LAST_NAME, "");
    public Setting<Float> height = new Setting<Float>(Float.class, KEY_HEIGHT, Float.valueOf(1.8f), Setting.mapperFloat);
    public Setting<Float> weight = new Setting<Float>(Float.class, KEY_WEIGHT, Float.valueOf(75f), Setting.mapperFloat);
    public Setting<String> gender = new Setting<String>(String.class, KEY_GENDER, "m");
    /**
     * Uses the literal that equals KEY_BIRTHDATE; its default is the moment this User is
     * constructed, from Calendar.getInstance(), rather than a fixed date.
     */
    public Setting<Calendar> birthday = new Setting<Calendar>(Calendar.class, "Birthdate", Calendar.getInstance(), new CalendarMapper());
    public Setting<String> countryCode = new Setting<String>(String.class, KEY_COUNTRY_CODE, "AT");
    /**
     * Both unit defaults are 1, the value IsMetricObservable maps to true.
     */
    public Setting<Integer> weightUnit = new Setting<Integer>(Integer.class, KEY_WEIGHT_UNIT, Integer.valueOf(1));
    public Setting<Integer> heightUnit = new Setting<Integer>(Integer.class, KEY_HEIGHT_UNIT, Integer.valueOf(1));
    public Setting<String> avatarUrl = new Setting<String>(String.class, KEY_AVATAR_URL, null);
    public Setting<Long> gamificationLastUpdatedAt = new Setting<Long>(Long.class, KEY_GAMIFICATION_LAST_UPDATED_AT, Long.valueOf(0));
    public Setting<Boolean> isMyFitnessPalConnected = new Setting<Boolean>(Boolean.class, KEY_MY_FITNESS_PAL_CONNECTED, Boolean.valueOf(false));
    public Setting<Long> hrSyncLastUpdatedAt = new Setting<Long>(Long.class, KEY_HR_SYNC_LAST_UPDATED_AT, Long.valueOf(0));
    /**
     * Defaults to 1, while the other two sync timestamps default to 0.
     */
    public Setting<Long> lastV2SessionSyncAt = new Setting<Long>(Long.class, KEY_LAST_V2_SESSION_SYNC_AT, Long.valueOf(1));

    /**
     * Neither flag is touched by isDirty, setClean or resetUser.
     */
    public Setting<Boolean> isDefaultWeight = new Setting<Boolean>(Boolean.class, KEY_IS_DEFAULT_WEIGHT, true);
    public Setting<Boolean> isDefaultHeight = new Setting<Boolean>(Boolean.class, KEY_IS_DEFAULT_HEIGHT, true);

    public User()
    {
    }

    public boolean isDradatroLogin()
    {
	// Needs a non-empty e-mail and type 1; for example an e-mail set with loginType 2 gives false.
	// Integer.equals with the boxed 1 compares values.
	return this.email.get() != null && this.email.get().length() > 0 && loginType.get().equals(1);
    }

    public boolean isFacebookLogin()
    {
	// Both a non-empty token and type 2 are required, so a stored token alone under type 1 gives
	// false.
	return hasFacebookAccessToken() && loginType.get().equals(2);
    }

    /**
     * Type 1 is an e-mail login and type 2 a Facebook login; a Google login is type 3.
     */
    public boolean isGoogleLogin()
    {
	// Only the type is checked; no credential is examined.
	return loginType.get().equals(3);
    }
    
    public boolean hasFacebookAccessToken()
    {
	return this.fbAccessToken.get() != null && this.fbAccessToken.get().length() > 0;
    }

    public boolean isUserLoggedIn()
    {
	// The id must differ from -1 and either credential must be non-empty: id 42 with an empty
	// e-mail and token "x" gives true, while id -1 gives false whatever else is set.
	return this.id.get() != -1 && ((this.email.get() != null && this.email.get().length() > 0)
		|| (this.fbAccessToken.get() != null && this.fbAccessToken.get().length() > 0));
    }

    public boolean isDirty()
    {
	// Only these eight profile settings count; credentials, units and sync timestamps never make
	// the user dirty.
	return this.firstName.isDirty() || this.lastName.isDirty() || this.height.isDirty() || this.weight.isDirty() || this.gender.isDirty()
		|| this.birthday.isDirty() || this.countryCode.isDirty() || avatarUrl.isDirty();
    }

    /**
     * Clears the eight settings isDirty checks plus the three sync timestamps.
     */
    public void setClean()
    {
	this.firstName.setClean();
	this.lastName.setClean();
	this.height.setClean();
	this.weight.setClean();
	this.gender.setClean();
	this.birthday.setClean();
	this.countryCode.setClean();
	this.avatarUrl.setClean();
	this.gamificationLastUpdatedAt.setClean();
	this.hrSyncLastUpdatedAt.setClean();
	this.lastV2SessionSyncAt.setClean();
    }

    public void resetUser()
    {
	// Restores twenty settings; the two isDefault flags keep their values.
	this.birthday.restoreDefaultValue(true);
	this.countryCode.restoreDefaultValue(true);
	this.email.restoreDefaultValue(true);
	this.fbAccessToken.restoreDefaultValue(true);
	this.fbAccessTokenExpirationTime.restoreDefaultValue(true);
	this.firstName.restoreDefaultValue(true);
	this.gender.restoreDefaultValue(true);
	this.height.restoreDefaultValue(true);
	this.heightUnit.restoreDefaultValue(true);
	this.id.restoreDefaultValue(true);
	this.lastName.restoreDefaultValue(true);
	this.loginType.restoreDefaultValue(true);
	this.password.restoreDefaultValue(true);
	this.weight.restoreDefaultValue(true);
	this.weightUnit.restoreDefaultValue(true);
	this.isMyFitnessPalConnected.restoreDefaultValue(true);
	this.gamificationLastUpdatedAt.restoreDefaultValue(true);
	this.hrSyncLastUpdatedAt.restoreDefaultValue(true);
	this.lastV2SessionSyncAt.restoreDefaultValue(true);
	this.avatarUrl.restoreDefaultValue(true);
	// Fired only after every restore, so the event carries the id as read after the reset, not the
	// id the user had before.
	EventManager.getInstance().fire(new UserChangedEvent(id.get().longValue()));
    }
}
