/*
 * Runs once per process start to set up app-wide services. It sets the WeChat pay app id and
 * initializes the Umeng SDK, then registers the push agent with callbacks that do nothing. It
 * stores two project identifiers on Client and finally installs DefaultExceptionHandler for
 * uncaught exceptions.
 */
package com.nortetia.jianzhuceliang;

import android.app.Application;

import com.nortetia.common.Client;
import com.nortetia.common.DefaultExceptionHandler;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import personal.nfl.fai.wechatpay.wxapi.constants.PayConstants;

public class App extends Application {

    public static boolean cs = false;

    @Override
    public void onCreate() {
        super.onCreate();
        PayConstants.WX_APP_ID = "YOUR_WX_APP_ID";
        // The SDK is initialized before the push agent is fetched and registered below.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }
            @Override
            public void onFailure(String s, String s1) {
            }
        });
        PushAgent.getInstance(this).onAppStart();
        Client.setPro_id("YOUR_PRO_ID");
        Client.setId_fwqjs("YOUR_FWQJS_ID");
        // The handler is installed last, so an exception thrown by any setup call above does not
        // reach it.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
    }
}
