// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): no update service, a no-op.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
