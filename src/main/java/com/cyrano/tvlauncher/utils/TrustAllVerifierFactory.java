/*
 * Returns a hostname verifier that passes every check to HttpsURLConnection's default verifier,
 * which is looked up again on each call.
 */
package com.cyrano.tvlauncher.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllVerifierFactory {
	public static HostnameVerifier create() {
		return new HostnameVerifier() { 
		    @Override
		    public boolean verify(String hostname, SSLSession session) { 
		        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session); 
		    } 
		}; 
	}
}
