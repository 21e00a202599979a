/*
 * Sends one calculation request to the math cloud service and returns the parsed reply. MathCloud
 * fills a MathRequertDataBean, posts it to a URL built on Client.HOST_BASE, and decodes the
 * response JSON into ResMathCloud with Gson. It also prints the raw response and its data.
 */
package com.nortetia.service;

import android.content.Context;

import com.nortetia.common.Client;
import com.nortetia.common.FaiApi;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.PreferencesUtils;
import com.google.gson.Gson;

/**
 * 类说明（http请求方法）
 * 
 */
public class Clienthttp {
	
	public static ResMathCloud MathCloud(Context context, String mapData,int cmd) {
			String url = Client.HOST_BASE + "FaiMathCloud/MathCloud?";
			MathRequertDataBean data = new MathRequertDataBean();
			data.setMagic(1180789111L);
			
			// Free mode sends a fixed email and IMEI; otherwise it sends the stored account email
			// and sets no IMEI.
			if (FaiApi.isFree()) {
				data.setEmail("free.user@mail.example");
				data.setImei("1234567890");
			}else {
				data.setEmail(PreferencesUtils.getString(context,
						Constants.account));
				
			}
			data.setAppName(context.getPackageName());
			data.setMathData(mapData);
			// The service id is the one App.onCreate stores through Client.setId_fwqjs.
			data.setId(Client.getId_fwqjs());
			data.setCmd(cmd);
			String response = Client.post(url, data);

			ResMathCloud resHttp = new Gson().fromJson(response,
					ResMathCloud.class);
			System.out.println(response + "\n--->data" + resHttp.getData());
			return resHttp;

		}
	
	

}
