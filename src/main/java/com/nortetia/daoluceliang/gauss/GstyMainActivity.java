/*
 * Loads one saved Gauss projection project by id, lets the user pick a calculation type,
 * coordinate system and method, and swaps in the matching calculation fragment. onCreate reads the
 * id from the intent extras and calls querysql, which fills the static xm_data and xm_name; only
 * after that can the title bar and the spinner listeners use them. Spinner callbacks change
 * xm_data in memory. The submit button forwards to the current fragment's doCalcute, and onPause
 * writes the whole bean back to the database through bcsql.
 */
package com.nortetia.daoluceliang.gauss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.utils.MenuUtil;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.gauss.beans.GstylsData;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class GstyMainActivity extends FragmentActivity {
	private Spinner mSpinner_coorSys;
	private Spinner mSpinner_method;
	private Spinner mSpinner_gaussType;

	/**
	 * Static, so the current project's name, id and bean are shared by every instance in the
	 * process; querysql writes them and bcsql reads them.
	 */
	static String xm_name;
	static int xm_id = -1;
	int dlcl_id;
	int tztype;
	static GstylsData xm_data;
	MenuUtil menuutil = new MenuUtil();

	/**
	 * The end values are passed to bcsql in onPause, where -1 means that counter in the bean is
	 * left unchanged; onPause resets them to -1 after each save.
	 */
	int type = 0;
	int end1 = -1;
	int end2 = -1;
	int end3 = -1;

	/**
	 * Copies each argument that is not -1 into the matching end field of xm_data, serializes the
	 * whole bean with Gson into the "beans" column, and updates the row whose id is xm_id. For
	 * example, bcsql(3, -1, -1, ctx) sets Zhengsuanend to 3 and keeps the other two counters. Any
	 * exception is caught and shown as a failure dialog instead of being thrown to the caller.
	 */
	public static void bcsql(int end1, int end2, int end3, Context context) {
		try {
			if (end1 != -1)
				GstyMainActivity.xm_data.Zhengsuanend = end1;
			if (end2 != -1)
				GstyMainActivity.xm_data.Fansuanend = end2;
			if (end3 != -1)
				GstyMainActivity.xm_data.Huandaiend = end3;
			ContentValues values = new ContentValues();
			values.put("beans", new Gson().toJson(GstyMainActivity.xm_data, GstylsData.class));
			DlclDB.update(context, "gaosityls", values, "id=?", new String[] { xm_id + "" });
		} catch (Exception e) {
			ContextUtils.showDialog(context, "保存失败", null);
		}
	}

	/**
	 * Replaces xm_data and xm_name only when a row with id xm_id exists; if there is no row, the
	 * static fields keep their previous values. When xm_id is -1 there is no query, only a toast.
	 */
	public static void querysql(Context context) {
		if (GstyMainActivity.xm_id != -1) {
			Cursor cursor = DlclDB.query(context,
					"select * from " + "gaosityls" + " where id='" + xm_id + "'");
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					GstyMainActivity.xm_data = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("beans")),
							GstylsData.class);
					GstyMainActivity.xm_name = cursor.getString(cursor.getColumnIndex("name"));
				}
			} finally {
				// Closing in finally releases the cursor even when Gson parsing of the beans
				// column throws.
				cursor.close();
			}
		} else {
			ContextUtils.showToast(context, "文件id不对，返回文件列表！");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gsty_activity_main);
		Bundle bundle = getIntent().getExtras();
		// xm_id must be set before querysql, which builds its query from this static field.
		GstyMainActivity.xm_id = bundle.getInt("id");
		dlcl_id = bundle.getInt("dlclid");
		// Must run before the title bar and initDatas, because both read xm_name and xm_data.
		querysql(this);
		PushAgent.getInstance(this).onAppStart();
		TitleBarUtil.setFaiTitleBar(this, "高斯投影[" + xm_name + "]", 0, 0);
		findViews();
		initDatas();
	}

	/**
	 * zs, fs and hd each move the coordinate spinner to the index that getcoorSys gives for the
	 * code stored in their own calculation. Each calculation type therefore shows its own saved
	 * system.
	 */
	public void zs() {
		mSpinner_coorSys.setSelection(GstyMainActivity.xm_data.getcoorSys(GstyMainActivity.xm_data.Zhengsuan.coorSys));
	}

	public void fs() {
		mSpinner_coorSys.setSelection(GstyMainActivity.xm_data.getcoorSys(GstyMainActivity.xm_data.Fansuan.coorSys));
	}

	public void hd() {
		mSpinner_coorSys.setSelection(GstyMainActivity.xm_data.getcoorSys(GstyMainActivity.xm_data.Huandai.coorSys));
	}

	private void initDatas() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_no,
				GstylsData.coorsys_type_names);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		mSpinner_coorSys.setAdapter(adapter);
		mSpinner_coorSys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps the spinner position to a stored code: 1 gives 54, 2 gives 84, 3 gives 2,
				// and position 0 or any other gives 80.
				int coorSys_code = 80;
				if (position == 1) {
					coorSys_code = 54;
				} else if (position == 2) {
					coorSys_code = 84;
				} else if (position == 3) {
					coorSys_code = 2;
				}

				// Writes the code into the sub-bean chosen by lastType. A changed code resets that
				// type's end counter to 0, and reselecting the same code keeps it. Example: with
				// lastType 1 and Fansuan.coorSys 80, picking position 1 sets Fansuan.coorSys to 54
				// and Fansuanend to 0.
				if (GstyMainActivity.xm_data.lastType == 0) {
					if (GstyMainActivity.xm_data.Zhengsuan.coorSys != coorSys_code) {
						GstyMainActivity.xm_data.Zhengsuan.coorSys = coorSys_code;
						GstyMainActivity.xm_data.Zhengsuanend = 0;
					}
				} else if (GstyMainActivity.xm_data.lastType == 1) {
					if (GstyMainActivity.xm_data.Fansuan.coorSys != coorSys_code) {
						GstyMainActivity.xm_data.Fansuan.coorSys = coorSys_code;
						GstyMainActivity.xm_data.Fansuanend = 0;
					}
				} else if (GstyMainActivity.xm_data.lastType == 2) {
					if (GstyMainActivity.xm_data.Huandai.coorSys != coorSys_code) {
						GstyMainActivity.xm_data.Huandai.coorSys = coorSys_code;
						GstyMainActivity.xm_data.Huandaiend = 0;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_no,
				GstylsData.method_type_names);
		adapter1.setDropDownViewResource(R.layout.spinner_list);
		mSpinner_method.setAdapter(adapter1);
		mSpinner_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 1 is snapped back to 0 and a dialog is shown, so only position 0 can
				// stay selected.
				if (position == 1) {
					mSpinner_method.setSelection(0);
					ContextUtils.showDialog(GstyMainActivity.this, "椭球变形法正在开发中", null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_no,
				GstylsData.gauss_type_names);
		adapter2.setDropDownViewResource(R.layout.spinner_list);
		mSpinner_gaussType.setAdapter(adapter2);
		mSpinner_gaussType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Storing the position in lastType lets bcsql persist the chosen type. The
				// coordinate spinner is synced to that type before its fragment is swapped in.
				GstyMainActivity.xm_data.lastType = position;
				if (GstyMainActivity.xm_data.lastType == 0) {
					zs();
				} else if (GstyMainActivity.xm_data.lastType == 1) {
					fs();
				} else if (GstyMainActivity.xm_data.lastType == 2) {
					hd();
				}

				setFragment(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Restores the last saved type. The selection callback then syncs the coordinate spinner
		// and builds the initial fragment.
		mSpinner_gaussType.setSelection(GstyMainActivity.xm_data.lastType);

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whichever fragment is in the container receives the click; any other fragment
				// class is ignored.
				Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				if (fragment instanceof GaussZhengsuanFragment) {
					((GaussZhengsuanFragment) fragment).doCalcute();
				} else if (fragment instanceof GaussFansuanFragment) {
					((GaussFansuanFragment) fragment).doCalcute();
				} else if (fragment instanceof GaussHuandaiFragment) {
					((GaussHuandaiFragment) fragment).doCalcute();
				}
			}
		});
	}

	private void findViews() {
		mSpinner_gaussType = (Spinner) findViewById(R.id.spinner_gauss_type);
		mSpinner_coorSys = (Spinner) findViewById(R.id.spinner_coorsys);
		mSpinner_method = (Spinner) findViewById(R.id.spinner_method_type);
	}

	/**
	 * Builds a new fragment on every selection, carrying dlcl_id as the "dlclid" argument:
	 * position 0 gives the Zhengsuan fragment, 1 the Fansuan fragment and 2 the Huandai fragment.
	 */
	private void setFragment(int position) {
		Fragment fragment = null;
		Bundle bd = new Bundle();
		bd.putInt("dlclid", dlcl_id);
		if (position == 0) {
			fragment = new GaussZhengsuanFragment();
		} else if (position == 1) {
			fragment = new GaussFansuanFragment();
		} else if (position == 2) {
			fragment = new GaussHuandaiFragment();
		}

		fragment.setArguments(bd);
		replaceFragment(fragment);

	}

	private void replaceFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace leaves a single fragment in the container, which is the one the submit handler
		// looks up.
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("菜单");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		menuutil.showMenu(this);
		// Returning false keeps the system menu closed, so only the menu from MenuUtil appears.
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Saves the project every time the activity leaves the foreground, so selection changes
		// made in the spinners are kept.
		bcsql(end1, end2, end3, this);
		// Resetting to -1 makes the next save touch only end values that were set after this one.
		end1 = -1;
		end2 = -1;
		end3 = -1;
	}
}
