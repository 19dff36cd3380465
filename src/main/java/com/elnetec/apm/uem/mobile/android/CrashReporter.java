/*
 * Reports uncaught exceptions unless the capture status is 1 or -1. Each crash gets a
 * CrashInstance. The full trace is zipped and sent only when the crash is new and Core allows
 * crash data. Otherwise a segment with the reason or ten trace lines is saved. Every reported path
 * then force-closes the open actions and flushes and shuts down Core.
 */
package com.elnetec.apm.uem.mobile.android;

import android.util.Log;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.crash.CrashListener;
import com.elnetec.apm.uem.mobile.android.crash.CrashProcessor;
import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CrashReporter implements CrashListener {
	static final String LOGTAG = "Gm" + CrashReporter.class.getSimpleName();

	private String packageFilter;

	public void setPackageFilter(String packageFilter) {
		this.packageFilter = packageFilter;
		Log.i(LOGTAG, "Set package filter to " + packageFilter);
	}

	@Override
	public void notifyCrash(Thread thread, Throwable e, long crashTime) {
		int status = ElnetecUEM.uemCaptureStatus();

		if (status != 1 && status != -1) {
			reportCrash(thread, e, crashTime);
		} else {
			Log.i(LOGTAG, "Not reporting uncaught exception due to UEM state=" + status);
		}
	}

	/**
	 * Synchronized, so crashes reported from several threads at once go through this sequence one
	 * at a time on the same reporter.
	 */
	private synchronized void reportCrash(Thread thread, Throwable e, long crashTime) {
		CrashProcessor cp = new CrashProcessor(thread, e);
		CrashInstance ci = new CrashInstance(this, cp.getReason(), cp.getSourceLine(packageFilter), crashTime,
				Core.getSessionId());
		boolean newCrash = ci.isNewCrash();

		Log.d(LOGTAG, "isNewCrash = " + newCrash);
		Log.d(LOGTAG, "Reason = " + cp.getReason());
		Log.d(LOGTAG, "Default source line = " + cp.getSourceLine());
		Log.d(LOGTAG, "Source line for package = " + cp.getSourceLine(packageFilter));

		// A crash the instance has already seen is never zipped. It only takes the saved-segment
		// path below.
		boolean sendLog = newCrash && Core.shouldSendCrashData();

		// A limit of 0 is used only for the trace that goes into the zip. The fallback segment
		// always carries a ten-line trace.
		int max = sendLog ? 0 : 10;
		StringBuilder sb = cp.getStackTrace(max);
		String zipFileName = null;

		// if we can send crash data, then generate a zip file with the stack trace
		if (sendLog) {
			zipFileName = zipCrashData(sb);
			// The full trace travels in the zip, so the segment is reset to carry just the reason.
			// Without a zip the crash is reported as unsent, its segment carrying ten trace lines.
			sendLog = zipFileName != null;
			sb = sendLog ? new StringBuilder(cp.getReason()) : cp.getStackTrace(10);
		}

		// create custom segment that has crash reason or stack trace
		CrashSegment crashEvent = getCrashEvent(sb, ci);

		if (sendLog) {
			// send crash data with the zipped stack trace
			sendCrashData(zipFileName, crashEvent);
			// mark crash as reported
			ci.storeCrashInstance();
		} else {
			// send crash reason
			Core.saveSegment(crashEvent);
			// Only non-premium sessions are ended here.
			if (!Core.isPremium()) {
				SessionWatchdog.getInstance().endThisSession();
			}
		}

		// end session immediately on crash
		LcContext.getInstance().forceCloseActiveActions("unhandled exception");
		
		Core.flushDataAndShutdown();
	}

	/**
	 * Attaches the segment to the current action only while that action is not finalized.
	 * Otherwise the tag id stays 0 and the segment is returned unattached.
	 */
	private CrashSegment getCrashEvent(StringBuilder crashReason, CrashInstance ci) {
		UemAction action = LcContext.getInstance().getCurrentAction();
		long tagId = 0;

		if (action != null) {
			if (action.isFinalized()) {
				Log.d(LOGTAG, action.getName() + " lifecycle action is already closed");
				action = null;
			} else {
				tagId = action.getTagId();
			}
		}

		CrashSegment crashSegment = getCrashSegment(crashReason, ci, tagId);

		if (action != null) {
			action.addChildEvent(crashSegment);
		}

		return crashSegment;
	}

	private CrashSegment getCrashSegment(StringBuilder crashData, CrashInstance ci, long tagId) {
		String appName = LcContext.getInstance().getAppName(null);
		String segName = LcDataConstants.LC_CRASH_PREFIX + appName;
		CrashSegment crashSegment = new CrashSegment(segName, crashData.toString(), tagId);
		// A missing eventTime falls back to the instance's timestamp. It is also written back to
		// the instance, so later reads of the instance see the same value.
		String crashEventTime = ci.getProperty("eventTime");

		if (crashEventTime == null) {
			crashEventTime = ci.getProperty("timestamp");
			ci.setProperty("eventTime", crashEventTime);
		}
		crashSegment.setCrashEventTime(crashEventTime);
		crashSegment.setCrashSessionID(ci.getProperty("sessionID"));
		crashSegment.setExtraData(Core.getOcvbString());

		return crashSegment;
	}

	private void sendCrashData(String crashLog, CustomSegment segment) {
		HashMap<String, String> metaData = new HashMap<String, String>();

		// The segment's string form travels as "oa" and its extra data as "ocvb", next to the zip
		// path.
		metaData.put("oa", segment.toString());
		metaData.put("ocvb", segment.getExtraData());
		Core.sendCrashData(crashLog, metaData);
	}

	private String zipCrashData(StringBuilder reason) {
		String zipName = null;

		if (null != reason) {
			// Encoded delimiters become newlines, giving crash.log one trace line per text line.
			String crashEvent = reason.toString().replaceAll(LcDataConstants.STACKTRACE_ENCODE_DELIMITER, "\n");
			File cacheLoc = Core.getCacheLocation();
			StringBuilder sb = new StringBuilder();

			// With no cache location the path starts at the separator, e.g. "/crash.zip". The same
			// name is overwritten on every crash.
			sb.append(null != cacheLoc ? cacheLoc.getAbsolutePath() : "");
			sb.append(File.separator);
			sb.append("crash.zip");
			zipName = sb.toString();

			try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipName))) {
				zos.putNextEntry(new ZipEntry("crash.log"));

				byte[] utf8 = crashEvent.getBytes();

				zos.write(utf8, 0, utf8.length);
				zos.closeEntry();
				zos.close();

				Log.d(LOGTAG, "Zipped " + crashEvent.length() + " bytes to " + zipName);
			} catch (IOException e) {
				Log.d(LOGTAG, "Failed to create stacktrace zip file ", e);
				// A null return makes reportCrash fall back to the unsent ten-line segment.
				zipName = null;
			}
		}

		return zipName;
	}
}
