/*
 * Checks TLS certificate chains against two X509 trust managers: one built from the platform's
 * default trust store and, when a key store is given, one built from that store. A server chain is
 * tried against the local store first, and a rejection there falls back to the platform. Client
 * chains go only to the platform, and the accepted issuers are the two managers' lists joined.
 */
package com.elnetec.apm.uem.mobile.android;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server certificate that the host's key store or the platform's trust store accepts;
 * any certificate if the host asked for that at startup (Global.bGHttpsAnyCert).
 */
class LocalX509TrustManager implements X509TrustManager {
	private final X509TrustManager platform;
	private final X509TrustManager local;

	LocalX509TrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		// TrustManagerFactory.init with a null key store uses the platform's default trust store.
		platform = trustManager(null);
		local = keyStore == null ? null : trustManager(keyStore);
	}

	private static X509TrustManager trustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		// The first X509TrustManager the factory hands out is used; if there is none, the
		// constructor fails with KeyStoreException.
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				return (X509TrustManager)tm;
			}
		}
		throw new KeyStoreException("No X509 trust manager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// When the flag is set, neither manager is consulted, so every server chain passes.
		if (Global.bGHttpsAnyCert) {
			return;
		}
		if (local != null) {
			try {
				local.checkServerTrusted(chain, authType);
				return;
			} catch (CertificateException e) {
				// not in the host's store; the platform's may still trust it
			}
		}
		// This is reached when there is no local store or the local one rejected the chain. A
		// CertificateException thrown here propagates and fails the check.
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// A new list, and so a new array, is built on each call, holding the platform's issuers
		// first and then the local ones.
		ArrayList<X509Certificate> issuers = new ArrayList<X509Certificate>(Arrays.asList(platform.getAcceptedIssuers()));
		if (local != null) {
			issuers.addAll(Arrays.asList(local.getAcceptedIssuers()));
		}
		return issuers.toArray(new X509Certificate[issuers.size()]);
	}
}
