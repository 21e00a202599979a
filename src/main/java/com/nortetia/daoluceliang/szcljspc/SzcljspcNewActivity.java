/*
 * Lists the leveling-adjustment files stored in the "szcljspcls" table for one dlclid, and lets
 * the user create, rename, open or delete them. onCreate reads the dlclid from the launching
 * intent and wires the "new" dialog, and NormalModeAdapter loads the rows into the list. Tapping a
 * row opens an action dialog whose entries are drawn by listAdapter. Every change goes straight to
 * DlclDB and then reloads the adapter through refreshUI, and onResume rebuilds the adapter so the
 * list is re-read whenever the screen returns.
 */
package com.nortetia.daoluceliang.szcljspc;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.szcljspc.beans.SzcljspclsData;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SzcljspcNewActivity extends BaseActivity {
	/**
	 * Scope key for every query, insert and delete here; it is set once in onCreate from the
	 * "dlclid" extra.
	 */
	int dlcl_id;
	private NormalModeAdapter normalModeAdapter;
	private ListView normalModeList;

	@Override
	protected int setContentViewResId() {
		return R.layout.szcljspc_activity_new;
	}

	@Override
	protected void initView() {
		// The callback starts the after-sales screen only when the reported index equals 1; any
		// other index does nothing.
		setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() { @Override public void menuAdd(int index) { if(index==1) FaiApi.getInstance(SzcljspcNewActivity.this).startShouhouActivity(); } });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; if the "dlclid" key is absent, getInt returns 0
		// and the screen works with rows whose dlclid is 0.
		dlcl_id = this.getIntent().getExtras().getInt("dlclid");
		TitleBarUtil.setFaiTitleBar(SzcljspcNewActivity.this, "水准测量近似平差", 0, 0);
		((Button) findViewById(R.id.add_chat)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenu();
			}
		});

		normalModeList = (ListView) findViewById(R.id.normalProjectodeList);

		normalModeAdapter = new NormalModeAdapter(SzcljspcNewActivity.this);
		// initData must run before setAdapter, because getCount reads listItem and listItem stays
		// null until initData fills it.
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
		normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				normalModeAdapter.onClick(position);
			}
		});
		((Button) findViewById(R.id.btn_new)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog fxDialog = new Dialog(SzcljspcNewActivity.this, R.style.dialog);
				View fxPage = LayoutInflater.from(SzcljspcNewActivity.this).inflate(R.layout.szcljspc_dialog_new, null);
				final EditText et_gcmc = (EditText) fxPage.findViewById(R.id.et_1);

				Button btn_qx = (Button) fxPage.findViewById(R.id.btn2);
				btn_qx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fxDialog.dismiss();
					}
				});
				Button btn_xj = (Button) fxPage.findViewById(R.id.btn1);
				btn_xj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Only the emptiness test uses the trimmed text; the duplicate query and
						// the insert use the name exactly as typed, so "A " and "A" count as
						// different names.
						if(et_gcmc.getText().toString().trim().equals("")){
							Toast.makeText(SzcljspcNewActivity.this, "请输入文件名！", Toast.LENGTH_SHORT).show();
						} else{
							Cursor cursor;
							// A name counts as taken only when it already exists under the same
							// dlclid; a non-empty cursor blocks the insert and leaves the dialog
							// open.
							cursor = DlclDB.query(SzcljspcNewActivity.this, "szcljspcls", null, "name = ? and dlclid like ?", new String[]{
									"" + et_gcmc.getText().toString(), "" + dlcl_id}, null, null, "id");
							if(cursor.getCount() == 0){
								SzcljspclsData data = new SzcljspclsData();
								ContentValues values = new ContentValues();
								values.put("name", et_gcmc.getText().toString());
								// A new file starts with the JSON of a default SzcljspclsData,
								// with both end and type set to 0, and with a timestamp formatted
								// in local time.
								values.put("beans", new Gson().toJson(data, SzcljspclsData.class));
								values.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
								values.put("end", 0);
								values.put("dlclid", dlcl_id);
								values.put("type", 0);
								DlclDB.insert(SzcljspcNewActivity.this, "szcljspcls", values);
								Toast.makeText(SzcljspcNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								// The adapter is reloaded before the dialog closes, so the new row
								// shows at the top of the list, which is ordered by id descending.
								refreshUI();
								fxDialog.dismiss();
							} else{
								Toast.makeText(SzcljspcNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
							}
							cursor.close();
						}
					}
				});
				fxDialog.setContentView(fxPage);
				Display display = getWindowManager().getDefaultDisplay();
				Window dialogWindow = fxDialog.getWindow();
				android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// The dialog is sized to 90% of the display width, so a 1080-pixel-wide screen
				// gives a 972-pixel dialog; the height follows its content.
				lp.width = (int) (display.getWidth() * 0.9); // 宽度
				dialogWindow.setAttributes(lp);
				fxDialog.show();
			}
		});
	}

	/**
	 * Reloads the rows from the database into the existing adapter and redraws the list;
	 * exceptions are printed rather than thrown, so a failed reload leaves the old list on screen.
	 */
	public void refreshUI() {
		try {
			// refresh UI
			normalModeAdapter.initData();
			normalModeAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Replaces the adapter built in onCreate with a fresh one, so the list is re-read from the
		// database each time the activity comes to the foreground.
		normalModeAdapter = new NormalModeAdapter(SzcljspcNewActivity.this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Each entry in listItem holds one row's id, name, beans JSON, date, type and end, and list
	 * positions map directly to entries in listItem.
	 */
	class NormalModeAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> listItem;
		private ArrayList<String> ProjectNameList;
		private Context mContext = null;
		private LayoutInflater mInflater;

		public NormalModeAdapter(Context context) {
			super();
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Reads every row for dlclid, newest id first, and keeps only the first row seen for each
		 * name. For example, if ids 3 and 5 are both named "A", only id 5 is listed, because the
		 * ProjectNameList check skips the later, older row.
		 */
		public void initData() {
			listItem = new ArrayList<HashMap<String, Object>>();
			ProjectNameList = new ArrayList<String>();
			HashMap<String, Object> map;
			Cursor cursor;
			cursor = DlclDB.query(SzcljspcNewActivity.this, "szcljspcls", null, "dlclid = ?",
					new String[]{"" + dlcl_id}, null, null, "id desc");
			while(cursor.moveToNext()){
				String name = cursor.getString(cursor.getColumnIndex("name"));
				if(!ProjectNameList.contains(name)){
					map = new HashMap<String, Object>();
					map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
					map.put("name", cursor.getString(cursor.getColumnIndex("name")));
					map.put("beans", cursor.getString(cursor.getColumnIndex("beans")));
					map.put("date", cursor.getString(cursor.getColumnIndex("date")));
					map.put("type", cursor.getString(cursor.getColumnIndex("type")));
					map.put("end", cursor.getInt(cursor.getColumnIndex("end")));
					listItem.add(map);
					ProjectNameList.add(name);
				}
			}
			// This toast appears whenever a load finds no rows.
			if(listItem.size() == 0){
				Toast.makeText(SzcljspcNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
			}
			cursor.close();
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row map, so callers reach row data through
			// listItem, as onClick does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View iconViewTem, ViewGroup parent) {
			View view = iconViewTem;
			if(view == null){
				// A recycled row view is reused without inflating again, and all three text views
				// are rewritten each time, so no stale text remains.
				view = mInflater.inflate(R.layout.szcljspc_layout_new_listview, null);
			}
			final TextView tv_gcId = (TextView) view.findViewById(R.id.idProjectItem);
			final TextView tv_ProjectName = (TextView) view.findViewById(R.id.ListProjectProjectName);
			final TextView tv_date = (TextView) view.findViewById(R.id.ListProjectDate);
			// The number shown is the list position plus one, not the database id, so after a
			// delete the rows renumber themselves.
			tv_gcId.setText((position + 1) + ".");
			tv_ProjectName.setText(listItem.get(position).get("name").toString());
			tv_date.setText(listItem.get(position).get("date").toString());
			return view;
		}

		/**
		 * LocalPosition is captured by every handler in the dialog, so each action works on the
		 * map at that index in listItem at the time the handler runs.
		 */
		public void onClick(final int LocalPosition) {
			final Dialog gcDialog = new Dialog(SzcljspcNewActivity.this, R.style.dialogback);
			View view = (View) LayoutInflater.from(SzcljspcNewActivity.this).inflate(R.layout.szcljspc_dialog_gc, null);

			TextView tv_gcmc = (TextView) view.findViewById(R.id.tv_ti);
			tv_gcmc.setText("请选择对 [" + listItem.get(LocalPosition).get("name").toString() + "] 的操作：");
			Button btn_qx = (Button) view.findViewById(R.id.btn_qx);
			btn_qx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gcDialog.dismiss();
				}
			});

			ListView list_large = (ListView) view.findViewById(R.id.list_menu);
			String[] kcList = {
					"输入数据及计算",
					"修改文件信息",
					"删除文件",};
			ArrayList<HashMap<String, Object>> listItemBsd = new ArrayList<HashMap<String, Object>>();
			for(int i = 0; i < kcList.length; i++){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", kcList[i]);
				listItemBsd.add(map);
			}

			// The menu's item positions 0, 1 and 2 follow the order of kcList, and the switch
			// below relies on that order.
			list_large.setAdapter(new listAdapter(SzcljspcNewActivity.this, listItemBsd));
			list_large.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					gcDialog.dismiss();
					// The stored beans JSON is parsed up front. Only the rename branch uses it, to
					// write the same data back together with the new name.
					SzcljspclsData szcljspclsData = new Gson().fromJson(listItem.get(LocalPosition).get("beans").toString(), SzcljspclsData.class);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					switch(position){
						case 0:
							// Opens SzcljspcMainActivity with the row's database id as the "id"
							// extra.
							bundle.putInt("id",Integer.parseInt(listItem.get(LocalPosition).get("id").toString()));
							intent.setClass(SzcljspcNewActivity.this, SzcljspcMainActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							break;
						case 1:
							final Dialog fxDialog = new Dialog(SzcljspcNewActivity.this, R.style.dialog);
							View fxPage = LayoutInflater.from(SzcljspcNewActivity.this).inflate(R.layout.szcljspc_dialog_new, null);
							TextView title = (TextView) fxPage.findViewById(R.id.tit);
							title.setText("修改文件信息");
							final EditText et_gcmc = (EditText) fxPage.findViewById(R.id.et_1);
							et_gcmc.setText(listItem.get(LocalPosition).get("name").toString());
							Button btn_qx = (Button) fxPage.findViewById(R.id.btn2);
							btn_qx.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									fxDialog.dismiss();
								}
							});
							Button btn_xj = (Button) fxPage.findViewById(R.id.btn1);
							btn_xj.setText("修改");
							btn_xj.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if(et_gcmc.getText().toString().trim().equals("")){
										Toast.makeText(SzcljspcNewActivity.this, "请输入文件名！", Toast.LENGTH_SHORT).show();
									} else{
										Cursor cursor;
										// The "id != ?" clause excludes the row being edited, so
										// saving under its current name is allowed, while a name
										// used by another row under this dlclid is rejected.
										cursor = DlclDB.query(SzcljspcNewActivity.this, "szcljspcls", null,
												"name = ? and id != ? and dlclid like ?", new String[]{
														"" + et_gcmc.getText().toString(),"" + listItem.get(LocalPosition).get("id").toString(),"" + dlcl_id}, null, null, "id");
										if(cursor.getCount() == 0){
											ContentValues values = new ContentValues();
											values.put("name", et_gcmc.getText().toString());
											values.put("beans", new Gson().toJson(szcljspclsData, SzcljspclsData.class));
											// Only name and beans are rewritten; date, end and
											// type keep their stored values.
											DlclDB.update(SzcljspcNewActivity.this, "szcljspcls", values, "id=?", new String[]{""
													+ listItem.get(LocalPosition).get("id").toString()});
											Toast.makeText(SzcljspcNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
											refreshUI();
											fxDialog.dismiss();
										} else{
											Toast.makeText(SzcljspcNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
										}
										cursor.close();
									}
								}
							});
							fxDialog.setContentView(fxPage);
							Display display = getWindowManager().getDefaultDisplay();
							Window dialogWindow = fxDialog.getWindow();
							android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
							lp.width = (int) (display.getWidth() * 0.9); // 宽度
							dialogWindow.setAttributes(lp);
							fxDialog.show();
							break;
						case 2:
							// 弹窗询问
							ContextUtils.showTsDialog(SzcljspcNewActivity.this, "警告", "确定删除【" + listItem.get(LocalPosition).get("name").toString() + "】文件？",
									"取消", "确定", null, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Rows are matched by name within this dlclid.
											DlclDB.delete(SzcljspcNewActivity.this, "szcljspcls", "name = ? and dlclid like ?", new String[]{""
													+ listItem.get(LocalPosition).get("name").toString(), "" + dlcl_id});
											refreshUI();
										}
									});
							break;
					}
				}
			});
			Display display = getWindowManager().getDefaultDisplay();
			// The action dialog is 90% of the display width and fills the height, set through the
			// layout params passed to setContentView instead of through window attributes.
			gcDialog.setContentView(view, new ViewGroup.LayoutParams((int) (display.getWidth() * 0.9), WindowManager.LayoutParams.MATCH_PARENT));
			gcDialog.show();
		}
	}

	/**
	 * Draws the plain text rows of the action dialog; each item map holds only a "name" string.
	 */
	class listAdapter extends BaseAdapter {
		private Context mContext = null;
		private ArrayList<HashMap<String, Object>> list;
		private LayoutInflater mInflater;

		public listAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
			super();
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View iconViewTem, ViewGroup parent) {
			View view = iconViewTem;
			if(view == null){
				// The row view is inflated only when no recycled view is supplied, and its text is
				// always reset from the list entry at the given position.
				view = mInflater.inflate(R.layout.szcljspc_dialog_gc_list, null);
			}
			TextView textView = (TextView) view.findViewById(R.id.text1);
			textView.setText(list.get(position).get("name").toString());
			return view;
		}
	}

}
