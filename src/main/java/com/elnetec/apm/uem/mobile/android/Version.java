package com.elnetec.apm.uem.mobile.android;

import java.util.Date;

/**
 * This class contains static information about the precompiled mobile
 * library.
 */
public class
Version {
	/**
	 * This is the full version string.
	 */
	private static String  VERSION = new String("5.5.0");

	/**
	 * This is the major version number.
	 */
	private static String  MAJOR = new String("5");

	/**
	 * This is the minor version number.
	 */
	private static String  MINOR = new String("5");

	/**
	 * This is the revision number.
	 */
	private static String  REVISION = new String("0");

	/**
	 * The build number as determined by the building machine.
	 */
	private static String BUILD_NUMBER = new String("5226");

	/**
	 * This contains the build date and time as determined by the building
	 * machine.
	 */
	private static Date  BUILD_DATE = new Date(1368468298916L);

	/**
	 * Representation of the compile time stamp.
	 */
	private static String BUILD_TIMESTAMP = new String("${TSTAMP}");

	/**
	 * Company name.
	 */
	private static String  COMPANY = new String("${version.company}");

	/**
	 * This is the company home page URL.
	 */
	private static String  HOME = new String("${version.companyURL}");

	/**
	 * Contact information.
	 */
	private static String  MAIL = new String("${version.companymail}");

	/**
	 * Copyright notice.
	 */
	private static String  COPYRIGHT = new String("${version.copyright}");

	/**
	 * This getter method returns the build date.
	 *
	 * @return buildDate (Date)
	 */
	public static final Date
	getBuildDate(){

		// Returns the stored Date object itself, so every caller shares one instance.
		return(Version.BUILD_DATE);

	}

	/**
	 * This getter method returns the email address of the contact.
	 *
	 * @return mail (String)
	 */
	public static final String
	getMail(){

		return(Version.MAIL);

	}

	/**
	 * This getter method returns the company web site URL.
	 *
	 * @return home (String)
	 */
	public static final String
	getHome(){

		return(Version.HOME);

	}

	/**
	 * This getter method returns the revision number.
	 *
	 * @return revision (int)
	 */
	public static final int
	getRevision(){

		// Integer.parseInt throws NumberFormatException unless the field is a plain decimal
		// number. "0" gives 0.
		return Integer.parseInt(Version.REVISION);

	}

	/**
	 * This getter method returns the build number.
	 *
	 * @return buildNumber (int)
	 */
	public static final int
	getBuildNumber(){

		// Parses "5226" to 5226. Any non-decimal text throws NumberFormatException.
		return Integer.parseInt(Version.BUILD_NUMBER);

	}

	/**
	 * This getter method returns the minor version number.
	 *
	 * @return minor (int)
	 */
	public static final int
	getMinor(){

		// Parsed independently of VERSION, so the two must be kept in agreement by hand.
		return Integer.parseInt(Version.MINOR);

	}

	/**
	 * This getter method returns the company name.
	 *
	 * @return company (String)
	 */
	public static final String
	getCompany(){

		return(Version.COMPANY);

	}

	/**
	 * Return the formatted timestamp.
	 *
	 * @return timeStamp
	 */
	public static final String
	getBuildTimeStamp(){

		return(Version.BUILD_TIMESTAMP);

	}

	/**
	 * This getter method returns the copyright.
	 *
	 * @return copyright (String)
	 */
	public static final String
	getCopyright(){

		return(Version.COPYRIGHT);

	}

	/**
	 * This getter method returns the full version string.
	 *
	 * @return version (String)
	 */
	public static final String
	getVersion(){

		// Major, minor and revision live in separate fields. Changing the version means updating
		// all four strings together.
		return(Version.VERSION);

	}

	/**
	 * This getter method returns the major version number.
	 *
	 * @return major (int)
	 */
	public static final int
	getMajor(){

		// Parses "5" to 5. It throws NumberFormatException if the field is not a decimal number.
		return Integer.parseInt(Version.MAJOR);

	}

}
