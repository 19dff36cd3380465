/*
 * Static, mutable flags read and written by several agent classes; Http uses the https flags and
 * the key store to build clients, and sets the communication error flag after each reply.
 */
package com.elnetec.apm.uem.mobile.android;

import java.security.KeyStore;

/**
 * Agent-wide switches and communication state.
 */
public final class Global {
	/** Debug logging, switched by the CPWR_DiagMode preference. */
	public static boolean DEBUG = false;
	/** Set by Http when a request fails on the connection; fetchsend stops for this cycle. */
	public static boolean bGCommIoErr = false;
	/** The server URL starts with https. */
	public static boolean bGHttps = false;
	/** Accept any server certificate (host's choice at startup). */
	public static boolean bGHttpsAnyCert = false;
	/** Host-supplied trust store for https. */
	public static KeyStore mKeyStore = null;

	private Global() {
	}
}
