/*
 * Throttles repeated actions using one static timestamp that every caller in the process shares.
 */
package com.solvovel;

public final class ClickThrottle {
	private static long lastClickTime;

	// Allows at most one click per second.
	public static boolean isAllowed() {
		long currentTimeMillis = System.currentTimeMillis();
		boolean allowed;
		// A rejected call leaves lastClickTime unchanged, so a call accepted at 5000 ms leads to a
		// rejection at 5999 and an acceptance at 6000.
		if (currentTimeMillis - lastClickTime < 1000L) {
			allowed = false;
		} else {
			lastClickTime = currentTimeMillis;
			allowed = true;
		}
		return allowed;
	}
}
