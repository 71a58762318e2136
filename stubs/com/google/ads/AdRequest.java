// Stand-in for the old ad SDK's ad request, which no registry here serves: it requests nothing.
package com.google.ads;

public class AdRequest {

	/**
	 * Ignores the flag, unlike the SDK's test-request setting.
	 */
	public void setTesting(boolean testing) {
	}
}
