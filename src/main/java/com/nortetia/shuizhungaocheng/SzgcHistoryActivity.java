/*
 * Lists the saved levelling records in table "szgcls". Each row keeps a SzgcBean as JSON in
 * "beans", plus an id and a first-date column. listsql rebuilds the shared listitems list from a
 * query and attaches a new RecordAdapter. The search button filters on the JSON text. A long press
 * offers either a detail dialog or deletion by row id. Back clears an active search before it
 * leaves the screen, and the export button hands off to SzgcExcel.
 */
package com.nortetia.shuizhungaocheng;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.SqliteUtil;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.java.util.TimeUtils;
import com.nortetia.shuizhungaocheng.bean.SzgcBean;
import com.nortetia.shuizhungaocheng.db.SzgcDB;
import com.nortetia.shuizhungaocheng.excel.SzgcExcel;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class SzgcHistoryActivity extends Activity {
	
	ListView listView;
	EditText searchKeywordET ;
	Button searchBtn ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.szgc_history);
		
		// findViews must run before listsql, because listsql sets the adapter on listView.
		findViews();
		listsql("");
		addListeners();
		//友盟推送
		PushAgent.getInstance(this).onAppStart();
		TitleBarUtil.setFaiTitleBar(this, "水准高程历史", 0, 0);
		ContextUtils.showToast(this, "长按 查看、删除，搜索关键字");
	}
	protected void findViews() {
		listView = (ListView) findViewById(R.id.listview);
		searchKeywordET	= (EditText) findViewById(R.id.search_keyword);
		searchBtn = (Button) findViewById(R.id.btn_search);
	}

	protected void addListeners() {
	
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty field lists every record.
				if(searchKeywordET.getText().toString().length()>0){
					listsql(searchKeywordET.getText().toString());
				}else{
					listsql("");
				}
			}
		});
		Button sz_dc = (Button) findViewById(R.id.btn_dc);
		sz_dc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SzgcExcel.initExcelALL(SzgcHistoryActivity.this);
			}
		});
		
		// The array order fixes the meaning of which in the dialog below: 0 shows details, 1
		// deletes.
		final String arrayFruit[]={"查看","删除"};
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {
				/** 弹出选择框 选择 */
				AlertDialog dialog = new AlertDialog.Builder(
						SzgcHistoryActivity.this)
						.setItems(arrayFruit,
								new DialogInterface.OnClickListener() {
									public void onClick(
                                            DialogInterface dialog,
                                            int which) {
										// which是你选择条目的位置，从零开始
										if (which == 0) {
											String result = "";
											// position + 1 gives the same 1-based station
											// numbering as the list rows.
											result += position
													+ 1
													+ " 测站"
													+ listitems.get(position).czh
													+ " "
													+ TimeUtils.getStringDate(listitems
															.get(position).FirstTime)
													+ "\n";
											result += "后视点高程:"
													+ listitems.get(position).houshiH
													+ "m, 后视中丝:"
													+ listitems.get(position).houshizs
													+ "m\n";
											for (int i = 0; i < listitems
													.get(position).qianshizs
													.size(); i++) {
												// Height difference is backsight middle wire minus
												// this foresight, and elevation is the backsight
												// point height plus that difference. For example,
												// 10.0 + 1.5 − 1.2 gives a difference of 0.3 and an
												// elevation of 10.3. Both values pass through
												// DoubleUtil before they are shown.
												result += "前视:中丝="
														+ listitems.get(position).qianshizs
																.get(i)
														+ "m,高差="
														+ DoubleUtil.killling(DoubleUtil
																.round(listitems
																		.get(
																				position).houshizs
																		- listitems
																				.get(position).qianshizs
																				.get(
																						i),
																		4, 4))
														+ "m,高程="
														+ DoubleUtil.killling(DoubleUtil
																.round(listitems
																		.get(
																				position).houshiH
																		+ listitems
																				.get(position).houshizs
																		- listitems
																				.get(position).qianshizs
																				.get(
																						i),
																		4, 4))
														+ "m\n";
											}
											ContextUtils.showDialog(
													SzgcHistoryActivity.this,
													result, null);
										} else if (which == 1) {
											
											// Deletes by the database id stored on the bean, not
											// by list position. The reload after it is unfiltered,
											// even though any search text stays in the field.
											String[] whereValue={listitems.get(position).id+""};
											SqliteUtil.delete(SzgcDB.getDB(SzgcHistoryActivity.this).sDB,
													"szgcls","id=?",whereValue);
											ContextUtils.showToast(
													SzgcHistoryActivity.this,
													"删除成功");
											listsql("");
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
				// Returning true consumes the long press.
				return true;
			}
		});
	}
	RecordAdapter recordAdapter;
	/**
	 * The same list object is handed to each adapter, and listsql clears and refills it in place.
	 */
	List<SzgcBean> listitems = new ArrayList<SzgcBean>();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//back按钮
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The first back press with search text clears the filter and reloads. Only a press
			// with an empty field falls through to the default back behaviour.
			if(searchKeywordET.getText().toString().length()>0){
				searchKeywordET.setText("");
				listsql("");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	public void listsql(String a){
		// Cleared first so that repeated searches do not add to old results.
		listitems.clear();
		String sql;
		if(a.equals("")){
			sql = "select * from szgcls order by id desc";
		}else{
			// 转义单引号，防止关键字破坏 SQL 语句
			sql ="select * from szgcls where beans like '%"+a.replace("'", "''")+"%'  order by id desc";
		}
		Cursor mCursor = SqliteUtil.query(SzgcDB.getDB(this).sDB, sql);
		while (mCursor.moveToNext()) {
			String temp = mCursor.getString(mCursor.getColumnIndex("beans"));
			SzgcBean bean = new Gson().fromJson(temp,SzgcBean.class);
			// id and FirstTime come from their own columns and overwrite whatever the JSON held.
			bean.id = mCursor.getInt(mCursor.getColumnIndex("id"));
			bean.FirstTime= mCursor.getLong(mCursor.getColumnIndex("firstdate"));
			listitems.add(bean);
		}
		mCursor.close();
		// A new adapter is made on every reload, so the view always shows the current contents of
		// listitems.
		recordAdapter = new RecordAdapter(this, listitems);
		listView.setAdapter(recordAdapter);
	}

	public class RecordAdapter extends BaseAdapter {

		Context context;
		LayoutInflater listContainer; // 视图容器
		List<SzgcBean> listitems;

		public RecordAdapter(Context context, List<SzgcBean> items) {
			this.context = context;
			listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
			listitems = items;
		}

		@Override
		public int getCount() {
			// 返回数据集的大小
			return listitems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean, so any code that needs the record must index
			// listitems.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, but both TextViews are always set below, so a reused row never
			// keeps stale text.
			if (convertView == null) {
				convertView = listContainer.inflate(R.layout.szgc_history_item,null);
			}
			// Uses the same formulas as the detail dialog, so the row text and the dialog agree.
			String pinghouming = "后视点高程=" + listitems.get(position).houshiH + "m, 后视中丝="+ listitems.get(position).houshizs + "m";
			for (int i = 0; i < listitems.get(position).qianshizs.size(); i++) {
				pinghouming +="\n前视:中丝="+ listitems.get(position).qianshizs.get(i)
								+ "m,高差=" + DoubleUtil.killling(DoubleUtil.round(listitems.get(position).houshizs- listitems.get(position).qianshizs.get(i),4, 4))
								+ "m,高程=" + DoubleUtil.killling(DoubleUtil.round(listitems.get(position).houshiH+ listitems.get(position).houshizs- listitems.get(position).qianshizs.get(i),4, 4))
								+ "m";
			}
			TextView name = (TextView) convertView.findViewById(R.id.no);
			TextView date = (TextView) convertView.findViewById(R.id.tv_time);
			
			name.setText((position + 1 )+" 测站"+listitems.get(position).czh+" "+TimeUtils.getStringDate(listitems.get(position).FirstTime));
			date.setText(pinghouming);

			return convertView;
		}
	}		
	@Override
	public void onResume() {
		super.onResume();// 相当于保留了默认行为
		// Paired with onPause so that usage time is measured only while the screen is in front.
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	public void onPause() {
		super.onPause();// 相当于保留了默认行为
		MobclickAgent.onPause(this);
	}
}
