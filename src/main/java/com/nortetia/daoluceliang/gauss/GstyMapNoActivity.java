/*
 * Shows the national base-scale map sheet numbers for one point. onCreate reads the "lon", "lan"
 * and "name" extras, shows the point in degree-minute-second form, and asks MapNo.getList for the
 * sheet results. Each result is listed as a row with its name, number and two corner angles.
 */
package com.nortetia.daoluceliang.gauss;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.adapter.CommonAdapter;
import com.nortetia.common.adapter.ViewHolder;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.java.bean.Angle;
import com.nortetia.mathcommon.map_no.MapNo;
import com.nortetia.mathcommon.map_no.ResMapNo;

import java.util.ArrayList;

public class GstyMapNoActivity extends BaseActivity {
	ListView list;
	ArrayList<ResMapNo> data;

	@Override
	protected int setContentViewResId() {
		return R.layout.gsty_activity_map_no;
	}

	/**
	 * Left empty; all setup runs in onCreate after the base class call.
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarUtil.setFaiTitleBar(this, "国家基本比例尺地形图编号", 0, 0);
		// Both default to 0 when the extra is missing.
		double lon = getIntent().getDoubleExtra("lon", 0);
		double lan = getIntent().getDoubleExtra("lan", 0);
		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name") + "经度：" + new Angle(lon).toStringdfm("5") + " E" + "\n纬度：" + new Angle(lan).toStringdfm("5") + " N");
		MapNo map = new MapNo();
		ArrayList<ResMapNo> mapNos = map.getList(lon, lan);
		list = (ListView) findViewById(R.id.list);
		list.setAdapter(new CommonAdapter<ResMapNo>(this, mapNos, R.layout.gsty_list_item_mapno) {

			@Override
			public void convert(ViewHolder holder, ResMapNo resMapNo) {
				holder.setText(R.id.name, resMapNo.name.replace("地形图编号", ""));
				holder.setText(R.id.value, resMapNo.No);
				// Removes any " 0′ 0″" run so whole-degree angles show degrees only, then any
				// remaining " 0″" so whole-minute angles drop the seconds.
				holder.setText(R.id.tv_1, new Angle(resMapNo.B).toStringdfm().replace(" 0′ 0″", "").replace(" 0″", ""));
				holder.setText(R.id.tv_2, new Angle(resMapNo.L).toStringdfm().replace(" 0′ 0″", "").replace(" 0″", ""));
			}

		});
	}
}
