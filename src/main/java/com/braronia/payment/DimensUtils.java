package com.braronia.payment;

import android.content.Context;

public class DimensUtils {

	/**
	 * Density-independent pixels to pixels by the display's density, rounded.
	 */
	public static int dipToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds: 10 dp at density 1.5 gives 15 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
