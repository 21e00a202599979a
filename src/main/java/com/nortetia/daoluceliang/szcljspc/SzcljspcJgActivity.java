/*
 * Shows the approximate adjustment result for one levelling project. onCreate reads the project id
 * and "dlclid" from the intent extras, loads the project through SzcljspclsData.get, and lists one
 * row per point with CommonNoEfficientAdapter. A spinner switches between the result by route
 * length L (getJG_L) and the result by station count n (getJG_n). Each switch replaces the shared
 * field jg, refills the summary views in csh, gives the adapter the new name list and re-measures
 * the list height. Projects whose ff is 7 are kept on the station-count result.
 */
package com.nortetia.daoluceliang.szcljspc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.szcljspc.beans.SzcljspclsData;
import com.nortetia.daoluceliang.szcljspc.beans.SzjspcLBean;

/**
 * 近似平差结果
 */

public class SzcljspcJgActivity extends BaseActivity {
	Spinner sp_type;
	private ListView listView;
	private CommonNoEfficientAdapter adapter;
	/**
	 * Static, so every instance of this activity shares the project id last read in onCreate; the
	 * spinner listener and setViewvalue look the project up again through it.
	 */
	static int xm_id = -1;

	SzjspcLBean jg;// 近似平差平差结果
	int dlcl_id;
	String str_mItems[];

	Button btn_js;

	@Override
	protected int setContentViewResId() {
		return R.layout.szcljspc_activity_jg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		xm_id = extras.getInt("id");
		dlcl_id = extras.getInt("dlclid");

		TitleBarUtil.setHomeTitle(this, 3,
				"近似平差结果["
						+ SzcljspclsData.get(xm_id, SzcljspcJgActivity.this).xmqc
						+ "]", 0, 0, null, null, null);

		// jg must hold a result before the adapter is built, because the adapter is given jg.name
		// as its data list; the L result is used first.
		jg = SzcljspclsData.get(xm_id, SzcljspcJgActivity.this).getJG_L();

		listView = (ListView) findViewById(R.id.list);
		adapter = new CommonNoEfficientAdapter<String>(this, jg.name,
				R.layout.szcljspc_layout_jg) {
			@Override
			public void convert(ViewHolderDaolu viewHolder, String item,
					int position) {
				setViewvalue(viewHolder, item, position);
			}
		};
		listView.setAdapter(adapter);
		setListViewHeightBasedOnChildren(listView, adapter);

		sp_type = (Spinner) findViewById(R.id.sp_type);
		String[] str_name = new String[] { "按路线长L近似平差", "按测站数n近似平差" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_no, str_name);
		arrayAdapter.setDropDownViewResource(R.layout.spinner_list);
		sp_type.setAdapter(arrayAdapter);
		sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// ff 7 projects reject the L entry: a dialog is shown and the selection is moved
				// to entry 1, the n result, instead of loading getJG_L.
				if (SzcljspclsData.get(xm_id, SzcljspcJgActivity.this).ff == 7
						&& position == 0) {
					ContextUtils.showDialog(SzcljspcJgActivity.this,
							"施工水准没有按路线长L近似平差", null);
					sp_type.setSelection(1);
				} else {
					if (position == 0)
						jg = SzcljspclsData.get(xm_id, SzcljspcJgActivity.this)
								.getJG_L();
					else
						jg = SzcljspclsData.get(xm_id, SzcljspcJgActivity.this)
								.getJG_n();
					// csh and the list refresh run only after jg is replaced, since both read the
					// new result's fields.
					csh();
					adapter.setDataList(jg.name);
					setListViewHeightBasedOnChildren(listView, adapter);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Preselects the station-count entry for ff 7 projects, matching the rule enforced in the
		// listener.
		if (SzcljspclsData.get(xm_id, SzcljspcJgActivity.this).ff == 7) {
			this.sp_type.setSelection(1);
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	/**
	 * Fills the five summary fields and tv_1 from jg. In both cases the first field shows jg.sum_L
	 * and only its label changes. Type 0 also shows xc and a pass/fail line from xz(), in black or
	 * red. Type 1 hides both, and any other type leaves the views as they are.
	 */
	public void csh() {
		OneEditView one_1 = (OneEditView) findViewById(R.id.one_1);
		OneEditView one_2 = (OneEditView) findViewById(R.id.one_2);
		OneEditView one_3 = (OneEditView) findViewById(R.id.one_3);
		OneEditView one_4 = (OneEditView) findViewById(R.id.one_4);
		OneEditView one_5 = (OneEditView) findViewById(R.id.one_5);
		TextView tv_1 = (TextView) findViewById(R.id.tv_1);

		if (jg.type == 0) {// L总路线长
			one_1.setName("总路线长∑L(km)");
			one_1.setET(jg.sum_L);
			one_2.setET(jg.sum_h);
			one_3.setET(jg.sum_V);
			one_4.setET(jg.fh);
			one_5.setET(jg.xc);
			one_5.setVisibility(View.VISIBLE);
			tv_1.setText(jg.xz() ? "高差闭合差fh满足条件" : "高差闭合差fh超限");
			tv_1.setTextColor(jg.xz() ? Color.BLACK : Color.RED);
			tv_1.setVisibility(View.VISIBLE);
		} else if (jg.type == 1) {// n总测站数
			one_1.setName("总测站数∑n");
			one_1.setET(jg.sum_L);
			one_2.setET(jg.sum_h);
			one_3.setET(jg.sum_V);
			one_4.setET(jg.fh);
			one_5.setVisibility(View.GONE);
			tv_1.setVisibility(View.GONE);
		}
	}

	/**
	 * Labels a row by its position: 0 is the start point, the last index of the project's name
	 * list is the end point, with correction and adjusted height hidden, and others are numbered.
	 * With four names: start, "中间点名1", "中间点名2", end.
	 */
	private void setViewvalue(ViewHolderDaolu viewHolder, String item,
			int position) {
		viewHolder.getOneEdit(R.id.title_name).setET(jg.name.get(position));
		viewHolder.getOneEdit(R.id.one_1).setET(jg.gcH.get(position).doubleValue());
		if (position == 0) {
			viewHolder.getOneEdit(R.id.title_name).setName("起点点名");
			viewHolder.getOneEdit(R.id.one_2).setET(jg.V.get(position).doubleValue());
			viewHolder.getOneEdit(R.id.one_3).setET(jg.hV.get(position).doubleValue());
		} else if (position == SzcljspclsData.get(xm_id, this).name.size() - 1) {
			viewHolder.getOneEdit(R.id.title_name).setName("终点点名");
			viewHolder.getOneEdit(R.id.one_2).setVisibility(View.GONE);
			viewHolder.getOneEdit(R.id.one_3).setVisibility(View.GONE);
		} else {
			viewHolder.getOneEdit(R.id.title_name).setName("中间点名" + position);
			viewHolder.getOneEdit(R.id.one_2).setET(jg.V.get(position).doubleValue());
			viewHolder.getOneEdit(R.id.one_3).setET(jg.hV.get(position).doubleValue());
		}
	}

	/**
	 * 重新设置listview的高度
	 * */
	public void setListViewHeightBasedOnChildren(ListView listView,
			CommonNoEfficientAdapter listAdapter) {
		if (listAdapter == null)
			return;

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Each row is built fresh and measured with unspecified constraints, which gives its
			// natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Rows plus the dividers between them; for example, three 100 px rows with a 2 px divider
		// give 300 + 2×2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
