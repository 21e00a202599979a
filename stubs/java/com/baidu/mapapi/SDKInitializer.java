// Stand-in for the Baidu map SDK's SDKInitializer: the local map view needs no key or engine setup.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
