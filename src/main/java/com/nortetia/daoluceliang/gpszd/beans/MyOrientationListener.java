/*
 * Turns sensor events into heading callbacks. The constructor only fetches the SensorManager;
 * start chooses a sensor and registers this object, and stop unregisters it. In between,
 * onSensorChanged reads the azimuth in the way that suits the sensor stored in mSensor, passes it
 * to the listener given to setOnOrientationListener and keeps it in lastX.
 */
package com.nortetia.daoluceliang.gpszd.beans;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Device heading from the sensors: x is the azimuth in degrees, clockwise from north, 0..360. It
 * is reported when it has changed by more than 1°.
 */
public class MyOrientationListener implements SensorEventListener {

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private OnOrientationListener mOnOrientationListener;
	/**
	 * Far outside 0..360, so the first reading always passes the 1° test.
	 */
	private float lastX = -1000;
	private final float[] rotation = new float[9];
	private final float[] orientation = new float[3];

	public MyOrientationListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Listens to the rotation vector, or to the orientation sensor where there is none.
	 */
	public void start() {
		if (mSensorManager == null) {
			return;
		}
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		if (mSensor == null) {
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
		if (mSensor != null) {
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x;
		if (mSensor != null && mSensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			SensorManager.getRotationMatrixFromVector(rotation, event.values);
			SensorManager.getOrientation(rotation, orientation);
			// getOrientation gives the azimuth in radians within ±π; adding 360 and taking the
			// remainder maps -90° to 270°.
			x = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
		} else {
			x = event.values[0];
		}
		// lastX moves only when a value is passed on, so slow drift builds up until it passes 1°,
		// and readings that arrive with no listener set are dropped. The difference is not
		// wrapped, so 359.5 followed by 0.2 counts as a change.
		if (Math.abs(x - lastX) > 1 && mOnOrientationListener != null) {
			lastX = x;
			mOnOrientationListener.onOrientationChanged(x);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		mOnOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
