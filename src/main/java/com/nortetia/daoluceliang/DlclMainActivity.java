/*
 * Home screen for one record chosen by the "dlclid" extra. The title shows that record's xmqc, and
 * the title-bar buttons open the menu or QzyMainActivity. A GridView of 15 icon tiles starts one
 * tool activity per tile. Each launch carries the same dlclid, so every tool works on the same
 * record. The order in which tiles are added to data must match the position branches in the click
 * listener.
 */
package com.nortetia.daoluceliang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.nortetia.bluetooh2qzy.QzyMainActivity;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.adapter.CommonAdapter;
import com.nortetia.common.adapter.ViewHolder;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.dxpc.DxpcNewActivity;
import com.nortetia.daoluceliang.dxypqx.DxypqxNewActivity;
import com.nortetia.daoluceliang.gauss.GstyNewActivity;
import com.nortetia.daoluceliang.gpszd.GpszdNewActivity;
import com.nortetia.daoluceliang.hfjh.HfjhNewActivity;
import com.nortetia.daoluceliang.huanqubanjing.HQBJMainActivity;
import com.nortetia.daoluceliang.q2x8.Q2x8NewActivity;
import com.nortetia.daoluceliang.q2x89duntai.DuntaiNewActivity;
import com.nortetia.daoluceliang.q2x89luji.LujiZhuDianActivity;
import com.nortetia.daoluceliang.q2x89suidao.SuidaoNewActivity;
import com.nortetia.daoluceliang.q2x9.Q2x9NewActivity;
import com.nortetia.daoluceliang.qtzp.QtzpNewActivity;
import com.nortetia.daoluceliang.szcljspc.SzcljspcNewActivity;
import com.nortetia.daoluceliang.xiaogongju.XGJHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class DlclMainActivity extends BaseActivity{
	GridView icons;
	int dlcl_id;
	@Override
	protected int setContentViewResId() {
		return R.layout.dlcl_activity_main;
	}
	
	
	@Override
	protected void initView() {
		// One menu entry is registered, and the callback acts only when index is 1, opening the
		// after-sales screen through FaiApi.
		setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int index) {
				if(index==1){
					FaiApi.getInstance(DlclMainActivity.this).startShouhouActivity();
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
		dlcl_id = getIntent().getExtras().getInt("dlclid");
		// dlcl_id must already be read before this line, since the title is built from the record
		// it selects.
		TitleBarUtil.setHomeTitle(this, 6, "道路测量["+ DlcllsBean.get(dlcl_id,this).xmqc+"]", 0, 0
				, null,null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenu();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The QzyMainActivity launch passes only tztype 1 and no dlclid.
						bundle.putInt("tztype", 1);
						intent.putExtras(bundle);
						intent.setClass(DlclMainActivity.this, QzyMainActivity.class);
						startActivity(intent);
					}
		});
		DlclDB.getDB(this);
		icons = (GridView)findViewById(R.id.grid_icon);
		// The add order fixes the grid positions, from position 0 here to position 14 with the
		// last icon. Inserting or moving a tile shifts every branch in onItemClick below it.
		data.add(new IconItem(R.drawable.dlcl_q2x8jiaodianfa));
		data.add(new IconItem(R.drawable.dlcl_q2x9xianyuanfa));
		data.add(new IconItem(R.drawable.dlcl_xmgxsj));
		data.add(new IconItem(R.drawable.q2x9_suidaochaoqianwa));
		data.add(new IconItem(R.drawable.q2x9_duntaizhuangji));
		data.add(new IconItem(R.drawable.dlcl_danxianyuan));
		data.add(new IconItem(R.drawable.dlcl_hqbjjsq));
		data.add(new IconItem(R.drawable.dlcl_gaositouying));
		data.add(new IconItem(R.drawable.dlcl_qiaotaizhuipo));
		data.add(new IconItem(R.drawable.dlcl_daoxianpingcha));
		data.add(new IconItem(R.drawable.dlcl_houfangjiaohui));
		data.add(new IconItem(R.drawable.dlcl_shuizhunceliang));
		data.add(new IconItem(R.drawable.dlcl_xiaogongju));
		data.add(new IconItem(R.drawable.dlcl_gpszhaodian));
		data.add(new IconItem(R.drawable.dlcl_shezhi));

		// Each cell only shows the drawable stored in its IconItem.
		icons.setAdapter(new CommonAdapter<IconItem>(this, data, R.layout.dlcl_grid_item_icon) {
			@Override
			public void convert(ViewHolder holder, IconItem item) {
				holder.setImageResource(R.id.image_item, item.id);
			}
		});

		icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Every tile receives the record id under the same key that this activity itself
				// reads.
				bundle.putInt("dlclid", dlcl_id);
				intent.putExtras(bundle);
				if (position == 0) {// 角点法
					intent.setClass(DlclMainActivity.this,Q2x8NewActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 1) {// 线元法
					intent.setClass(DlclMainActivity.this, Q2x9NewActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 2) {
					intent.setClass(DlclMainActivity.this, LujiZhuDianActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 3) {// 隧道超欠挖
					intent.setClass(DlclMainActivity.this, SuidaoNewActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 4) {// 墩台桩基
					intent.setClass(DlclMainActivity.this, DuntaiNewActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 5) {
					intent.setClass(DlclMainActivity.this, DxypqxNewActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 6) {
					intent.setClass(DlclMainActivity.this,HQBJMainActivity.class);
					DlclMainActivity.this.startActivity(intent);
				 } else if(position==7){
					 intent.setClass(DlclMainActivity.this, GstyNewActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position ==8) {
                   intent.setClass(DlclMainActivity.this, QtzpNewActivity.class);
                   DlclMainActivity.this.startActivity(intent);
				} else if (position == 9) {
					intent.setClass(DlclMainActivity.this,DxpcNewActivity.class);
					bundle.putInt("classtype",0);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 10) {
					intent.setClass(DlclMainActivity.this, HfjhNewActivity.class);
					DlclMainActivity.this.startActivity(intent);
				} else if (position == 11) {// 水准测量
					intent.setClass(DlclMainActivity.this, SzcljspcNewActivity.class);
					DlclMainActivity.this.startActivity(intent);

				} else if(position==12){
                    intent.setClass(DlclMainActivity.this, XGJHomeActivity.class);
                    DlclMainActivity.this.startActivity(intent);
				} else if(position==13){
                    intent.setClass(DlclMainActivity.this, GpszdNewActivity.class);
                    DlclMainActivity.this.startActivity(intent);
				} else if (position == 14) {// 设置
					// Position 14 opens nothing and only shows a short toast.
					Toast.makeText(DlclMainActivity.this, "完善中，近期发布", Toast.LENGTH_SHORT).show();
				}
			}

		});

	}
	
	/**
	 * It is filled at declaration time, so the list already exists when onCreate appends the
	 * tiles.
	 */
	List<IconItem> data = new ArrayList<IconItem>();		
	
	
	/**
	 * Holds only a drawable resource id, which convert() shows in the grid cell.
	 */
	class IconItem {
		int id;
		public IconItem(int id) {
			this.id = id;
		}
		
	}
	
}
