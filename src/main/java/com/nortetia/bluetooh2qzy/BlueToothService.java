package com.nortetia.bluetooh2qzy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.nortetia.android.util.Log;
import com.nortetia.bluetooh2qzy.bean.QzyDataBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Classic Bluetooth (SPP) link to a total station, in the manner of the Android BluetoothChat
 * sample. The one shared instance keeps the connection, the chosen instrument id (QZYid) and the
 * console log while screens come and go.
 * <p>
 * The bound screen's handler gets what 1 with arg1 = state (1 with arg2 0 disconnected, -1
 * connection lost, -2 connect failed; 2 connecting; 3 connected) and what 3 with a log line (arg1
 * 0 sent, 1 received; obj byte[]). "Scanning" lists the paired devices; pairing is done in the
 * system settings.
 */
public class BlueToothService {

	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/** Seconds the communication dialog shows and waits for a reply. */
	private static final int TIMEOUT = 15;
	/** A reply counts as complete when no byte has come for this long (ms). */
	private static final long REPLY_GAP = 500;

	public static BlueToothService mBTService = new BlueToothService();

	public interface OnReceiveDataHandleEvent {
		void OnReceive(BluetoothDevice bluetoothDevice);
	}

	/** The chosen instrument (an id of QzyCMD.QZYNAME_ID), -1 while none is chosen. */
	public int QZYid = -1;
	/** 0 logs sent and received bytes as text, 1 as hex. */
	public int sendType = 0;
	/** The console log. */
	public String sendString = "";
	/** Name and address of the connected or connecting device. */
	public String blueString = "";

	private Context context;
	private Handler uiHandler;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile int state = 0;
	private int scanState = 1;
	private ConnectThread connectThread;
	private ConnectedThread connectedThread;
	private OnReceiveDataHandleEvent onReceive;

	/** The request waiting for its reply: its dialog, its command type and the bytes so far. */
	private QzyCTishi tishi;
	private int tishiObj;
	private final ByteArrayOutputStream reply = new ByteArrayOutputStream();

	private BlueToothService() {
	}

	/**
	 * Binds the service to a screen: its context and the handler that gets the state and log
	 * messages. A qzyid other than -1 becomes the chosen instrument.
	 */
	public static void getBlueToothService(Context context, Handler handler, int qzyid) {
		mBTService.context = context.getApplicationContext();
		mBTService.uiHandler = handler;
		mBTService.mainHandler = new Handler(Looper.getMainLooper());
		if (qzyid != -1) {
			mBTService.QZYid = qzyid;
		}
	}

	/**
	 * Asks the connected instrument for coordinates (obj 10001), angles (20001) or distance and
	 * angles (30001) and hands the parsed reply to getQzyData. Without a connection it calls
	 * failure at once, so the caller's fields stay open to manual entry. qzyId is the id stored
	 * on the caller's project (-1 none): a service without a chosen instrument takes it, and a
	 * project whose id differs from the chosen one is told the chosen id through tz.
	 */
	public static void writecmd(Context context, int qzyId, int obj, QzyCTishi.GetQzyData getQzyData) {
		BlueToothService s = mBTService;
		if (s.getState() != 3) {
			getQzyData.failure(context, "全站仪蓝牙未连接");
			return;
		}
		if (s.QZYid == -1 && qzyId != -1) {
			s.QZYid = qzyId;
		} else if (qzyId != s.QZYid) {
			getQzyData.tz(s.QZYid);
		}
		byte[] cmd = QzyCMD.getCMD(obj, s.QZYid).getBytes();
		s.mainHandler.removeCallbacks(s.parseReply);
		s.reply.reset();
		s.tishiObj = obj;
		s.write(cmd);
		if (s.getState() != 3) {
			getQzyData.failure(context, "全站仪蓝牙未连接");
			return;
		}
		s.tishi = new QzyCTishi(context, TIMEOUT, getQzyData);
		s.log(0, cmd);
		s.tishi.conHandler.obtainMessage(2, -1, -1, "指令已发送").sendToTarget();
	}

	/** The QzyCMD parser of the reply to the command getCMD(obj, id) sends. */
	static QzyDataBean parse(int obj, int id, byte[] data) {
		if (obj == 10001) {
			if (id == 0 || id == 1) {
				return QzyCMD.nst_U(data);
			} else if (id == 5) {
				return QzyCMD.R1P_2082(data);
			} else if (id == 6) {
				return QzyCMD.GET_WI81_82_83(data);
			} else if (id == 7) {
				return QzyCMD.meas_point_coor(data);
			}
			return QzyCMD.sj_Ed(data);
		} else if (obj == 20001) {
			if (id == 0 || id == 1 || id == 3) {
				return QzyCMD.nst_3C(data);
			} else if (id == 5) {
				return QzyCMD.R1P_2003(data);
			} else if (id == 6) {
				return QzyCMD.GET_WI21_22(data);
			} else if (id == 7) {
				return QzyCMD.meas_angle_degree(data);
			} else if (id == 9) {
				return QzyCMD.sg_0x00(data);
			} else if (id == 10) {
				return QzyCMD.sj_Ee(data);
			}
			return QzyCMD.sj_ST1(data);
		}
		if (id == 0 || id == 1 || id == 3) {
			return QzyCMD.nst_3F(data);
		} else if (id == 5) {
			return QzyCMD.R1P_2108(data);
		} else if (id == 6) {
			return QzyCMD.GET_WI21_22_31_32(data);
		} else if (id == 7) {
			return QzyCMD.meas_angle_degree(data);
		} else if (id == 9) {
			return QzyCMD.sg_0x11(data);
		} else if (id == 10) {
			return QzyCMD.sj_Ea(data);
		}
		return QzyCMD.sj_ST2(data);
	}

	private final Runnable parseReply = new Runnable() {
		@Override
		public void run() {
			if (tishi != null) {
				tishi.conHandler.obtainMessage(0, parse(tishiObj, QZYid, reply.toByteArray())).sendToTarget();
				tishi = null;
			}
		}
	};

	/** 0 idle, 1 disconnected, 2 connecting, 3 connected. */
	public int getState() {
		return state;
	}

	/** Drops any connection. */
	public synchronized void start() {
		cancelThreads();
		setState(1, 0);
	}

	public boolean IsOpen() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/** Asks the user to switch Bluetooth on. */
	public void OpenDevice() {
		if (context == null || BluetoothAdapter.getDefaultAdapter() == null) {
			return;
		}
		try {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("BlueToothService", e);
		}
	}

	public synchronized void ConnectToDevice(String address) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		cancelThreads();
		blueString = deviceName(device);
		connectThread = new ConnectThread(device);
		connectThread.start();
		setState(2, 0);
	}

	/** 0 while the paired devices are listed, 1 otherwise. */
	public int GetScanState() {
		return scanState;
	}

	public void ScanDevice() {
		scanState = 0;
	}

	public void StopScan() {
		scanState = 1;
	}

	public Set<BluetoothDevice> GetBondedDevice() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null && adapter.getBondedDevices() != null) {
				return adapter.getBondedDevices();
			}
		} catch (SecurityException e) {
			Log.e("BlueToothService", e);
		}
		return new HashSet<BluetoothDevice>();
	}

	public void write(byte[] data) {
		ConnectedThread t;
		synchronized (this) {
			t = connectedThread;
		}
		if (t == null) {
			return;
		}
		try {
			t.socket.getOutputStream().write(data);
		} catch (IOException e) {
			Log.e("BlueToothService", e);
			t.cancel();
			connectionLost(t);
		}
	}

	public void setOnReceive(OnReceiveDataHandleEvent onReceive) {
		this.onReceive = onReceive;
	}

	private void setState(int state, int arg2) {
		this.state = state;
		if (uiHandler != null) {
			uiHandler.obtainMessage(1, state, arg2).sendToTarget();
		}
	}

	private void log(int arg1, byte[] data) {
		if (uiHandler != null) {
			uiHandler.obtainMessage(3, arg1, -1, data).sendToTarget();
		}
	}

	/** On the main thread: logs the bytes and adds them to the reply being waited for. */
	private void received(BluetoothDevice device, byte[] data) {
		log(1, data);
		if (onReceive != null) {
			onReceive.OnReceive(device);
		}
		if (tishi != null) {
			if (reply.size() == 0) {
				tishi.conHandler.obtainMessage(3).sendToTarget();
			}
			reply.write(data, 0, data.length);
			mainHandler.removeCallbacks(parseReply);
			mainHandler.postDelayed(parseReply, REPLY_GAP);
		}
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		connectThread = null;
		connectedThread = new ConnectedThread(socket, device);
		connectedThread.start();
		setState(3, 0);
	}

	private synchronized void connectFailed(ConnectThread t) {
		if (connectThread == t) {
			connectThread = null;
			setState(1, -2);
		}
	}

	private synchronized void connectionLost(ConnectedThread t) {
		if (connectedThread == t) {
			connectedThread = null;
			setState(1, -1);
		}
	}

	private void cancelThreads() {
		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

	private static String deviceName(BluetoothDevice device) {
		String name = null;
		try {
			name = device.getName();
		} catch (SecurityException e) {
			Log.e("BlueToothService", e);
		}
		return name == null ? device.getAddress() : name + " " + device.getAddress();
	}

	private static void close(BluetoothSocket socket) {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.e("BlueToothService", e);
			}
		}
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice device;
		private BluetoothSocket socket;

		ConnectThread(BluetoothDevice device) {
			this.device = device;
		}

		@Override
		public void run() {
			try {
				socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				try {
					BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
				} catch (SecurityException e) {
					Log.e("BlueToothService", e);
				}
				socket.connect();
			} catch (Exception e) {
				close(socket);
				connectFailed(this);
				return;
			}
			synchronized (BlueToothService.this) {
				if (connectThread != this) {
					close(socket);
					return;
				}
				connected(socket, device);
			}
		}

		void cancel() {
			close(socket);
		}
	}

	private class ConnectedThread extends Thread {
		final BluetoothSocket socket;
		private final BluetoothDevice device;
		private volatile boolean canceled;

		ConnectedThread(BluetoothSocket socket, BluetoothDevice device) {
			this.socket = socket;
			this.device = device;
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			try {
				InputStream in = socket.getInputStream();
				while (true) {
					int n = in.read(buffer);
					if (n < 0) {
						throw new IOException("closed");
					}
					final byte[] data = Arrays.copyOf(buffer, n);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							received(device, data);
						}
					});
				}
			} catch (IOException e) {
				close(socket);
				if (!canceled) {
					connectionLost(this);
				}
			}
		}

		void cancel() {
			canceled = true;
			close(socket);
		}
	}
}
