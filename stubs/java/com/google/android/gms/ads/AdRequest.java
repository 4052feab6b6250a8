/*
 * Stand-in for the Google Mobile Ads request: a plain value that carries nothing, since no ad
 * service can be had here.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
