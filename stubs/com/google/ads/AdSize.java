// Stand-in for the old ad SDK's banner size, which no registry here serves.
package com.google.ads;

public final class AdSize {

	/**
	 * Carries no size, unlike the SDK's 320 by 50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
