package com.nortetia.jianzhuceliang;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.jianzhuceliang.db.FzDB;
import com.nortetia.jianzhuceliang.db.MyDB;

/**
 * The construction survey app's home (opened by FaiApi.startHomeActivity): opens the app's
 * databases and lists its tools — batch forward and inverse calculation, coordinate check, my
 * points. WIDTH and HIGHT hold the screen size in pixels for the tool screens.
 */
public class JzclMainActivity extends BaseActivity {

	public static int WIDTH, HIGHT;

	/** The list positions below follow this order. */
	static final String[] ITEMS = { "正算（批量）", "反算（批量）", "坐标检校", "我的项目" };

	@Override
	protected int setContentViewResId() {
		return R.layout.jzcl_activity_main;
	}

	@Override
	protected void initView() {
		setmOnMenuCallback(new String[] { "售后与服务" }, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int index) {
				if (index == 1) {
					FaiApi.getInstance(JzclMainActivity.this).startShouhouActivity();
				}
			}
		});
		TitleBarUtil.setHomeTitle(this, 4, "建筑测量Pro", 0, 0, null, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WIDTH = metrics.widthPixels;
		HIGHT = metrics.heightPixels;
		MyDB.getDB(this);
		FzDB.getDB(this);

		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ITEMS));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				if (position == 0 || position == 1) {
					// style 1 forward, 2 inverse
					intent.setClass(JzclMainActivity.this, BatchActivity.class);
					intent.putExtra("style", position + 1);
				} else if (position == 2) {
					intent.setClass(JzclMainActivity.this, ZuobiaojianjiaoCountActivity.class);
				} else {
					intent.setClass(JzclMainActivity.this, WdxmCountActivity.class);
				}
				startActivity(intent);
			}
		});
	}
}
