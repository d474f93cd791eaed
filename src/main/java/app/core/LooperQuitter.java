/*
 * Quits the looper of whichever thread runs it, so it must be posted to that looper's own thread.
 */
package app.core;

import android.os.Looper;

public final class LooperQuitter implements Runnable {
	@Override
	public final void run() {
		Looper.myLooper().quit();
	}
}
