/*
 * Builds one event record with a process-wide tag id, a sequence number from Utility and its start
 * time, and renders it as text in toString. Subclasses add fields through appendFields and
 * addCrashData, which toString calls in that order before the optional value.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One event of the app: a named event, a value, an error, a crash or (as UemAction) an action.
 * Written as {o:a|vv:0|e:type|a:lifecycle type|n:name|i:tag id|p:parent tag id|s:sequence
 * number|t0:start ms[|d:duration ms][|v:value]}.
 */
public class CustomSegment extends Segment {
	/** 0: nothing saved yet; 1: the first event was saved; 2: its send was triggered. */
	static AtomicInteger firstSendOccurred = new AtomicInteger(0);
	private static final AtomicLong lastTagId = new AtomicLong(0);

	private final String name;
	private final int type;
	private final long tagId;
	private final long parentTagId;
	private final int seqNum;
	private final long startTime;
	private volatile long endTime = 0;
	private int lcEventType = 0;
	private String extraData;
	protected String mValue = null;
	/** Events are complete when created; actions only once they are left. */
	protected volatile boolean finalized = true;

	protected CustomSegment(String name, int type, long parentTagId) {
		this.name = name;
		this.type = type;
		this.parentTagId = parentTagId;
		// Ids count up from 1 across all segments in the process, so each is unique while the
		// process runs.
		this.tagId = lastTagId.incrementAndGet();
		this.seqNum = Utility.nextEventSeqNum();
		this.startTime = System.currentTimeMillis();
	}

	static CustomSegment createNamedEvent(String name, long parentTagId) {
		// Named events carry type 4 and no value.
		return new CustomSegment(name, 4, parentTagId);
	}

	static CustomSegment createCustomValue(String name, int type, String value, long parentTagId) {
		CustomSegment seg = new CustomSegment(name, type, parentTagId);
		seg.mValue = value;
		return seg;
	}

	public void setLcEventType(int lcEventType) {
		this.lcEventType = lcEventType;
	}

	public long getStartTime() {
		return startTime;
	}

	/** Marks the end of the event now and completes it. */
	void updateEndTime() {
		endTime = System.currentTimeMillis();
		finalized = true;
	}

	public boolean isFinalized() {
		return finalized;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public long getTagId() {
		return tagId;
	}

	public long getParentTagId() {
		return parentTagId;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getExtraData() {
		return extraData;
	}

	/** Crash segments add their fields here. */
	protected void addCrashData(StringBuffer sb) {
	}

	/** Writes the fields after the segment kind. */
	protected void appendFields(StringBuffer sb) {
		sb.append("|vv:0");
		sb.append("|e:" + type);
		sb.append("|a:" + lcEventType);
		sb.append("|n:" + filter(name));
		sb.append("|i:" + tagId);
		sb.append("|p:" + parentTagId);
		sb.append("|s:" + seqNum);
		sb.append("|t0:" + startTime);
		// An end time of zero means the segment was never ended, so no duration is written.
		if (endTime > 0) {
			sb.append("|d:" + (endTime - startTime));
		}
	}

	@Override
	public String toString() {
		// Example: a named event x with tag 5, parent 0, sequence 3, start 1000 and end 1200 gives
		// {o:a|vv:0|e:4|a:0|n:x|i:5|p:0|s:3|t0:1000|d:200}, if filter leaves x as it is.
		StringBuffer sb = new StringBuffer("{o:a");
		appendFields(sb);
		addCrashData(sb);
		// Written only when a value was set, and after any crash data.
		if (mValue != null) {
			sb.append("|v:" + filter(mValue));
		}
		sb.append("}");
		return sb.toString();
	}
}
