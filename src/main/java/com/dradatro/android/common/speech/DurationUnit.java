/*
 * SECONDS is its only value; getClipNames takes it but adds no clips.
 */
package com.dradatro.android.common.speech;

/** The unit of a spoken duration. */
public enum DurationUnit {
    SECONDS
}
