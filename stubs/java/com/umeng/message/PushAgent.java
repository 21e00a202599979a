// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): push is not used, every call is a no-op.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }
}
