/*
 * Screen that reads two coordinate pairs and an angle, entered either as one decimal value or in
 * the three fields of ang_6, passes them to a JzclZbzhXY bean and shows the returned point in
 * one_7/one_8. flag2 records which angle input is active; it steers js(), the clear-on-edit
 * watchers, the angle lookup link and the keyboard focus chain. A second button runs the same
 * calculation, then opens a dialog that puts an ImageView overlay on top of a camera preview and
 * redraws it from MyOrientationListener heading updates. The camera opens when the dialog's
 * surface is created and is released by surface destruction or dialog dismissal, whichever comes
 * first.
 */
package com.nortetia.jianzhuceliang;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortetia.android.util.InputMethodUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.gpszd.beans.MyOrientationListener;
import com.nortetia.java.bean.Point;
import com.nortetia.jianzhuceliang.bean.JzclZbzhXY;
import com.nortetia.jianzhuceliang.db.FzDB;

import java.io.IOException;

public class ZuobiaojianjiaoCountActivity extends BaseActivity {

	private OneEditView one_1, one_2, one_3, one_4, one_5, one_7, one_8;
	private AngleEditView ang_6;

	private Button btn_count, btn_about, btn_info;
	private RadioButton rb4, rb5;

	SurfaceView surfaceView;
	/**
	 * Radius in pixels of the blue dot drawn at the overlay's screen centre.
	 */
	final float radius = 10;

	Camera camera = null;
	boolean isPreview = false;

	/**
	 * Last heading from the orientation listener; it is assigned at the start of each callback
	 * before anything reads it, so the initial 100 is never drawn.
	 */
	float mXDirection = 100;

	/**
	 * Overlay bitmap, replaced on every heading update; the previous one is recycled first.
	 */
	Bitmap bitmap = null;
	Canvas canvas;
	Paint paint;

	/**
	 * Overwritten on each redraw with 6% of the display width, e.g. 64.8 px on a 1080 px wide
	 * display.
	 */
	float toast_text_size = 60;

	MyOrientationListener myOrientationListener;

	double mMultiples = 1;

	int startColor = Color.RED;
	int endColor = Color.YELLOW;
	int white = Color.WHITE;

	/**
	 * Shared between the calculation and the overlay: js() fills it, and the overlay's yellow line
	 * reads xy.Degree, so it shows the angle from the last calculation.
	 */
	JzclZbzhXY xy = new JzclZbzhXY();
	/**
	 * One overlay view reused by every dialog; whether it has a parent is how onResume/onPause
	 * tell that the dialog is open.
	 */
	ImageView iv;
	/**
	 * The autofocus result is only logged; nothing waits on it.
	 */
	Camera.AutoFocusCallback afcb = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera focusedCamera) {
			if (success)
				System.out.println("可以拍照");
		}
	};

	@Override
	protected int setContentViewResId() {
		return R.layout.jzcl_zuobiaojianjiao_count;
	}

	@Override
	protected void initView() {
		// Only positions 1 and 2 are handled: 1 opens the after-sales screen through FaiApi, 2
		// opens ShuomingActivity with no=1, the same as btn_info.
		setmOnMenuCallback(new String[] { "售后与服务", "坐标检校说明" }, new FaiApi.OnMenuCallback() {

			@Override
			public void menuAdd(int position) {
				if (position == 1) {
					FaiApi.getInstance(ZuobiaojianjiaoCountActivity.this).startShouhouActivity();
				}
				if (position == 2) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("no", 1);
					intent.setClass(ZuobiaojianjiaoCountActivity.this, ShuomingActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		one_1 = (OneEditView) findViewById(R.id.one_1);
		one_2 = (OneEditView) findViewById(R.id.one_2);
		one_3 = (OneEditView) findViewById(R.id.one_3);
		one_4 = (OneEditView) findViewById(R.id.one_4);
		one_5 = (OneEditView) findViewById(R.id.one_5);
		ang_6 = (AngleEditView) findViewById(R.id.ang_6);
		one_7 = (OneEditView) findViewById(R.id.one_7);
		one_8 = (OneEditView) findViewById(R.id.one_8);

		// The keyboard action in each coordinate field moves focus to the next one; one_4's target
		// depends on the angle mode and is set by rb4/rb5.
		one_1.et.setOnEditorActionListener(new EditorAction(one_1.et, one_2.et));
		one_2.et.setOnEditorActionListener(new EditorAction(one_2.et, one_3.et));
		one_3.et.setOnEditorActionListener(new EditorAction(one_3.et, one_4.et));

		// Each input gets a watcher that blanks the results when it is edited; which fields count
		// depends on flag2 at the moment of the edit.
		one_1.et.addTextChangedListener(new CustomTextWatcher(one_1.et));
		one_2.et.addTextChangedListener(new CustomTextWatcher(one_2.et));
		one_3.et.addTextChangedListener(new CustomTextWatcher(one_3.et));
		one_4.et.addTextChangedListener(new CustomTextWatcher(one_4.et));
		one_5.et.addTextChangedListener(new CustomTextWatcher(one_5.et));

		ang_6.d.addTextChangedListener(new CustomTextWatcher(ang_6.d));
		ang_6.f.addTextChangedListener(new CustomTextWatcher(ang_6.f));
		ang_6.m.addTextChangedListener(new CustomTextWatcher(ang_6.m));

		// Tapping a label hands that row's pair of fields to FzDB.Czxy; both output labels pass
		// the same one_7/one_8 pair.
		one_1.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FzDB.Czxy(ZuobiaojianjiaoCountActivity.this, one_1.et, one_2.et);
			}
		});
		one_3.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FzDB.Czxy(ZuobiaojianjiaoCountActivity.this, one_3.et, one_4.et);
			}
		});
		one_7.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FzDB.Czxy(ZuobiaojianjiaoCountActivity.this, one_7.et, one_8.et);
			}
		});
		one_8.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FzDB.Czxy(ZuobiaojianjiaoCountActivity.this, one_7.et, one_8.et);
			}
		});
		TextView tv = (TextView) findViewById(R.id.tv_fwj);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lookup fills whichever angle input is active: one_5 in mode 1, otherwise the
				// three fields of ang_6.
				if (flag2 == 1)
					FzDB.Czfwjd(ZuobiaojianjiaoCountActivity.this, one_5.et);
				else
					FzDB.Czfwjdfm(ZuobiaojianjiaoCountActivity.this, ang_6.d, ang_6.f, ang_6.m);
			}
		});

		btn_count = (Button) findViewById(R.id.btn2);
		btn_about = (Button) findViewById(R.id.btn1);
		btn_info = (Button) findViewById(R.id.btn3);

		rb4 = (RadioButton) findViewById(R.id.rb4);
		rb5 = (RadioButton) findViewById(R.id.rb5);

		// Switches to mode 1, flips the types of the two angle views, and rewires one_4's editor
		// action so focus goes to one_5 instead of ang_6.d.
		rb4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag2 = 1;
				rb4.setChecked(true);
				one_5.setType(0);
				ang_6.setType(1);

				one_4.et.setOnEditorActionListener(new EditorAction(one_4.et, one_5.et));

			}
		});
		rb5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag2 = 2;
				rb5.setChecked(true);
				one_5.setType(1);
				ang_6.setType(0);

				one_4.et.setOnEditorActionListener(new EditorAction(one_4.et, ang_6.d));
			}
		});

		btn_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				js();
			}
		});
		iv = new ImageView(this);
		// Runs the calculation first so xy.Degree is current for the overlay, then builds a fresh
		// SurfaceView and RelativeLayout for this dialog only.
		btn_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				js();

				new ImageView(ZuobiaojianjiaoCountActivity.this);

				surfaceView = new SurfaceView(ZuobiaojianjiaoCountActivity.this);

				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();
				// The surface buffer is sized to the full display, the same size as the overlay
				// bitmap.
				surfaceView.getHolder().setFixedSize(display.getWidth(), display.getHeight());

				surfaceView.getHolder().addCallback(new SurfaceCallback());
				surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				surfaceView.getHolder().setKeepScreenOn(true);

				// A new listener is built on every opening and started before the dialog shows;
				// the dismiss handler stops it.
				initOritationListener();
				myOrientationListener.start();

				final RelativeLayout re = new RelativeLayout(ZuobiaojianjiaoCountActivity.this);
				re.addView(surfaceView);
				re.addView(iv);

				Dialog dialog = new AlertDialog.Builder(ZuobiaojianjiaoCountActivity.this).setView(re).create();

				dialog.setOnDismissListener(new Dialog.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// If surfaceDestroyed already ran, camera is null and this is skipped, so
						// the camera is released once.
						if (camera != null && isPreview) {
							camera.stopPreview();
							camera.release();
							isPreview = false;
							camera = null;
						}
						myOrientationListener.stop();
						// Detaching iv lets the next dialog add it again, since a view that still
						// has a parent cannot be added to another layout, and makes
						// onResume/onPause stop treating the overlay as shown.
						re.removeAllViews();
					}
				});
				dialog.show();
			}
		});

		btn_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("no", 1);
				intent.setClass(ZuobiaojianjiaoCountActivity.this, ShuomingActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Reads the four coordinate fields and the active angle into xy, copies the angle into the
	 * inactive angle view, sets flag1 to 2, calls getResultZbzhXY, writes the result to
	 * one_7/one_8 and hides the keyboard. The angle copy is done before the results are written,
	 * and the watchers ignore the inactive view, so the fresh results are not cleared.
	 */
	public void js() {
		xy.x1 = one_1.getET();
		xy.y1 = one_2.getET();
		xy.x2 = one_3.getET();
		xy.y2 = one_4.getET();
		if (flag2 == 1) {
			xy.Degree = one_5.getET();
			ang_6.setAngle(xy.Degree, new String[] { "2" });
		} else {
			xy.Degree = ang_6.getAngle();
			one_5.setET(xy.Degree, "10");
		}
		xy.flag1 = 2;
		Point p = xy.getResultZbzhXY();
		one_7.setET(p.x, new String[0]);
		one_8.setET(p.y, new String[0]);

		InputMethodUtils.closeInput(ZuobiaojianjiaoCountActivity.this);
	}

	/**
	 * Moves focus to a fixed next field on any editor action and returns true, consuming the
	 * action so the keyboard's default handling does not run.
	 */
	private class EditorAction implements TextView.OnEditorActionListener {
		EditText mEditText;
		EditText nextEditText;

		public EditorAction(EditText mEditText, EditText nextEditText) {
			this.mEditText = mEditText;
			this.nextEditText = nextEditText;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			nextEditText.requestFocus();
			return true;
		}

	}

	/**
	 * Clears both result fields after an edit to any input of the active mode; edits to the
	 * inactive angle view are ignored, which is what lets js() copy the angle across without
	 * wiping results.
	 */
	private class CustomTextWatcher implements TextWatcher {
		EditText editText;

		public CustomTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (flag2 == 1) {
				if (editText == one_1.et || editText == one_2.et || editText == one_3.et || editText == one_4.et
						|| editText == one_5.et) {
					one_7.setET("");
					one_8.setET("");
				}
			} else if (flag2 == 2) {
				if (editText == one_1.et || editText == one_2.et || editText == one_3.et || editText == one_4.et
						|| editText == ang_6.d || editText == ang_6.f || editText == ang_6.m) {
					one_7.setET("");
					one_8.setET("");
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

	}

	/**
	 * Ties the camera to the preview surface: opened, configured and started when the surface is
	 * created, stopped and released when it is destroyed.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				camera = Camera.open();

				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();

				Camera.Parameters parameters = camera.getParameters();
				parameters.setPictureFormat(PixelFormat.JPEG);
				parameters.setJpegQuality(100);
				Configuration cfg = getResources().getConfiguration();
				// Portrait displays get a 90 degree preview rotation; landscape uses 0.
				if (cfg.orientation != Configuration.ORIENTATION_LANDSCAPE) {
					camera.setDisplayOrientation(90);
				} else {
					camera.setDisplayOrientation(0);
				}

				camera.setParameters(parameters);
				camera.setPreviewDisplay(surfaceView.getHolder());
				camera.startPreview();
				camera.autoFocus(afcb);
				// isPreview is set only after startPreview has returned; both release paths
				// require it.
				isPreview = true;
			} catch (IOException | RuntimeException e) {
				// If the camera cannot be opened (no camera, or no permission) or setPreviewDisplay
				// throws, the dialog shows the overlay alone; an opened camera is released here.
				if (camera != null) camera.release();
				camera = null;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Same guard as the dialog's dismiss handler; whichever runs first releases the camera
			// and nulls it.
			if (camera != null && isPreview) {
				camera.stopPreview();
				camera.release();
				isPreview = false;
				camera = null;
			}
		}
	};

	/**
	 * Each heading update redraws the whole overlay into a new display-sized bitmap: a red north
	 * line and label, a yellow line turned by xy.Degree from that north, and a blue centre dot,
	 * then gives the bitmap to iv.
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(getApplicationContext());
		myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				mXDirection = x;

				System.out.print("DATA_X" + mXDirection + "sss");

				WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				Display display = manager.getDefaultDisplay();
				// screen centre
				float x2 = display.getWidth() / 2;
				float y2 = display.getHeight() / 2;

				// If the heading is outside 0 to 360, no branch below matches and these zeros send
				// the red line to the top-left corner.
				float north_x = 0;
				float north_y = 0;

				if (bitmap != null) {
					bitmap.recycle();
					bitmap = null;
				}
				bitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
				canvas = new Canvas(bitmap);

				paint = new Paint();
				paint.setColor(Color.RED);
				paint.setStrokeWidth(4);
				toast_text_size = display.getWidth() * 0.06f;
				paint.setTextSize(toast_text_size);

				// Heading 0 puts north straight up; as the heading grows north turns
				// counter-clockwise (left at 90, down at 180, right at 270). The label sits 3/8 of
				// the width from centre; in the open quadrants the line end is then pushed out to
				// half the height, while at exactly 0, 90, 180 or 270 it stays at the label point.
				if (mXDirection == 0) {
					north_x = display.getWidth() / 2;
					north_y = display.getHeight() / 2 - display.getWidth() * 3 / 8;
					canvas.drawText("北", north_x - toast_text_size / 2, north_y - toast_text_size / 2, paint);
				} else if (mXDirection > 0 && mXDirection < 90) {// 第一象限
					// Example: width 1080 and heading 30 give a label radius of 405; cos 60° = 0.5
					// gives north_x = x2 - 202.5 and sin 60° ≈ 0.866 gives north_y ≈ y2 - 350.7,
					// up and to the left.
					north_x = (float) (x2 - (display.getWidth() * 3 / 8) * Math.cos((90.0 - mXDirection) / 180.0 * Math.PI));
					north_y = (float) (y2 - (display.getWidth() * 3 / 8) * Math.sin((90.0 - mXDirection) / 180.0 * Math.PI));

					canvas.drawText("北", north_x - toast_text_size / 2, north_y - toast_text_size / 2, paint);

					north_x = (float) (x2 - (display.getHeight() / 2) * Math.cos((90.0 - mXDirection) / 180.0 * Math.PI));
					north_y = (float) (y2 - (display.getHeight() / 2) * Math.sin((90.0 - mXDirection) / 180.0 * Math.PI));
				} else if (mXDirection == 90) {
					north_x = display.getWidth() / 2 - display.getWidth() * 3 / 8;
					north_y = display.getHeight() / 2;

					canvas.drawText("北", north_x - toast_text_size / 2, north_y - toast_text_size / 2, paint);
				} else if (mXDirection > 90 && mXDirection < 180) {// 第二象限
					north_x = (float) (x2 - (display.getWidth() * 3 / 8) * Math.cos((mXDirection - 90.0) / 180.0 * Math.PI));
					north_y = (float) (y2 + (display.getWidth() * 3 / 8) * Math.sin((mXDirection - 90.0) / 180.0 * Math.PI));

					// In the lower half the text's y offset is positive, so the label is drawn
					// below the computed point instead of above it.
					canvas.drawText("北", north_x - toast_text_size / 2, north_y + toast_text_size, paint);

					north_x = (float) (x2 - (display.getHeight() / 2) * Math.cos((mXDirection - 90.0) / 180.0 * Math.PI));
					north_y = (float) (y2 + (display.getHeight() / 2) * Math.sin((mXDirection - 90.0) / 180.0 * Math.PI));
				} else if (mXDirection == 180) {
					north_x = display.getWidth() / 2;
					north_y = display.getHeight() / 2 + display.getWidth() * 3 / 8;

					canvas.drawText("北", north_x - toast_text_size / 2, north_y + toast_text_size / 2, paint);
				} else if (mXDirection > 180 && mXDirection < 270) {// 第三象限
					north_x = (float) (x2 + (display.getWidth() * 3 / 8) * Math.cos((270.0 - mXDirection) / 180.0 * Math.PI));
					north_y = (float) (y2 + (display.getWidth() * 3 / 8) * Math.sin((270.0 - mXDirection) / 180.0 * Math.PI));

					canvas.drawText("北", north_x - toast_text_size / 2, north_y + toast_text_size / 2, paint);

					north_x = (float) (x2 + (display.getHeight() / 2) * Math.cos((270.0 - mXDirection) / 180.0 * Math.PI));
					north_y = (float) (y2 + (display.getHeight() / 2) * Math.sin((270.0 - mXDirection) / 180.0 * Math.PI));
				} else if (mXDirection == 270) {
					north_x = display.getWidth() / 2 + display.getWidth() * 3 / 8;
					north_y = display.getHeight() / 2;

					canvas.drawText("北", north_x + toast_text_size / 2, north_y - toast_text_size / 2, paint);
				} else if (mXDirection > 270 && mXDirection < 360) {// 第四象限
					north_x = (float) (x2 + (display.getWidth() * 3 / 8) * Math.cos((mXDirection - 270.0) / 180.0 * Math.PI));
					north_y = (float) (y2 - (display.getWidth() * 3 / 8) * Math.sin((mXDirection - 270.0) / 180.0 * Math.PI));

					canvas.drawText("北", north_x - toast_text_size / 2, north_y - toast_text_size / 2, paint);

					north_x = (float) (x2 + (display.getHeight() / 2) * Math.cos((mXDirection - 270.0) / 180.0 * Math.PI));
					north_y = (float) (y2 - (display.getHeight() / 2) * Math.sin((mXDirection - 270.0) / 180.0 * Math.PI));
				}
				
			
				canvas.drawLine(x2, y2, north_x, north_y, paint);	
								
				// Screen angle is 270 - heading + Degree; with y growing downward, 270° points up,
				// so at heading 0 and Degree 0 this line overlaps north, and Degree 90 gives 360°,
				// the endpoint (x2 + h/2, y2), to the right. Its length is always half the display
				// height.
				float west_x = (float) (x2 + (display.getHeight() / 2) * Math.cos((270.0 - mXDirection + xy.Degree) * Math.PI / 180));
				float west_y = (float) (y2 + (display.getHeight() / 2) * Math.sin((270.0 - mXDirection + xy.Degree) * Math.PI / 180));
				paint.setColor(Color.YELLOW);
				canvas.drawLine(x2, y2, west_x, west_y, paint);

				paint.setColor(Color.BLUE);
				canvas.drawCircle(x2, y2, radius, paint);
				iv.setImageBitmap(bitmap);
			}
		});
	};

	@Override
	public void onResume() {

		super.onResume();
		// Heading updates resume only while iv sits inside an open dialog; after dismissal
		// removeAllViews has detached it.
		if (myOrientationListener != null && iv.getParent() != null) {
			myOrientationListener.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (myOrientationListener != null && iv.getParent() != null) {
			myOrientationListener.stop();
		}
	}

		
	/**
	 * Read by js(), the text watchers and the angle lookup; the rb4/rb5 click handlers are the
	 * only writers.
	 */
	private int flag2 = 1;// 1: 方位角以小数输入, 2: 以度分秒输入
}
