/*
 * Static helpers used across the agent: an atomic counter for event order, thin android.util.Log
 * wrappers, reading a stream fully, strict yyyy-MM-dd date parsing with an expiry check, bounded
 * number parsing that logs and returns null on bad input, event-name cleanup, and device build
 * facts. The only state is the event counter.
 */
package com.elnetec.apm.uem.mobile.android.util;

import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Logging, parsing and device helpers shared by the agent.
 */
public final class Utility {
	/** Longest event name or text value kept. */
	private static final int MAX_NAME_LEN = 250;

	private static final AtomicInteger eventSeqNum = new AtomicInteger(0);

	private Utility() {
	}

	/** Next number in the order events are created, starting at 1. */
	public static int nextEventSeqNum() {
		// incrementAndGet keeps the numbers unique across threads; after resetEventSeqNum the next
		// value is 1 again.
		return eventSeqNum.incrementAndGet();
	}

	public static void resetEventSeqNum() {
		eventSeqNum.set(0);
	}

	public static void zlogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void zlogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void zlogE(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			// The loop ends when read returns -1 at the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			// The stream is closed even when a read throws, and that IOException still reaches the
			// caller.
			in.close();
		}
		return out.toByteArray();
	}

	/** The format of stored and received expiry dates, e.g. 2030-12-31. */
	public static DateFormat getDateFormatter() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the parsing independent of the device's locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// Non-lenient parsing rejects a date such as 2030-02-30 instead of rolling it over into
		// March.
		format.setLenient(false);
		return format;
	}

	/** The date, or null if the text is not one. */
	public static Date parseDate(String date) {
		try {
			// DateFormat.parse(String) reads from the start and ignores trailing text, so
			// "2030-12-31x" still parses.
			return getDateFormatter().parse(date.trim());
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** 0 if the date is today or later, 1 if it has passed, -1 if it cannot be read. */
	public static int isInThePast(String date) {
		// The parsed date is local midnight, and one day is added to it. So "2030-12-31" gives 0
		// for the whole of that day and 1 from local midnight at the start of 2031-01-01.
		Date d = parseDate(date);
		if (d == null) {
			return -1;
		}
		// the expiry day itself still counts
		return d.getTime() + 24L * 60 * 60 * 1000 <= System.currentTimeMillis() ? 1 : 0;
	}

	/** The value if it is a number within min..max, else null. */
	public static Float parseFloat(String name, String val, float min, float max) {
		try {
			// val must not be null, because the NullPointerException from trim is not caught here.
			float f = Float.parseFloat(val.trim());
			// Both bounds are inclusive. NaN fails both comparisons, so it is logged and rejected.
			if (f >= min && f <= max) {
				return f;
			}
		} catch (NumberFormatException e) {
			// falls through to the error below
		}
		zlogE("GmARum", name + " invalid: " + val);
		return null;
	}

	/** The value if it is an integer within min..max, else null. */
	public static Integer parseInt(String name, String val, int min, int max) {
		try {
			// Text such as "1.5", or a number outside int range, throws NumberFormatException and
			// ends as null, with the name and the raw text logged.
			int i = Integer.parseInt(val.trim());
			if (i >= min && i <= max) {
				return i;
			}
		} catch (NumberFormatException e) {
			// falls through to the error below
		}
		zlogE("GmARum", name + " invalid: " + val);
		return null;
	}

	/** Trims the text, turns control characters into blanks and cuts it to 250 characters. */
	public static String trimAndFilterEventName(String name) {
		if (name == null) {
			return null;
		}
		// Trimming comes first, so leading and trailing tabs and newlines are removed, while
		// control characters in the middle become blanks.
		StringBuilder sb = new StringBuilder(name.trim());
		for (int i = 0; i < sb.length(); i++) {
			if (Character.isISOControl(sb.charAt(i))) {
				sb.setCharAt(i, ' ');
			}
		}
		// The cut is made after the replacement, so a 300-character name keeps its first 250
		// characters.
		return sb.length() > MAX_NAME_LEN ? sb.substring(0, MAX_NAME_LEN) : sb.toString();
	}

	public static String getAndroidVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	@SuppressWarnings("deprecation")
	public static String getCPUInfo() {
		// Build.CPU_ABI names only the device's primary ABI; the deprecation warning for it is
		// suppressed.
		return Build.CPU_ABI;
	}
}
