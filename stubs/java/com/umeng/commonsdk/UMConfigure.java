// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), which is not on Maven Central.
// Analytics/push set-up only: a no-op.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
