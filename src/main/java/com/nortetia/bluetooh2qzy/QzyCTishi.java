/*
 * Shows a progress dialog while waiting for total-station data over Bluetooth, and reports the
 * outcome through the GetQzyData callbacks. Messages sent to conHandler drive it: what 0 delivers
 * a QzyDataBean and reports success, what 1 reports failure, what 2 updates the dialog text, and
 * what 3 records that data arrived. A one-shot timer posts the what 1 failure after TIMEOUT
 * seconds unless success cancels it first.
 */
package com.nortetia.bluetooh2qzy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nortetia.bluetooh2qzy.bean.QzyDataBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 与全站仪通讯时显示的提示框
 */
public class QzyCTishi {
	ProgressDialog proDialog = null;
	/**
	 * Stays 0 until a what 3 message sets it to 1, and this picks which timeout text is shown.
	 */
	int receiveState = 0;
	Handler conHandler;

	public interface GetQzyData {
		public void successful(QzyDataBean qzyBean);

		public void failure(Context context, String msg);

		public void tz(int progress);
	}

	public QzyCTishi(final Context context, int TIMEOUT,
			final GetQzyData getQzyData) {
		proDialog = ProgressDialog.show(
				context,
				"提示",
				"正在与"
						+ QzyCMD.getQZYNAME(BlueToothService.mBTService.QZYid)
						+ "通讯。。。(" + TIMEOUT + ")");
		// The true flag makes the timer thread a daemon.
		final Timer timer = new Timer(true);
		// 初始化Handle
		conHandler = new Handler() {
			@Override
			// Handle消息接收处理（此方法在Handle创建主线程中执行）
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Once case 0 or 1 has set proDialog to null, any later message throws
				// NullPointerException here, and the catch silently drops it.
				try {
					switch (msg.what) {
					case 0:
						proDialog.dismiss();
						QzyDataBean qzydata = (QzyDataBean) msg.obj;
						getQzyData.successful(qzydata);
						// Cancelling the timer keeps the pending timeout from reporting failure
						// after a success.
						timer.cancel();
						proDialog = null;
						break;
					case 1:
						proDialog.dismiss();
						String ms = (String) msg.obj;
						getQzyData.failure(context, ms);// 超时后执行这里
						proDialog = null;
						break;
					case 2:
						String s = (String) msg.obj;
						proDialog.setMessage(s + "\n正在提取全站仪数据。。。\n");
						break;
					case 3:
						receiveState = 1;// 接受到数据
						break;
					}
				} catch (Exception e) {
					return;
				}
			}
		};

		// Fires once after TIMEOUT seconds. Runs on the timer thread, so it
		// posts to the handler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The handler reads only what and obj, so the -1 arguments are not used.
				conHandler
						.obtainMessage(
								1,
								-1,
								-1,
								(receiveState == 0 ? "未接收到全站仪数据" : "接收到的全站仪数据不正确")
										+ "\n"
										+ QzyCMD.getSB(BlueToothService.mBTService.QZYid))
						.sendToTarget();
			}
		}, TIMEOUT * 1000L);

	}
}
