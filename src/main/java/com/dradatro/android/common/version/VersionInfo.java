/*
 * Holds an app's version name and code as two public mutable fields.
 */
package com.dradatro.android.common.version;

/**
 * An app's version name and code.
 */
public class VersionInfo {
    public String versionName;
    public int versionCode;
}
