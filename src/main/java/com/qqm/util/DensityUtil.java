/*
 * Converts dp values to pixels using the screen's display density.
 */
package com.qqm.util;

import android.content.Context;

/** dp and px conversion. */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds the result: 10 dp at density 1.5 gives 15.5, which truncates to 15.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
