package com.nortetia.umeng;

import android.content.Context;
import android.widget.Toast;

/**
 * Update check. There is no update service: the running version is the latest.
 */
public class UmengUtil {
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
