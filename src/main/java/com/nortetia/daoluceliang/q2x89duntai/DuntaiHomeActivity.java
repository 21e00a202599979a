/*
 * Home grid for one pier/culvert project. It reads the "id" and "dlclid" extras, puts the project
 * name from DuntailsBean in the title and shows two icons. Tapping the first opens DuntaiActivity
 * for data input and tapping the second opens ResultDuntaiActivity, each passed both ids. The
 * layout comes from setContentViewResId, and initView and initData are empty, so all setup happens
 * in onCreate.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.CommonAdapterDaolu;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;

import java.util.ArrayList;
import java.util.List;

/**
 * 墩台/涵洞home界面
 */
public class DuntaiHomeActivity extends BaseActivity{
	int xm_id;// 项目id
	GridView icons;// 图标
	/**
	 * Not used here itself, only passed on so the next screen gets the same value.
	 */
	int dlcl_id;
	
	class IconItem{// 显示图标
		int id;
		public IconItem(int id){
			this.id = id;
		}
	}
	/**
	 * List order is grid position: index 0 is the input icon and index 1 is the results icon, as
	 * onItemClick expects.
	 */
	List<IconItem> data = new ArrayList<>();
	
	@Override
	protected int setContentViewResId() {
		return R.layout.q2x9_activity_home;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		xm_id = bundle.getInt("id");
		dlcl_id = bundle.getInt("dlclid");
		
		TitleBarUtil.setFaiTitleBar(this,
				"墩台/涵洞坐标计算"+" [" +DuntailsBean.get(xm_id,this).xm_name+"]", 0, 0);

		icons = (GridView) findViewById(R.id.grid_icon);
		
		data.add(new IconItem(R.drawable.dlcl_dthdzxcs));
		data.add(new IconItem(R.drawable.dlcl_duntaijisuan));
		
		icons.setAdapter(new CommonAdapterDaolu<IconItem>(this,data,R.layout.dlcl_grid_item_icon) {
			@Override
			public void convert(ViewHolderDaolu helper, IconItem item, int position) {// 显示图标
				// Each cell shows only the drawable whose id the IconItem holds.
				helper.setImageResource(R.id.image_item, item.id);
			}
		});
		
		icons.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//单击跳转
				Intent intent = new Intent();
				
				Bundle bundle = new Bundle();
				bundle.putInt("id", xm_id);
				// Both ids are forwarded unchanged so the opened screen loads the same record.
				bundle.putInt("dlclid", dlcl_id);
				
				// The grid has two items, so only positions 0 and 1 can occur here.
				if(position==0)
					intent.setClass(DuntaiHomeActivity.this, DuntaiActivity.class);
				else if(position==1)
					intent.setClass(DuntaiHomeActivity.this, ResultDuntaiActivity.class);
				
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
}
