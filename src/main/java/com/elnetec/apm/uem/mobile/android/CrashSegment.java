/*
 * Carries a crash's reason or encoded trace as a type-6 custom segment. addCrashData writes the
 * session, event time, start time and plan-dependent b/q5 fields. It then writes the first trace
 * item as q and the following items as u1 to u10.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants;

public class CrashSegment extends CustomSegment {
	private String crashEventTime;
	private String crashSessionID;

	protected CrashSegment(String name, String reason, long tagId) {
		super(name, 6, tagId);
		// save reason in mValue 
		mValue = reason;
		setLcEventType(LcDataConstants.LC_CRASH_EVENT);
	}

	public void setCrashSessionID(String crashSessionID) {
		this.crashSessionID = crashSessionID;
	}

	public void setCrashEventTime(String crashEventTime) {
		this.crashEventTime = crashEventTime;
	}

	@Override
	protected void addCrashData(StringBuffer sb) {
		if (mValue != null) {
			sb.append("|g:" + crashSessionID);
			sb.append("|h:" + crashEventTime);
			sb.append("|t1:" + getStartTime());

			// standard sends 1000 for b and -1000 for q5, premium sends 0 for both
			if (Core.isPremium()) {
				sb.append("|b:0");
				sb.append("|q5:0");
			} else {
				sb.append("|b:1000");
				sb.append("|q5:-1000");
			}

			String[] items = mValue.split(LcDataConstants.STACKTRACE_ENCODE_DELIMITER);

			if (items.length > 0) {
				sb.append("|q:" + filter(items[0]));
			}
			if (items.length > 1) {
				// Caps output at ten u fields. With 15 items, item 0 becomes q, items 1–10 become
				// u1–u10, and items 11–14 are dropped.
				for (int i = 1; i < items.length && i <= 10; i++) {
					sb.append("|u" + (i) + ":" + filter(items[i]));
				}
			}

			// Once finalized the value is cleared, so later calls append nothing.
			if (isFinalized()) {
				// Flush custom event value
				mValue = null;
			}
		}
	}
}
