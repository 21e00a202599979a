/*
 * Sets up the application when it starts. It sets the WeChat Pay app id, initialises the Umeng
 * base library, registers push with empty callbacks and reports the app start. It then stores the
 * project and service ids that Client requests use. Last, it installs a handler for uncaught
 * exceptions.
 */
package com.nortetia.shuizhunceliang;

import android.app.Application;

import com.nortetia.common.Client;
import com.nortetia.common.DefaultExceptionHandler;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import personal.nfl.fai.wechatpay.wxapi.constants.PayConstants;

public class App extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// 微信支付
		PayConstants.WX_APP_ID = "YOUR_WX_APP_ID";

		// 初始化友盟组件化基础库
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

		// These ids are stored on the Client class before any activity runs; Clienthttp.MathCloud
		// reads the service id.
		Client.setPro_id("YOUR_PRO_ID");
		Client.setId_fwqjs("YOUR_SERVICE_ID");

		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
	}
}
