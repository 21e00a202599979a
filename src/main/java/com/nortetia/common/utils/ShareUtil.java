/*
 * Sends an invite code as plain text through the system chooser, so the user picks which app
 * shares it.
 */
package com.nortetia.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Sharing through the system chooser.
 */
public class ShareUtil {
    public static void openShareYaoQingMa(Context context, String inviteCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "我的邀请码：" + inviteCode);
        context.startActivity(Intent.createChooser(intent, "分享邀请码"));
    }
}
