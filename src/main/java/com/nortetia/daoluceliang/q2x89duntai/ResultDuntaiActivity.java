/*
 * Shows the computed pier, abutment or culvert coordinates of one project, whose shared state is
 * fetched again from DuntailsBean by the project id on every use. initViews takes the result list
 * from one of two calculators and fills a spinner with one entry per result. updateDunTaiUi pushes
 * the chosen result into the detail panel and the point-list adapter. A radio group switches
 * between the detail panel with its station view and the point list. Edits to the station fields
 * are written back into the project bean and saved; list rows bound after that measure bearing and
 * distance from that station, and the two buttons export or open a DXF drawing of all results.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.cad.CadBean;
import com.nortetia.cad.HCurveViewerActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.views.CZDView;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.q2x9.result.ResDuntai;
import com.nortetia.mathcommon.q2x9.result.ResSub2_9F;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 墩台坐标计算
 */

public class ResultDuntaiActivity extends AppCompatActivity {


	/**
	 * Project id from the "id" extra; it is the key for every DuntailsBean.get call in this class.
	 */
	int xm_id;
	int dlcl_id;
	CZDView czd_1;
	/**
	 * Dialog text shown after a successful load; it is set only for duntaitype 0 or 1 and stays
	 * empty otherwise.
	 */
	String tsString = "";
	private Spinner mSpinner_dtxj_select;
	ArrayAdapter<String> _Adapter;
	/**
	 * Index into datalist of the spinner choice; it starts at 0, which test() keeps valid by never
	 * leaving datalist empty.
	 */
	private int  dmSelect = 0;
	private ArrayList<ResDuntai> datalist = new ArrayList<>();
	private ArrayList<String> mItems = new ArrayList<>();

	private View layout_dtsj;

	private RadioGroup rg;
	private ListView listView;
	private CommonNoEfficientAdapter adapterZhuangJi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q2x9_activity_duntai_result);
		Bundle bundle = this.getIntent().getExtras();
		xm_id = bundle.getInt("id");
		dlcl_id = bundle.getInt("dlclid");
		PushAgent.getInstance(this).onAppStart();

		// duntaitype 0 gives the pier-and-pile title and message, and 1 gives the culvert ones.
		if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0) {
			TitleBarUtil.setFaiTitleBar(this, "墩台桩基坐标计算结果 [" + DuntailsBean.get(xm_id, ResultDuntaiActivity.this).xm_name + "]"
					, 0, 0);
			tsString = "计算结果已存入该项目Excel成果文件“5 墩台桩基与盖梁角点坐标”选项卡";
		} else if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 1) {
			TitleBarUtil.setFaiTitleBar(this, "涵洞坐标计算结果 [" + DuntailsBean.get(xm_id, ResultDuntaiActivity.this).xm_name + "]"
					, 0, 0);
			tsString = "计算结果已存入该项目Excel成果文件“5 碎部点坐标”选项卡";
		}

		// Must run after tsString is set, because initViews shows it in the success dialog.
		initViews();

		initData();

	}

	/**
	 * 没有计算结果时放入一个空墩台, 避免界面取不到数据
	 */
	private void test() {
		// Without this, updateDunTaiUi would call datalist.get(0) on an empty list. The
		// placeholder carries one empty point, so the list shows a single blank row.
		if (datalist.size() < 1) {
			ResDuntai resDuntai = new ResDuntai();
			resDuntai.posList.add(new ResSub2_9F());
			datalist.add(resDuntai);
		}
	}

	private void initViews() {

		RadioButton radio_1 = (RadioButton) findViewById(R.id.radio_1);
		RadioButton radio_2 = (RadioButton) findViewById(R.id.radio_2);

		czd_1 = (CZDView) findViewById(R.id.czd_1);

		// The project's type picks which calculator supplies the results. If duntaiAll throws, the
		// assignment never happens, so datalist keeps its empty initial list and test() adds the
		// placeholder.
		try {
			if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).type == 0) {
				datalist = DuntailsBean.get(xm_id, ResultDuntaiActivity.this).q2x8ls.q2x8.duntaiAll();
			} else {
				datalist = DuntailsBean.get(xm_id, ResultDuntaiActivity.this).q2x9ls.q2x9.duntaiAll();
			}
			ContextUtils.showDialog(ResultDuntaiActivity.this, tsString, null);
		} catch (Exception e) {
			ContextUtils.showDialog(ResultDuntaiActivity.this, "请检查墩台输入数据是否正确", null);
		}
		test();

		int size = datalist.size();
		mItems.clear();
		// The first and last results are labelled abutments and the rest piers; for size 4 this
		// gives "0#桥台", "1#桥墩", "2#桥墩", "3#桥台", and a single result gives only "0#桥台".
		for (int i = 0; i < size; i++) {
			if (i == 0 || i == size - 1) {
				mItems.add(i, i + "#桥台");
			} else {
				mItems.add(i, i + "#桥墩");
			}
		}
		_Adapter = new ArrayAdapter<>(this, R.layout.spinner_no, mItems);
		_Adapter.setDropDownViewResource(R.layout.spinner_list);
		mSpinner_dtxj_select = (Spinner) findViewById(R.id.spinner_jg);
		mSpinner_dtxj_select.setAdapter(_Adapter);
		mSpinner_dtxj_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				arg0.getItemAtPosition(arg2).toString();

				// The spinner position is used directly as the datalist index, since mItems is
				// built in the same order.
				dmSelect = arg2;
				updateDunTaiUi();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		listView = (ListView) findViewById(R.id.list);
		// Starts with no data; updateDunTaiUi later hands it the posList of the selected result.
		adapterZhuangJi = new CommonNoEfficientAdapter<ResSub2_9F>(ResultDuntaiActivity.this, null, R.layout.q2x9_layout_duntai_jg_zjsj) {
			@Override
			public void convert(ViewHolderDaolu holder, ResSub2_9F item, int position) {
				setViewValues(holder, item, position);

			}
		};
		listView.setAdapter(adapterZhuangJi);
		// The detail view is the one shown first, so the list starts hidden.
		listView.setVisibility(View.GONE);

		layout_dtsj = findViewById(R.id.layout_dtsj);

		rg = (RadioGroup) findViewById(R.id.radio_group);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_1) {
					layout_dtsj.setVisibility(View.VISIBLE);
					czd_1.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else if (checkedId == R.id.radio_2) {
					// Rebinding before the list is shown makes each row recompute bearing and
					// distance from the station as it is now, after any edits made in the station
					// fields.
					adapterZhuangJi.notifyDataSetChanged();
					layout_dtsj.setVisibility(View.GONE);
					czd_1.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);

				}
			}
		});


		czd_1.dlcl_id = dlcl_id;
		//加载控制点
		if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean != null) {
			czd_1.kzd(DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean, "没有找到该点");
		}
		// Each of the seven station fields gets its own watcher, so editing any one of them
		// rebuilds and saves the whole station record.
		czd_1.one_1.et.addTextChangedListener(new textWatcher(czd_1.one_1.et));
		czd_1.one_2.et.addTextChangedListener(new textWatcher(czd_1.one_2.et));
		czd_1.one_5.et.addTextChangedListener(new textWatcher(czd_1.one_5.et));
		czd_1.one_6.et.addTextChangedListener(new textWatcher(czd_1.one_6.et));
		czd_1.one_7.et.addTextChangedListener(new textWatcher(czd_1.one_7.et));
		czd_1.one_3.et.addTextChangedListener(new textWatcher(czd_1.one_3.et));
		czd_1.one_4.et.addTextChangedListener(new textWatcher(czd_1.one_4.et));

		// For culverts, the radio labels change and the spinner is hidden, so only the result at
		// index 0 can be shown.
		if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0) {
		} else if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 1) {
			radio_1.setText("涵洞中心数据");
			radio_2.setText("涵洞碎部点坐标");
			mSpinner_dtxj_select.setVisibility(View.GONE);
		}

		updateDunTaiUi();
	}

	public void updateDunTaiInfo(ResDuntai duntaiData) {
		OneEditView value1 = (OneEditView) layout_dtsj.findViewById(R.id.value1);
		OneEditView value2 = (OneEditView) layout_dtsj.findViewById(R.id.value2);
		OneEditView value3 = (OneEditView) layout_dtsj.findViewById(R.id.value3);
		AngleEditView value4 = (AngleEditView) layout_dtsj.findViewById(R.id.value4);
		OneEditView value5 = (OneEditView) layout_dtsj.findViewById(R.id.value5);
		OneEditView value6 = (OneEditView) layout_dtsj.findViewById(R.id.value6);
		OneEditView value7 = (OneEditView) layout_dtsj.findViewById(R.id.value7);
		AngleEditView value8 = (AngleEditView) layout_dtsj.findViewById(R.id.value8);
		AngleEditView value9 = (AngleEditView) layout_dtsj.findViewById(R.id.ang_1);


		// The chainage text is made from the active calculator's getZstr() plus "K", passed to
		// FaiMath.getZH together with the result's Zn.
		value1.setET(FaiMath.getZH((DuntailsBean.get(xm_id, ResultDuntaiActivity.this).type == 0
				? DuntailsBean.get(xm_id, ResultDuntaiActivity.this).q2x8ls.q2x8.getZstr() : DuntailsBean.get(xm_id, ResultDuntaiActivity.this).q2x9ls.q2x9.getZstr())
				+ "K", duntaiData.Zn));

		value2.setET(duntaiData.type);
		value3.setET(duntaiData.dn);
		value4.setAngle(duntaiData.sita);
		value5.setET(duntaiData.x);
		value6.setET(duntaiData.y);
		value7.setET(duntaiData.Hj);
		value8.setAngle(duntaiData.bearing_r);
		value9.setAngle(duntaiData.XOY);

		if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0) {

		} else if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 1) {

			// The type field is hidden for culverts.
			value2.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds one point row. Both buttons are rewired on every bind, and their listeners read the
	 * project state when clicked, not when bound.
	 */
	private void setViewValues(ViewHolderDaolu holder, ResSub2_9F item, final int position) {
		Button btn1 = (Button) holder.getView(R.id.btn_1);
		Button btn2 = (Button) holder.getView(R.id.btn_2);
		// Both buttons build the same file name: "墩台" or "涵洞", then "_" and the project name, then
		// "_", the current day as yyMMdd, and ".dxf".
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
				String date = sdf.format(System.currentTimeMillis());
				String category = null;
				if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0) {
					category = "墩台";
				} else {
					category = "涵洞";
				}
				// The drawing is built from every result in datalist through toStringCad, not only
				// the selected pier.
				HCurveViewerActivity.saveAsDXFFile(ResultDuntaiActivity.this,
						HCurveViewerActivity.getHCurve(toStringCad()),
						category + ("_" + DuntailsBean.get(xm_id, ResultDuntaiActivity.this).xm_name) + "_" + date + ".dxf");

			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
				String date = sdf.format(System.currentTimeMillis());
				String category = null;
				if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0) {
					category = "墩台";
				} else {
					category = "涵洞";
				}
				bundle.putString("fileName", category + ("_" + DuntailsBean.get(xm_id, ResultDuntaiActivity.this).xm_name) + "_" + date + ".dxf");
				// The drawing data goes to the viewer through this static field, not the intent,
				// so it must be set before startActivity.
				HCurveViewerActivity.cadBeans = toStringCad();
				i.setClass(ResultDuntaiActivity.this, HCurveViewerActivity.class);
				i.putExtras(bundle);
				startActivity(i);
			}
		});
		// Only the first row shows the buttons, so the export actions appear once per list.
		if (position == 0) {
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.VISIBLE);
		} else {
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
		}

		if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0) {
			holder.setText(R.id.title_name, "桩基或盖梁角点坐标" + (position + 1));
			holder.getAngleEdit(R.id.ang_11).setName("测站→桩基" + (position + 1) + "方位角HR:");
			holder.getOneEdit(R.id.one_12).setName("测站→桩基" + (position + 1) + "平距HD(m):");
		} else if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 1) {
			holder.setText(R.id.title_name, "涵洞碎部点坐标" + (position + 1));
			holder.getAngleEdit(R.id.ang_11).setName("测站→碎部点" + (position + 1) + "方位角HR:");
			holder.getOneEdit(R.id.one_12).setName("测站→碎部点" + (position + 1) + "平距HD(m):");
		}
		// A station whose x and y are both 0 counts as unset, and the bearing and distance fields
		// are cleared. Otherwise both are computed from the station to this point's lowercase x
		// coordinates.
		if (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean.x == 0 && DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean.y == 0) {
			holder.getAngleEdit(R.id.ang_11).setAngle("", "", "");
			holder.getOneEdit(R.id.one_12).setET("");
		} else {
			holder.getAngleEdit(R.id.ang_11).setAngle(FaiMath.getAngle(DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean.x, DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean.y, item.x.x, item.x.y), "2");
			holder.getOneEdit(R.id.one_12).setET(FaiMath.dist(DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean.x, DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean.y, item.x.x, item.x.y), "4");
		}
		// The uppercase X pair is labelled ∠X and ∠Y, and the lowercase x pair is labelled x and
		// y, each numbered from 1 by row position.
		holder.setEditText(R.id.value11, item.X.x);
		holder.setEditText(R.id.value12, item.X.y);

		holder.setEditText(R.id.value21, item.x.x);
		holder.setEditText(R.id.value22, item.x.y);


		holder.getOneEdit(R.id.value11).setName("∠X" + (position + 1) + "(m)=");
		holder.getOneEdit(R.id.value12).setName("∠Y" + (position + 1) + "(m)=");
		holder.getOneEdit(R.id.value21).setName("x" + (position + 1) + "(m)=");
		holder.getOneEdit(R.id.value22).setName("y" + (position + 1) + "(m)=");
	}

	private void updateDunTaiUi() {
		// Relies on dmSelect being a valid index, which holds because the spinner items and
		// datalist have the same length.
		updateDunTaiInfo(datalist.get(dmSelect));
		adapterZhuangJi.setDataList(datalist.get(dmSelect).posList);
	}

	/**
	 * Builds one list of CadBean per result, in datalist order. The first entry is the centre
	 * point labelled with its chainage, and the rest are its points labelled from 1. For
	 * duntaitype 0, result 2 with three points gives labels "<chainage>_2#", "2#_1", "2#_2" and
	 * "2#_3"; for a culvert the labels are "<chainage>", "1", "2" and "3".
	 */
	public List<List<CadBean>> toStringCad() {
		List<List<CadBean>> arrayLists = new ArrayList<>();
		for (int i = 0; i < datalist.size(); i++) {
			List<CadBean> list = new ArrayList<>();
			CadBean bean;

			bean = new CadBean(datalist.get(i).x, datalist.get(i).y, FaiMath.getZH(
					(DuntailsBean.get(xm_id, ResultDuntaiActivity.this).type == 0 ? DuntailsBean.get(xm_id, ResultDuntaiActivity.this).q2x8ls.q2x8.getZstr() : DuntailsBean.get(xm_id, ResultDuntaiActivity.this).q2x9ls.q2x9.getZstr())
							+ "K", datalist.get(i).Zn)
					+ (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0 ? ("_" + i + "#") : ""), 2);

			list.add(bean);

			for (int j = 0; j < datalist.get(i).posList.size(); j++) {
				bean = new CadBean(datalist.get(i).posList.get(j).x.x, datalist.get(i).posList.get(j).x.y, (DuntailsBean.get(xm_id, ResultDuntaiActivity.this).duntaitype == 0 ? (i + "#_") : "") + (j + 1), 2);
				list.add(bean);
			}
			arrayLists.add(list);
		}
		return arrayLists;
	}

	@Override
	public void onResume() { //统计时长
		super.onResume();
		// Paired with MobclickAgent.onPause so that analytics can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Only afterTextChanged does any work; the other two callbacks are empty.
	 */
	public class textWatcher implements TextWatcher {
		EditText editText;

		public textWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void afterTextChanged(Editable editable) {

			// Every watcher created in initViews is bound to one of these seven fields, so for
			// those watchers this check always passes.
			if (editText == czd_1.one_1.et || editText == czd_1.one_2.et
					|| editText == czd_1.one_3.et || editText == czd_1.one_4.et
					|| editText == czd_1.one_5.et || editText == czd_1.one_6.et
					|| editText == czd_1.one_7.et) {
				// A fresh record is built from all seven fields on every keystroke, so a partly
				// typed value is saved as it stands. The date is reset to the current time on each
				// edit.
				KzdBean kzdBean = new KzdBean();
				kzdBean.dh = (int) czd_1.one_1.getET();
				kzdBean.dm = czd_1.one_2.getETStr();
				kzdBean.x = czd_1.one_3.getET();
				kzdBean.y = czd_1.one_4.getET();
				kzdBean.H = czd_1.one_5.getET();
				kzdBean.pmdj = czd_1.one_6.getETStr();
				kzdBean.gcdj = czd_1.one_7.getETStr();
				kzdBean.date = System.currentTimeMillis();
				// This replaces the project's shared station record, which setViewValues reads
				// when it binds rows. bcsql then saves the project under xm_id.
				DuntailsBean.get(xm_id, ResultDuntaiActivity.this).kzdBean = kzdBean;
				DuntailsBean.bcsql(ResultDuntaiActivity.this, xm_id, "");
			}
		}
	}

	private void initData() {

	}
}
