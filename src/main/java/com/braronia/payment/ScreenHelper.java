package com.braronia.payment;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenHelper {

	/**
	 * Null until init gets a window manager.
	 */
	private static DisplayMetrics metrics;

	/**
	 * Keeps the display's metrics from the window manager; null drops them.
	 */
	public static void init(WindowManager windowManager) {
		if (windowManager == null) {
			metrics = null;
			return;
		}
		metrics = new DisplayMetrics();
		// getMetrics fills the given object in place.
		windowManager.getDefaultDisplay().getMetrics(metrics);
	}
}
