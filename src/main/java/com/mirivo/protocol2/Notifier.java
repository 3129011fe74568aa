/*
 * Callback with a single no-argument onEvent method.
 */
package com.mirivo.protocol2;

public interface Notifier {

	public void onEvent();
}
