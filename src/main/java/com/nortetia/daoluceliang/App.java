/*
 * Configures process-wide services once when the application starts, before any screen runs. It
 * sets the WeChat pay app id and initialises Umeng, then registers the device for push. It also
 * sets the cloud client's project and server ids, and finally installs the default
 * uncaught-exception handler.
 */
package com.nortetia.daoluceliang;

import android.support.multidex.MultiDexApplication;

import com.nortetia.common.Client;
import com.nortetia.common.DefaultExceptionHandler;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import personal.nfl.fai.wechatpay.wxapi.constants.PayConstants;

public class App extends MultiDexApplication {
    public static boolean cs = false;

    @Override
    public void onCreate() {
        super.onCreate();

        PayConstants.WX_APP_ID = "YOUR_WX_APP_ID";//微信支付，微信公众号appid

        //----------------云推送----------------
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        //应用开启后的一些操作
        PushAgent.getInstance(this).onAppStart();

        //----------------Cloud----------------
        Client.setPro_id("YOUR_PRO_ID");
        Client.setId_fwqjs("YOUR_FWQJS_ID");

        // This is installed last, so an exception thrown by any setup step above still goes to
        // whichever handler was in place before.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
    }
}
