/*
 * Shows one stored project's Gauss forward projection: latitude, longitude, height and coordinate
 * constants become plane x, y and a value r. It also finds the correction from the computed point
 * to a chosen reference point. onCreate reads the project and point-list ids from the launching
 * Intent and fills every field from the record returned by GpszdlsBean.get. It then wires
 * spinners, buttons and one text watcher per input. Each edit writes into the record and calls js,
 * which reruns the projection and refreshes every derived view. onPause saves the record through
 * GpszdlsBean.bcsql.
 */
package com.nortetia.daoluceliang.gpszd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.gauss.excel.GstyExcel;
import com.nortetia.daoluceliang.gpszd.beans.GpszdlsBean;
import com.nortetia.daoluceliang.views.EditViewBL;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.gauss.Gaussprojection;
import com.nortetia.mathcommon.gauss.result.ResultZhengsuan;

public class GpszdMainActivity extends BaseActivity {
	private Spinner mSpinner_coorSys, mSpinner_dudai;
	private OneEditView gc;
	private CoorXYEditView in_xyp;
	private AngleEditView in_customL0;
	/**
	 * xm_id selects the GpszdlsBean record and dlcl_id selects the DlcllsBean point list; both
	 * come from the Intent extras in onCreate.
	 */
	int xm_id = -1, dlcl_id;
	EditViewBL layout_bl;
	CoorXYTextView laout_xy;
	Button btn_1;
	AngleEditView ang_jd, layout_r;
	OneEditView title_name, one_dh, one_1, one_2, one_3, one_4, one_5;
	@Override
	protected int setContentViewResId() {
		return R.layout.gpszd_activity_main;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {

	}

	/**
	 * btn_a1, btn_a2 and btn_a3 load the reference point (one_1 to one_3) by number, by name or
	 * from a list; btn_sub opens the results screen.
	 */
	Button btn_a1, btn_a2, btn_a3, btn_sub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting Intent must carry extras "id" and "dlclid"; Bundle.getInt returns 0 for a
		// missing key.
		Bundle bb = getIntent().getExtras();
		xm_id = bb.getInt("id");
		dlcl_id = bb.getInt("dlclid");
		TitleBarUtil.setHomeTitle(this, 3, "GPS找点["
				+ GpszdlsBean.get(xm_id, this).xm_name + "]", 0, 0, null, null,
				null);
		mSpinner_coorSys = (Spinner) findViewById(R.id.spinner_coorsys);
		gc = (OneEditView) findViewById(R.id.gaocheng);
		in_xyp = (CoorXYEditView) findViewById(R.id.layout_changshu);
		mSpinner_dudai = (Spinner) findViewById(R.id.spinner_dudai);
		in_customL0 = (AngleEditView) findViewById(R.id.layout_zhongyang);
		// The custom central meridian field starts hidden and is shown only when the zone spinner
		// is at position 2.
		in_customL0.setVisibility(View.GONE);
		title_name = (OneEditView) findViewById(R.id.title_name);
		layout_bl = (EditViewBL) findViewById(R.id.layout_bl);
		one_dh = (OneEditView) findViewById(R.id.one_dh);
		ang_jd = (AngleEditView) findViewById(R.id.ang_jd);
		laout_xy = (CoorXYTextView) findViewById(R.id.laout_xy);
		btn_1 = (Button) findViewById(R.id.btn_1);
		layout_r = (AngleEditView) findViewById(R.id.layout_r);
		one_4 = (OneEditView) findViewById(R.id.one_4);
		one_5 = (OneEditView) findViewById(R.id.one_5);
		one_1 = (OneEditView) findViewById(R.id.one_1);
		one_2 = (OneEditView) findViewById(R.id.one_2);
		one_3 = (OneEditView) findViewById(R.id.one_3);
		btn_a1 = (Button) findViewById(R.id.btn_a1);
		btn_a2 = (Button) findViewById(R.id.btn_a2);
		btn_a3 = (Button) findViewById(R.id.btn_a3);
		btn_sub = (Button) findViewById(R.id.btn_sub);
		{
			// Entry order must match the codes in the switch below and the list passed to indexOf
			// when the saved selection is restored.
			String[] leixing = { "1980西安坐标系", "1954北京坐标系", "WGS-84坐标系",
					"2000国家大地坐标系" };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_no, leixing);
			adapter.setDropDownViewResource(R.layout.spinner_list);
			mSpinner_coorSys.setAdapter(adapter);
			mSpinner_coorSys
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// The position maps to a stored code: 0→80, 1→54, 2→84, 3→2. Any other
							// position falls back to 80.
							int coorSys = 0;
							switch (position) {
							case 0:
								coorSys = 80;
								break;
							case 1:
								coorSys = 54;
								break;
							case 2:
								coorSys = 84;
								break;
							case 3:
								coorSys = 2;
								break;
							default:
								coorSys = 80;
								break;
							}
							// Writing and recomputing only on a change keeps a reselection of the
							// same entry from rerunning js.
							if (GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.coorSys != coorSys) {
								GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.coorSys = coorSys;
								js();
							}

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}
		{
			String[] leixing = { "统一3度带", "统一6度带", "自定义中央子午线经度" };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_no, leixing);
			adapter.setDropDownViewResource(R.layout.spinner_list);
			mSpinner_dudai.setAdapter(adapter);
			mSpinner_dudai
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// n_type stores the spinner position as is: 0 and 1 are the 3-degree
							// and 6-degree zones, 2 is a custom central meridian, and js uses 2 to
							// hide the zone outputs.
							if (GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.n_type != position) {
								GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.n_type = position;
								js();
							}
							if (position == 0) {
								in_customL0.setVisibility(View.GONE);
							} else if (position == 1) {
								in_customL0.setVisibility(View.GONE);
							} else if (position == 2) {
								in_customL0.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}
		// Fields are filled here, before the text watchers are attached further down, so this
		// setup does not write back into the record or recompute.
		gc.setET(GpszdlsBean.get(xm_id, this).Zhengsuan.H);
		in_xyp.setXY(GpszdlsBean.get(xm_id, this).Zhengsuan.xp,
				GpszdlsBean.get(xm_id, this).Zhengsuan.yp);
		in_customL0.setAngle(GpszdlsBean.get(xm_id, this).Zhengsuan.L0);
		// This restores the saved zone type and coordinate system. The listeners then see equal
		// values and do not recompute.
		mSpinner_dudai.setSelection(GpszdlsBean.get(xm_id, this).Zhengsuan.n_type);
		// indexOf gives -1 for an unknown stored code, and Math.max clamps it to 0. For a stored
		// 0, the spinner shows the first entry and its listener then stores 80 and recomputes.
		mSpinner_coorSys.setSelection(Math.max(0, java.util.Arrays.asList(80, 54, 84, 2).indexOf(GpszdlsBean.get(xm_id, this).Zhengsuan.coorSys)));
		title_name.setET(GpszdlsBean.get(xm_id, this).Zhengsuan.name);
		layout_bl.layout_lon.setAngle(GpszdlsBean.get(xm_id, this).Zhengsuan.L);
		layout_bl.layout_lan.setAngle(GpszdlsBean.get(xm_id, this).Zhengsuan.B);
		layout_bl.setTvname("点名：");
		layout_bl.setName(title_name.et);
		btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the computed point into the point list, but only when a name is given and
				// a computed x, y is shown.
				if (title_name.getisEmpty()) {
					ContextUtils.showDialog(GpszdMainActivity.this,
							"点名不能为空", null);
					return;
				}
				// js clears laout_xy when the result re is null, so this check comes before the
				// reads of re.x and re.y below.
				if (laout_xy.getisEmpty()) {
					ContextUtils.showDialog(GpszdMainActivity.this,
							"坐标x,y不能为空", null);
					return;
				}
				KzdBean xj = new KzdBean();
				xj.dm = GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.name;
				xj.x = GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.re.x;
				xj.y = GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.re.y;
				xj.pmdj = "高斯正算点";
				xj.scdw = "施工单位";
				xj.date = System.currentTimeMillis();
				DlcllsBean.get(dlcl_id, GpszdMainActivity.this).addKzd(
						GpszdMainActivity.this, xj, 0, true);
			}
		});
		// The reference point fields are also filled before their watchers exist, so loading them
		// causes no recompute.
		one_1.setET(GpszdlsBean.get(xm_id, this).yzname);
		one_2.setET(GpszdlsBean.get(xm_id, this).yzx);
		one_3.setET(GpszdlsBean.get(xm_id, this).yzy);

		btn_a1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dhdy asks for a point number; in the callback, the number typed into the passed
				// OneEditView is cast to int to choose the point.
				DlcllsBean.get(dlcl_id, GpszdMainActivity.this).dhdy(GpszdMainActivity.this, 0, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						KzdBean xj = DlcllsBean.get(dlcl_id, GpszdMainActivity.this)
								.getKzd((int) ((OneEditView) v).getET());
						if (xj == null) {
							ContextUtils.showDialog(GpszdMainActivity.this,
									DlcllsBean.get(dlcl_id, GpszdMainActivity.this).getKzdTishi(),
									null);
							return;
						}
						// These setET calls fire the watchers on one_1 to one_3, which update
						// yzname, yzx and yzy and run js, so dx and dy follow the new reference
						// point.
						one_1.setET(xj.dm);
						one_2.setET(xj.x);
						one_3.setET(xj.y);
					}
				});
			}
		});
		btn_a2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looks up the reference point by the name currently typed into one_1.
				KzdBean xj = DlcllsBean.get(dlcl_id, GpszdMainActivity.this).getKzd(
						one_1.getETStr());
				if (xj == null) {
					ContextUtils.showDialog(GpszdMainActivity.this,
							"没有找到该点", null);
					return;
				}
				one_1.setET(xj.dm);
				one_2.setET(xj.x);
				one_3.setET(xj.y);
			}
		});
		btn_a3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DlcllsBean.get(dlcl_id, GpszdMainActivity.this).lbdy(GpszdMainActivity.this, 0,
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// List positions are zero-based while getKzd takes position + 1,
								// so the first row selects point 1.
								KzdBean xj = DlcllsBean.get(dlcl_id, GpszdMainActivity.this).getKzd(position+1);
								if (xj == null) {
									ContextUtils.showDialog(GpszdMainActivity.this,
											"没有找到该点", null);
									return;
								}
								one_1.setET(xj.dm);
								one_2.setET(xj.x);
								one_3.setET(xj.y);
							}
						});
			}
		});
		// One computation before any watcher is attached fills the outputs from the stored
		// parameters.
		js();
		// From here on, each keystroke in a watched field updates the record and recomputes. Views
		// set by js itself (laout_xy, layout_r, one_dh, ang_jd, one_4, one_5) are not watched, so
		// js does not trigger itself.
		gc.et.addTextChangedListener(new ZhutextWatcher(gc.et));
		in_xyp.x.addTextChangedListener(new ZhutextWatcher(in_xyp.x));
		in_xyp.y.addTextChangedListener(new ZhutextWatcher(in_xyp.y));
		in_customL0.d.addTextChangedListener(new ZhutextWatcher(in_customL0.d));
		in_customL0.f.addTextChangedListener(new ZhutextWatcher(in_customL0.f));
		in_customL0.m.addTextChangedListener(new ZhutextWatcher(in_customL0.m));
		title_name.et.addTextChangedListener(new ZhutextWatcher(title_name.et));
		layout_bl.layout_lan.d.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lan.d));
		layout_bl.layout_lan.f.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lan.f));
		layout_bl.layout_lan.m.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lan.m));
		layout_bl.layout_lon.d.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lon.d));
		layout_bl.layout_lon.f.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lon.f));
		layout_bl.layout_lon.m.addTextChangedListener(new ZhutextWatcher(layout_bl.layout_lon.m));
		one_1.et.addTextChangedListener(new ZhutextWatcher(one_1.et));
		one_2.et.addTextChangedListener(new ZhutextWatcher(one_2.et));
		one_3.et.addTextChangedListener(new ZhutextWatcher(one_3.et));
		btn_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The results screen gets the same two ids; this activity's onPause runs as it
				// starts, so the record is saved before it is read there.
				Intent ii = new Intent();
				Bundle bb = new Bundle();
				bb.putInt("id", xm_id);
				bb.putInt("dlclid", dlcl_id);
				ii.setClass(GpszdMainActivity.this, GpszdJgActivity.class);
				ii.putExtras(bb);
				startActivity(ii);
			}
		});
	}

	/**
	 * Runs the projection on the record's Zhengsuan parameters and stores the result in
	 * Zhengsuan.re. It then shows the zone outputs and the result, or blanks them when re is null.
	 */
	public void js() {
		// This local gc shadows the height field gc inside this method.
		Gaussprojection gc = new Gaussprojection();
		gc.setParam(GpszdlsBean.get(xm_id, this).Zhengsuan);
		gc.gaussZhengsuan();
		GpszdlsBean.get(xm_id, this).Zhengsuan.re = (ResultZhengsuan) gc
				.getResult();
		// The zone number and the angle from GstyExcel are shown only for the two standard zone
		// types; with a custom central meridian they are hidden.
		if (GpszdlsBean.get(xm_id, this).Zhengsuan.n_type != 2) {
			one_dh.setVisibility(View.VISIBLE);
			ang_jd.setVisibility(View.VISIBLE);
			one_dh.setET(GstyExcel.getN(
					GpszdlsBean.get(xm_id, this).Zhengsuan.n_type,
					GpszdlsBean.get(xm_id, this).Zhengsuan.L), "0");
			ang_jd.setAngle(GstyExcel.getJingdu(0,
					GpszdlsBean.get(xm_id, this).Zhengsuan.n_type,
					GpszdlsBean.get(xm_id, this).Zhengsuan.L0,
					GpszdlsBean.get(xm_id, this).Zhengsuan.L,
					GpszdlsBean.get(xm_id, this).Zhengsuan.n), "5");
		} else {
			one_dh.setVisibility(View.GONE);
			ang_jd.setVisibility(View.GONE);
		}
		if (GpszdlsBean.get(xm_id, this).Zhengsuan.re != null) {
			laout_xy.setXY(GpszdlsBean.get(xm_id, this).Zhengsuan.re.x,
					GpszdlsBean.get(xm_id, this).Zhengsuan.re.y);
			layout_r.setAngle(GpszdlsBean.get(xm_id, this).Zhengsuan.re.r, "5");
			// The corrections are the reference point minus the computed point; GpszdJgActivity
			// adds them to each new fix. For example, x = 3500120.5 and yzx = 3500100.0 give dx =
			// -20.5.
			GpszdlsBean.get(xm_id, this).dx = GpszdlsBean.get(xm_id, this).yzx - GpszdlsBean.get(xm_id, this).Zhengsuan.re.x;
			// dy follows the same rule as dx: reference y minus computed y.
			GpszdlsBean.get(xm_id, this).dy = GpszdlsBean.get(xm_id, this).yzy - GpszdlsBean.get(xm_id, this).Zhengsuan.re.y;
			one_4.setET(GpszdlsBean.get(xm_id, this).dx);
			one_5.setET(GpszdlsBean.get(xm_id, this).dy);
		} else {
			laout_xy.setXY("", "");
			layout_r.setAngle("", "", "");
			one_4.setET("");
			one_5.setET("");
		}
	}

	/**
	 * The record is saved on every pause, whether the user leaves or btn_sub opens the results
	 * screen.
	 */
	@Override
	public void onPause() {
		super.onPause();
		GpszdlsBean l = GpszdlsBean.get(xm_id, this);
		GpszdlsBean.bcsql(this, l, "");
	}
	
	/**
	 * Each watched EditText gets its own watcher; onTextChanged compares the stored EditText by
	 * reference to pick which record field to update.
	 */
	public class ZhutextWatcher implements TextWatcher {
		private EditText mEditText;

		public ZhutextWatcher(EditText mEditText) {
			this.mEditText = mEditText;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// t_l is used only for height and the two coordinate constants. Angle fields read the
			// whole AngleEditView through getAngle, so a change in any of its three parts rebuilds
			// the full angle.
			Double t_l = FaiMath.getDouble(mEditText.getText().toString());
			// *********自定义中央子午线经度
			if (mEditText == in_customL0.d || mEditText == in_customL0.f
					|| mEditText == in_customL0.m) {
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.L0 = in_customL0
						.getAngle();
			} else
			// *********高程
			if (mEditText == gc.et) {
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.H = t_l;
			} else
			// *********坐标常数
			if (mEditText == in_xyp.x) {
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.xp = t_l;
			} else if (mEditText == in_xyp.y) {
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.yp = t_l;
			} else
			// *********点名
			if (mEditText == title_name.et) {
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.name = title_name
						.getETStr();
			} else
			// *********经纬
			if (mEditText == layout_bl.layout_lan.d
					|| mEditText == layout_bl.layout_lan.f
					|| mEditText == layout_bl.layout_lan.m) {
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.B = layout_bl.layout_lan
						.getAngle();
			} else if (mEditText == layout_bl.layout_lon.d
					|| mEditText == layout_bl.layout_lon.f
					|| mEditText == layout_bl.layout_lon.m) {
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).Zhengsuan.L = layout_bl.layout_lon
						.getAngle();
			} else
			if (mEditText == one_1.et) {//点名
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).yzname = one_1.getETStr();
			} else
			if (mEditText == one_2.et) {//x
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).yzx = one_2.getET();
			} else
			if (mEditText == one_3.et) {//y
				GpszdlsBean.get(xm_id, GpszdMainActivity.this).yzy = one_3.getET();
			} 
			// js runs after every change to any watched field, including one_1, whose name does
			// not enter the computation.
			js();
		}

	}

}
