/*
 * Drives a Bluetooth link to a surveying instrument: it lists paired devices, connects to the one
 * tapped, sends typed text or measurement commands, and keeps a running send/receive log on
 * screen. onCreate binds the views and shows a progress dialog, then a worker posts message 0 to
 * mhandler after 200 ms, and only that message runs data(), which obtains the shared
 * BlueToothService.mBTService and wires the remaining listeners. A background thread polls the
 * service every 200 ms and posts connection and scan state to the views until onDestroy clears
 * tvFlag. All log text goes through mhandler message 3, which appends to mBTService.sendString and
 * redraws it through send().
 */
package com.nortetia.bluetooh2qzy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.FileUtil;
import com.nortetia.bluetooh2qzy.bean.QzyDataBean;
import com.nortetia.java.util.StringByteUtils;
import com.nortetia.umeng.UmengUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.Set;

public class QzyMainActivity extends Activity {

	/**
	 * Shown in onCreate and dismissed once message 0 finishes setup; it is set to null after each
	 * dismiss so the error path and onDestroy skip it.
	 */
	ProgressDialog proDialog = null;

	/**
	 * Default callback whose methods do nothing; the instrument spinner still calls its tz with
	 * the chosen id on every selection.
	 */
	public static QzyCTishi.GetQzyData getQzyData = new QzyCTishi.GetQzyData() {

		@Override
		public void successful(QzyDataBean qzyDataBean) {

		}

		@Override
		public void failure(Context context, String msg) {

		}

		@Override
		public void tz(int i) {

		}

	};
	RadioGroup rg;
	RadioButton rb_a, rb_b;
	private Set<BluetoothDevice> devices;
	Button btn_print, btn_sc;
	EditText et_1;
	/**
	 * Polling thread started in data(); its loop runs while tvFlag is true.
	 */
	private Thread tv_update;

	/**
	 * Stays -1 when the launching intent has no "qzyid" extra, and is passed unchanged to
	 * BlueToothService.getBlueToothService.
	 */
	int qzyid = -1;

	/**
	 * Bundle.getInt returns 0 for a missing key, so a launch without extras takes the full
	 * analytics and push setup branch; 1 only reports app start, and any other value does neither.
	 */
	int tztype;

	/**
	 * 关闭输入法
	 * 
	 * @param context
	 */
	public static void closeInput(Context context) {
		// The cast requires an Activity context; the keyboard is hidden only when some view
		// currently holds focus.
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏键盘
		}
	}

	private TextView tv_status;
	private ListView deviceList;
	private Button btn_matches, bt_disconnect;
	private LinearLayout layoutscan;
	private ArrayAdapter<String> mPairedDevicesArrayAdapter = null;

	/**
	 * Cleared in onDestroy; it ends the polling loop and makes a late setup message 0 skip data().
	 */
	private boolean tvFlag = true;

	LinearLayout lin_1, lin_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_activity_main);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			tztype = bundle.getInt("tztype");
			qzyid = bundle.getInt("qzyid", -1);
		}
		// Value 0 runs update check, analytics init and push registration before reporting app
		// start.
		if (tztype == 0)

		{
			UmengUtil.forceUpdate(this);
			UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
			PushAgent.getInstance(this).register(
					new IUmengRegisterCallback() {

						@Override
						public void onSuccess(String deviceToken) {

						}

						@Override
						public void onFailure(String s, String s1) {

						}
					});
			PushAgent.getInstance(this).onAppStart();
		} else if (tztype == 1) {
			PushAgent.getInstance(this).onAppStart();
		}
		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		((Button) findViewById(R.id.btn_backxn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContextUtils.showDialog(
								QzyMainActivity.this,
								"版本号" + ContextUtils.getVersionName(QzyMainActivity.this)
										+ "\n完成日期2016/09/09"
										+ "\n&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;测量全站仪蓝牙测试工具，由星河科技和多家仪器厂家合作开发，现已完成适配型号如下：南方测绘NTS,拓普康GTS/GTP,拓普康OS/ES/DS/MS/，索佳全站仪，徕卡TPS/TS,Builder，中纬ZT30，苏一光RTS等。已列出型号均已厂家真机配对测试，进期增加天宝全站仪，电子水准仪，联机后手机能控制测距，并能获得全站仪xy坐标，平距，斜距的数据。\n\n"
										+ "星河科技，<a href=\"http://www.vendor.example/\">www.vendor.example</a> ",
								null);
					}
				});
		tv_status = ((TextView) findViewById(R.id.tv_status));
		btn_matches = ((Button) findViewById(R.id.btn_matches));
		lin_1 = ((LinearLayout) findViewById(R.id.lin_1));
		lin_2 = ((LinearLayout) findViewById(R.id.lin_2));
		bt_disconnect = ((Button) findViewById(R.id.bt_disconnect));
		tv_sj = ((TextView) findViewById(R.id.tv_sj));
		btn_print = ((Button) findViewById(R.id.btn_print));
		btn_sc = ((Button) findViewById(R.id.btn_sc));
		et_1 = ((EditText) findViewById(R.id.et_1));
		layoutscan = ((LinearLayout) findViewById(R.id.layoutscan));
		deviceList = ((ListView) findViewById(R.id.lv_device));
		rg = ((RadioGroup) findViewById(R.id.rg));
		rb_a = ((RadioButton) findViewById(R.id.rb_a));
		rb_b = ((RadioButton) findViewById(R.id.rb_b));
		layoutscan.setVisibility(View.GONE);
		lin_2.setVisibility(View.GONE);
		bt_disconnect.setVisibility(View.GONE);
		// The dialog stays up until mhandler handles message 0, which runs data() on the main
		// thread.
		proDialog = ProgressDialog.show(this, "提示", "加载蓝牙设置中。。。");
		new Thread() {
			public void run() {
				try {
					sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Message 0 carries no useful arguments; case 0 reads only msg.what.
				mhandler.obtainMessage(0, -1, -1, "").sendToTarget();

			}
		}.start();
		((Button) findViewById(R.id.btn_jg))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shares the whole log text currently shown in tv_sj.
						FileUtil.sendText(QzyMainActivity.this, tv_sj.getText()
								.toString());
					}
				});
	}

	/**
	 * Creates or fetches the service bound to this activity's handler and qzyid, then wires every
	 * control that depends on it, so it must run after onCreate has bound the views. The radio
	 * buttons start from the service's sendType: 1 checks rb_b, any other value checks rb_a.
	 */
	public void data() {

		BlueToothService.getBlueToothService(this, mhandler, qzyid);

		if (BlueToothService.mBTService.sendType == 1) {
			rb_b.setChecked(true);
		} else {
			rb_a.setChecked(true);
		}
		// sendType written here is read by handler case 3: 0 logs bytes as text, 1 logs them as
		// hex.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rb_a.isChecked()) {
					BlueToothService.mBTService.sendType = 0;
				} else if (rb_b.isChecked()) {
					BlueToothService.mBTService.sendType = 1;
				}
			}
		});
		// Draws the log already stored in the service right away.
		send();
		Spinner sp_qzy = ((Spinner) findViewById(R.id.sp_qzy));
		String[] mItems = QzyCMD.QZYNAME;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_no, mItems);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		sp_qzy.setAdapter(adapter);
		sp_qzy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// QZYNAME and QZYNAME_ID are parallel arrays, so the row position maps directly to
				// an instrument id; the choice then shows that instrument's tip dialog and is
				// passed to getQzyData.tz.
				BlueToothService.mBTService.QZYid = QzyCMD.QZYNAME_ID[position];
				ContextUtils.showDialog(QzyMainActivity.this,
						QzyCMD.getTs(BlueToothService.mBTService.QZYid), null);
				QzyMainActivity.getQzyData
						.tz(BlueToothService.mBTService.QZYid);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Selects the row whose id matches the service's current QZYid; the listener is already
		// attached, so this selection also goes through onItemSelected.
		for (int i = 0; i < QzyCMD.QZYNAME_ID.length; i++) {

			if (BlueToothService.mBTService.QZYid == QzyCMD.QZYNAME_ID[i]) {
				sp_qzy.setSelection(i);
				break;
			}
		}
		bt_disconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 3 = 已连接
				if (BlueToothService.mBTService.getState() == 3) {
					// Only acts in state 3; the service's start() is what this button calls to
					// leave the connected state.
					BlueToothService.mBTService.start();
				}
			}
		});
		// 初始化配对过的设备列表
		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.bluetooth_list_item);
		deviceList.setAdapter(mPairedDevicesArrayAdapter);

		// A tap first asks to turn the adapter on if it is off, and is ignored with a toast while
		// state is 2 (connecting).
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				if (!BlueToothService.mBTService.IsOpen()) {
					BlueToothService.mBTService.OpenDevice();

					return;
				} else if (BlueToothService.mBTService.getState() == 2) {
					Toast.makeText(
							QzyMainActivity.this,
							getResources().getString(
									R.string.bluetooth_str_connecting)
									+ ","
									+ BlueToothService.mBTService.blueString,
							Toast.LENGTH_LONG).show();
					return;
				}
				try {
					String info = ((TextView) view).getText().toString();
					// 列表项末尾 17 个字符为设备地址
					String address = info.substring(info.length() - 17);
					BlueToothService.mBTService.ConnectToDevice(address);

				} catch (Exception e) {
					BlueToothService.mBTService.blueString = "";
				}

			}
		});
		// Populates the list once at startup; the button below repeats it on demand.
		Scan();
		btn_matches.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Scan();
			}
		});

		// Registers a receive callback that ignores every device passed to it.
		BlueToothService.mBTService
				.setOnReceive(new BlueToothService.OnReceiveDataHandleEvent() {

					@Override
					public void OnReceive(BluetoothDevice bluetoothDevice) {

					}
				});

		// Each tick posts a runnable to tv_status so all view changes run on the main thread; the
		// visibility checks make panel swaps happen once per state change instead of every 200 ms.
		tv_update = new Thread() {
			public void run() {
				while (tvFlag) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					tv_status.post(new Runnable() {
						@Override
						public void run() {
							if(BlueToothService.mBTService!=null){
							if (BlueToothService.mBTService.getState() == 3) {
								if (lin_2.getVisibility() != View.VISIBLE) {
									tv_status.setText(getResources()
											.getString(
													R.string.bluetooth_str_connected)
											+ "："
											+ BlueToothService.mBTService.blueString);
									lin_1.setVisibility(View.GONE);
									lin_2.setVisibility(View.VISIBLE);
									bt_disconnect.setVisibility(View.VISIBLE);
								}

							} else {
								if (lin_2.getVisibility() != View.GONE) {
									lin_1.setVisibility(View.VISIBLE);
									lin_2.setVisibility(View.GONE);
									bt_disconnect.setVisibility(View.GONE);
								}
								if (BlueToothService.mBTService.getState() == 2) {
									tv_status.setText(getResources()
											.getString(
													R.string.bluetooth_str_connecting));
								} else {
									tv_status.setText(getResources()
											.getString(
													R.string.bluetooth_str_disconnected));
								}
							}

							// Scan state 0 is the state in which Scan() calls StopScan, so the
							// scan panel is shown and the button offers to stop searching.
							if (BlueToothService.mBTService.GetScanState() == 0) {
								if (layoutscan.getVisibility() != View.VISIBLE) {
									layoutscan.setVisibility(View.VISIBLE);
									btn_matches.setText("停止搜索");
								}

								// The list is cleared and rebuilt from the bonded set on every
								// tick, so it follows devices paired or removed meanwhile; an
								// empty set shows a single hint row instead.
								mPairedDevicesArrayAdapter.clear();
								devices = BlueToothService.mBTService
										.GetBondedDevice();
								if (devices.size() > 0) {
									for (BluetoothDevice device : devices) {
										mPairedDevicesArrayAdapter.add(device
												.getName()
												+ "\n"
												+ device.getAddress()); // 把设备名称和设备地址放在arrayadapter里面，后续操作会用到
									}
								} else {
									String noDevices = getResources()
											.getString(
													R.string.bluetooth_str_nomatched);
									mPairedDevicesArrayAdapter.add(noDevices);
								}
							} else {

								if (layoutscan.getVisibility() != View.GONE) {
									layoutscan.setVisibility(View.GONE);
									btn_matches.setText("搜索已配对设备");
								}
							}}
						}
					});
				}
			}

		};
		tv_update.start();
		btn_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending is refused unless the state is 3 (connected).
				if (BlueToothService.mBTService.getState() != 3) {
					Toast.makeText(
							QzyMainActivity.this,
							getResources().getString(
									R.string.bluetooth_str_unconnected),
							Toast.LENGTH_LONG).show();
					return;
				}
				String msginfo = et_1.getText().toString().trim();
				// The converted text is both written to the device and logged with arg1 0, so the
				// log shows exactly what was sent; getBytes uses the platform default charset.
				msginfo = StringByteUtils.replaceTobyte(msginfo);
				BlueToothService.mBTService.write(msginfo.getBytes());
				mhandler.obtainMessage(3, 0, -1, msginfo.getBytes())
						.sendToTarget();
			}
		});
		btn_sc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_1.setText("");
			}
		});
		((Button) findViewById(R.id.btn_1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logs a hint (arg1 2) naming the instrument before the command is
						// written, so the hint appears ahead of any result.
						mhandler.obtainMessage(
								3,
								2,
								-1,
								("发送"
										+ QzyCMD.getQZYNAME(BlueToothService.mBTService.QZYid) + "测角指令")
										.getBytes()).sendToTarget();
						// Command 20001 answers with horizontal and vertical angles; a failure
						// message is logged as a hint the same way as a result.
						BlueToothService.writecmd(QzyMainActivity.this, -1,
								20001, new QzyCTishi.GetQzyData() {
									@Override
									public void successful(QzyDataBean qzyDataBean) {
										mhandler.obtainMessage(
												3,
												2,
												-1,
												(QzyCMD
														.getSuccess(BlueToothService.mBTService.QZYid) + "\n水平角H="
														+ qzyDataBean.Hangle
														+ "垂直角V="
														+ qzyDataBean.Vangle)
														.getBytes())
												.sendToTarget();
									}

									@Override
									public void failure(Context context,
											String msg) {
										mhandler.obtainMessage(3, 2, -1,
												msg.getBytes()).sendToTarget();
									}

									@Override
									public void tz(int i) {

									}
								});
					}
				});
		((Button) findViewById(R.id.btn_2))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mhandler.obtainMessage(
								3,
								2,
								-1,
								("发送"
										+ QzyCMD.getQZYNAME(BlueToothService.mBTService.QZYid) + "测距指令")
										.getBytes()).sendToTarget();
						// Command 30001 answers with the angles plus slope distance SD and
						// horizontal distance HD.
						BlueToothService.writecmd(QzyMainActivity.this, -1,
								30001, new QzyCTishi.GetQzyData() {
									@Override
									public void successful(QzyDataBean qzyDataBean) {
										mhandler.obtainMessage(
												3,
												2,
												-1,
												(QzyCMD
														.getSuccess(BlueToothService.mBTService.QZYid) + "\n水平角H="
														+ qzyDataBean.Hangle
														+ "垂直角V="
														+ qzyDataBean.Vangle + "斜距SD="
														+ qzyDataBean.SD + "\n平距HD="
														+ qzyDataBean.HD)
														.getBytes())
												.sendToTarget();

									}

									@Override
									public void failure(Context context,
											String msg) {
										mhandler.obtainMessage(3, 2, -1,
												msg.getBytes()).sendToTarget();
									}

									@Override
									public void tz(int i) {

									}
								});
							}
						});
		((Button) findViewById(R.id.btn_3))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mhandler.obtainMessage(
								3,
								2,
								-1,
								("发送"
										+ QzyCMD.getQZYNAME(BlueToothService.mBTService.QZYid) + "测坐标指令")
										.getBytes()).sendToTarget();
						// Command 10001 answers with coordinates x_N, y_E and H_Z.
						BlueToothService.writecmd(QzyMainActivity.this, -1,
								10001, new QzyCTishi.GetQzyData() {
									@Override
									public void successful(QzyDataBean qzyDataBean) {
										mhandler.obtainMessage(
												3,
												2,
												-1,
												(QzyCMD
														.getSuccess(BlueToothService.mBTService.QZYid) + "\nx_N="
														+ qzyDataBean.x_N
														+ "，y_E="
														+ qzyDataBean.y_E
														+ "，H_Z="
														+ qzyDataBean.H_Z)
														.getBytes())
												.sendToTarget();
									}

									@Override
									public void failure(Context context,
											String msg) {
										mhandler.obtainMessage(3, 2, -1,
												msg.getBytes()).sendToTarget();
									}

									@Override
									public void tz(int i) {

									}
								});
							}
						});
		((Button) findViewById(R.id.btn_4))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Empties the stored log and redraws the now blank view.
						BlueToothService.mBTService.sendString = "";
						send();
					}
				});

	}

	TextView tv_sj;

	/**
	 * Hides the keyboard, then after 50 ms redraws tv_sj from sendString and scrolls to the last
	 * line. The offset is line count times line height: 30 lines of 40 px give 1200, and with a
	 * 800 px view it scrolls to 400; text that fits scrolls back to 0.
	 */
	public void send() {
		closeInput(QzyMainActivity.this);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_sj.setMovementMethod(LinkMovementMethod.getInstance());
				tv_sj.setText(BlueToothService.mBTService.sendString);
				int offset = tv_sj.getLineCount() * tv_sj.getLineHeight();
				if (offset > tv_sj.getHeight()) {
					tv_sj.scrollTo(0, offset - tv_sj.getHeight());
				} else {
					tv_sj.scrollTo(0, 0);
				}
			}
		}, 50);
	}

	/**
	 * With the adapter off, it replaces the list with a hint, asks to turn the adapter on and
	 * stops there. Otherwise it toggles: scan state 0 stops the scan, any other state starts one,
	 * and the polling thread updates the panel on its next tick.
	 */
	public void Scan() {

		if (!BlueToothService.mBTService.IsOpen()) {
			mPairedDevicesArrayAdapter.clear();

			BlueToothService.mBTService.OpenDevice();

			String noDevices = getResources().getString(
					R.string.bluetooth_str_nomatched_open);
			mPairedDevicesArrayAdapter.add(noDevices);

			return;
		}

		if (BlueToothService.mBTService.GetScanState() == 0) {
			BlueToothService.mBTService.StopScan();
		} else {
			BlueToothService.mBTService.ScanDevice();
		}
	}

	/**
	 * Message codes: 0 runs setup, 1 reports connection status as toasts, 3 appends a log line;
	 * any other code is ignored.
	 */
	public Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception in a message is reported and ends that message, so a message whose obj
			// is not a byte[] adds no log line.
			try {
				String str = "";
				switch (msg.what) {
				case 0:
					// The screen may be gone before the delayed setup message arrives.
					if (!tvFlag) {
						break;
					}
					data();
					try {
						// Dismiss failures are swallowed so the reference is still cleared below.
						proDialog.dismiss();
					} catch (Exception e) {

					}
					proDialog = null;
					break;
				// arg1 1 means the link failed: arg2 0 or -1 show the lost-connection text and -2
				// the failed-connect text. arg1 2 is connecting and 3 connected.
				case 1:
					switch (msg.arg1) {
					case 1:
						switch (msg.arg2) {
						case 0:
							Toast.makeText(
									QzyMainActivity.this,
									getResources().getString(
											R.string.bluetooth_str_lose),
									Toast.LENGTH_LONG).show();
							break;
						case -1:
							Toast.makeText(
									QzyMainActivity.this,
									getResources().getString(
											R.string.bluetooth_str_lose),
									Toast.LENGTH_LONG).show();
							break;
						case -2:
							Toast.makeText(
									QzyMainActivity.this,
									getResources().getString(
											R.string.bluetooth_str_faileconnect),
									Toast.LENGTH_LONG).show();

							break;
						}
						break;
					case 2:
						Toast.makeText(
								QzyMainActivity.this,
								getResources().getString(
										R.string.bluetooth_str_connecting),
								Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(
								QzyMainActivity.this,
								getResources().getString(
										R.string.bluetooth_str_succonnect),
								Toast.LENGTH_LONG).show();
						break;
					}
					break;
				case 3:

					// arg1 picks the prefix: 0 sent, 1 received, 2 hint; any other value leaves
					// the prefix empty.
					if (msg.arg1 == 0) {
						str = "　发送：";
					} else if (msg.arg1 == 1) {
						str = "接收：";
					} else if (msg.arg1 == 2) {
						str = "提示：";
					}
					// Hints are always decoded as text even in hex mode; sent and received bytes
					// become text only when sendType is 0, and then also go through
					// replaceToString. With sendType 1 they are appended as hex joined by spaces,
					// and with any other sendType only the prefix is logged.
					if (msg.arg1 == 2
							|| BlueToothService.mBTService.sendType == 0) {
						str += new String((byte[]) msg.obj);
						if (msg.arg1 == 0 || msg.arg1 == 1) {
							str = StringByteUtils.replaceToString(str);
						}
					} else if (BlueToothService.mBTService.sendType == 1) {
						str += StringByteUtils.byte2hex((byte[]) msg.obj, " ");
					}
					// Each entry ends with a newline and the full log is redrawn through send().
					BlueToothService.mBTService.sendString += str + "\n";
					send();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A still-open dialog is closed so a failed setup does not leave the screen
				// blocked.
				if (proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}
				Toast.makeText(QzyMainActivity.this, "出错：" + e,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The polling loop sees this after its current 200 ms sleep, and a pending message 0 finds
		// it and skips setup.
		tvFlag = false;
		if (proDialog != null) {
			proDialog.dismiss();
			proDialog = null;
		}
	}

	/*
	 * 在activity暂停时候友盟统计
	 */
	protected void onPause() {
		super.onPause();
		// Any scan in progress is stopped whenever the screen is paused, before analytics records
		// the pause.
		BlueToothService.mBTService.StopScan();
		MobclickAgent.onPause(this);
	}

	/*
	 * 在activity恢复时候友盟统计
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
