/*
 * Runs once DelayedPostRunnable's 100 ms delay has passed, and calls restartInventory on the
 * activity that runnable holds.
 */
package com.mirivo.examples.printersample;

final class DelayedCallRunnable implements Runnable {
	final DelayedPostRunnable task;

	DelayedCallRunnable( DelayedPostRunnable task ) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.restartInventory();
	}
}
