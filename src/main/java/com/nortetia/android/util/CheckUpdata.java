package com.nortetia.android.util;

import android.content.Context;

/**
 * The update check of the YHZB home, given a date window and an update address. It contacts
 * nothing: execute() only marks the check as run for this process.
 */
public class CheckUpdata {
    /** Set once the check has run in this process. */
    public static boolean isRuned;

    public CheckUpdata(Context context, String startDate, String endDate, String url) {
    }

    public void execute() {
        isRuned = true;
    }
}
