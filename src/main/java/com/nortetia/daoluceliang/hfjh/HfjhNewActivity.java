/*
 * Shows the survey records from table "hfjhls" that belong to one parent id taken from the
 * launching intent, and lets the user create, open, export, rename or delete them.
 * NormalModeAdapter reads the rows into a list of maps, and both the activity's dialogs and its
 * own tap menu index into that list. Each change to the table is followed by refreshUI, which
 * re-reads the rows so the list matches the database. listAdapter only draws the four menu entries
 * in the tap dialog.
 */
package com.nortetia.daoluceliang.hfjh;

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
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.hfjh.beans.HfjhlsData;
import com.nortetia.daoluceliang.hfjh.excel.HfjhExcel;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * dlcl_id is the parent id that every query, insert and launch in this screen is scoped to.
 */
public class HfjhNewActivity extends BaseActivity {
	private ListView normalModeList;
	private NormalModeAdapter normalModeAdapter;
	int dlcl_id;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建数据库
		DlclDB.getDB(this);
		// getInt returns 0 when the "dlclid" key is absent, so a missing key silently scopes the
		// screen to id 0; the intent must still carry an extras bundle.
		dlcl_id = getIntent().getExtras().getInt("dlclid");

		TitleBarUtil.setFaiTitleBar(this, "后方交会", 0, 0);
		Button add_chat = (Button) findViewById(R.id.add_chat);
		add_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showMenu();
			}
		});

		// 添加ListView
		normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
		// The list is built here and built again in onResume, which replaces the adapter with a
		// fresh one that re-reads the table.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
		normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row's position in listItem, which NormalModeAdapter.onClick uses to
				// pick the record.
				normalModeAdapter.onClick(arg2);

			}
		});

		Button btn_new = (Button) findViewById(R.id.btn_new);
		btn_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog fxDialog = new Dialog(HfjhNewActivity.this, R.style.dialog);
				View view = LayoutInflater.from(HfjhNewActivity.this).inflate(R.layout.hfjh_dialog_new, null);

				final EditText et_gcmc = (EditText) view.findViewById(R.id.et_1);

				Button btn_qx = (Button) view.findViewById(R.id.btn2);
				btn_qx.setOnClickListener(new View.OnClickListener() {
					public void onClick(View Cl_view) {
						fxDialog.dismiss();
					}
				});

				Button btn_ok = (Button) view.findViewById(R.id.btn1);
				btn_ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View Cl_view) {
						// Only whitespace-only names are rejected; the stored name below is the
						// untrimmed text.
						if (et_gcmc.getText().toString().trim().equals("")) {
							Toast.makeText(HfjhNewActivity.this, "请输入后交点名！", Toast.LENGTH_SHORT).show();
						} else {
							// A name counts as a duplicate only inside the same dlcl_id; LIKE
							// without wildcards compares the id string as a whole value.
							Cursor cursor = DlclDB.query(HfjhNewActivity.this, "hfjhls", null, "name = ? and dlclid like ?",
									new String[] {et_gcmc.getText().toString(), dlcl_id + ""}, null, null, "id");
							if (cursor.getCount() == 0) {
								// A new record starts from a default HfjhlsData serialized to JSON
								// in the "beans" column, so later readers can always parse it
								// back.
								HfjhlsData lsData = new HfjhlsData();
								String beans = new Gson().toJson(lsData, HfjhlsData.class);

								ContentValues values = new ContentValues();
								values.put("name", et_gcmc.getText().toString());
								values.put("beans", beans);
								SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
								String date = sDateFormat.format(System.currentTimeMillis());
								values.put("date", date);
								// New rows start with end and type set to 0.
								values.put("end", 0);
								values.put("dlclid", dlcl_id);
								values.put("type", 0);
								DlclDB.insert(HfjhNewActivity.this, "hfjhls", values);
								Toast.makeText(HfjhNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								// The list is re-read before dismissing, so the new row appears at
								// the top because the query orders by id descending.
								refreshUI();
								fxDialog.dismiss();
							} else
								Toast.makeText(HfjhNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
							// The cursor is closed on both the insert and the duplicate path.
							cursor.close();
						}
					}
				});
				fxDialog.setContentView(view);
				Display display = getWindowManager().getDefaultDisplay();
				Window dialogWindow = fxDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度随内容
				// The dialog takes 90% of the screen width, for example 972 px on a 1080 px wide
				// display.
				lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
				dialogWindow.setAttributes(lp);
				fxDialog.show();
			}
		});

	}

	/**
	 * Re-reads the table into the existing adapter and redraws; any exception is only printed,
	 * leaving the old list on screen.
	 */
	public void refreshUI() {
		try {
			normalModeAdapter.initData();
			normalModeAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is set on each resume, so edits made in HfjhMainActivity show up when the
		// user returns.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int setContentViewResId() {
		return R.layout.hfjh_activity_new;
	}

	@Override
	protected void initView() {
		String[] str0 = {"售后与服务"};
		// Registers one menu entry; a callback with position 1 opens the after-sales screen and
		// other positions do nothing.
		setmOnMenuCallback(str0, new FaiApi.OnMenuCallback() {

			@Override
			public void menuAdd(int position) {

				if (position == 1) {
					FaiApi.getInstance(HfjhNewActivity.this).startShouhouActivity();

				}

			}

		});

	}

	/**
	 * Holds one map per displayed record with keys id, name, beans, date, type and end; positions
	 * in listItem match list positions.
	 */
	class NormalModeAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater mInflater;
		ArrayList<HashMap<String, Object>> listItem;
		/**
		 * Names already added, used to keep only one row per name.
		 */
		private ArrayList<String> ProjectNameList;

		public NormalModeAdapter(Context mcontext) {
			this.mContext = mcontext;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Rebuilds both lists from scratch, so calling it twice never duplicates rows.
		 */
		public void initData() {
			listItem = new ArrayList<HashMap<String, Object>>();
			ProjectNameList = new ArrayList<String>();
			// Rows come newest first, so when several rows share a name the one with the highest
			// id is kept and older ones are skipped.
			Cursor cursor = DlclDB.query(HfjhNewActivity.this, "hfjhls", null, "dlclid = ?", new String[] {dlcl_id + ""}, null, null, "id desc");
			while (cursor.moveToNext()) {
				boolean isok = true;
				String filename = cursor.getString(cursor.getColumnIndex("name"));
				for (int j = 0; j < ProjectNameList.size(); j++) {
					// contains checks the whole list, so a name seen before marks the row as
					// skipped.
					if (ProjectNameList.contains(filename)) {
						isok = false;
						break;
					}
				}
				if (isok) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
					map.put("name", cursor.getString(cursor.getColumnIndex("name")));
					map.put("beans", cursor.getString(cursor.getColumnIndex("beans")));
					map.put("date", cursor.getString(cursor.getColumnIndex("date")));
					map.put("type", cursor.getString(cursor.getColumnIndex("type")));
					map.put("end", cursor.getInt(cursor.getColumnIndex("end")));
					listItem.add(map);
					ProjectNameList.add(filename);
				}
			}
			// An empty result only shows a hint; the adapter then reports zero rows.
			if (listItem.size() == 0) {
				Toast.makeText(HfjhNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
			}
			cursor.close();
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the map, so callers must read listItem
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/* 显示列表中的一项 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				// Rows are inflated only when no recycled view is offered; the texts are reset
				// every time, so reuse shows the current record.
				v = mInflater.inflate(R.layout.hfjh_layout_new_listview, null);
			}

			TextView idProjectItem = (TextView) v.findViewById(R.id.idProjectItem);
			TextView ListProjectName = (TextView) v.findViewById(R.id.ListProjectProjectName);
			TextView ListProjectDate = (TextView) v.findViewById(R.id.ListProjectDate);
			// Numbers are 1-based for display: position 0 shows "1.".
			idProjectItem.setText((position + 1) + ".");
			ListProjectName.setText(listItem.get(position).get("name").toString());
			ListProjectDate.setText(listItem.get(position).get("date").toString());
			return v;
		}

		/* 在显示的ListProjectode点击时执行 */
		public void onClick(final int LocalPosition) {
			final Dialog gcDialog = new Dialog(HfjhNewActivity.this, R.style.dialogback);
			View view = LayoutInflater.from(HfjhNewActivity.this).inflate(R.layout.hfjh_dialog_gc, null);
			TextView tv_ti = (TextView) view.findViewById(R.id.tv_ti);
			tv_ti.setText("请选择对 [" + listItem.get(LocalPosition).get("name").toString() + "] 的操作：");
			Button btn_qx = (Button) view.findViewById(R.id.btn_qx);
			btn_qx.setOnClickListener(new View.OnClickListener() {
				public void onClick(View Cl_view) {
					gcDialog.dismiss();
				}
			});

			final ListView menuList = (ListView) view.findViewById(R.id.list_menu);
			// The order of these labels fixes the case numbers in the switch below: 0 open, 1
			// export, 2 rename, 3 delete.
			String[] s = {"输入数据及计算", "导出文件Excel 成果文件", "修改文件信息", "删除文件"};
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < s.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", s[i]);
				list.add(map);
			}

			listAdapter adapter = new listAdapter(HfjhNewActivity.this, list);
			menuList.setAdapter(adapter);
			menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					gcDialog.dismiss();
					// Every branch works on a fresh parse of the stored JSON, with hjdm filled
					// from the row's name before use.
					HfjhlsData lsData = new Gson().fromJson(listItem.get(LocalPosition).get("beans").toString(), HfjhlsData.class);
					lsData.hjdm = listItem.get(LocalPosition).get("name").toString();
					Intent ToeachotherDatabaseIntent = new Intent();
					Bundle bundle1 = new Bundle();
					switch (position) {
					case 0:
						// The main screen gets the row id and the parent id and loads the record
						// itself.
						bundle1.putInt("id", Integer.parseInt(listItem.get(LocalPosition).get("id").toString()));
						bundle1.putInt("dlclid", dlcl_id);
						ToeachotherDatabaseIntent.setClass(HfjhNewActivity.this, HfjhMainActivity.class);
						ToeachotherDatabaseIntent.putExtras(bundle1);
						startActivity(ToeachotherDatabaseIntent);
						break;
					case 1:
						// Results are computed on the parsed data right before export, so the
						// stored JSON does not need to hold computed values.
						lsData.hfjh.calculate();
						// The export also receives the parent bean looked up by dlcl_id and the
						// file name used for the output.
						HfjhExcel.initExcelALL(HfjhNewActivity.this, lsData, DlcllsBean.get(dlcl_id, HfjhNewActivity.this),
								listItem.get(LocalPosition).get("name").toString());
						break;
					case 2:
						final Dialog fxDialog = new Dialog(HfjhNewActivity.this, R.style.dialog);
						View dialogView = LayoutInflater.from(HfjhNewActivity.this).inflate(R.layout.hfjh_dialog_new, null);
						((TextView) dialogView.findViewById(R.id.tit)).setText("修改文件信息");
						final EditText et_gcmc = (EditText) dialogView.findViewById(R.id.et_1);
						et_gcmc.setText(listItem.get(LocalPosition).get("name").toString());
						Button btn_qx = (Button) dialogView.findViewById(R.id.btn2);
						btn_qx.setOnClickListener(new View.OnClickListener() {
							public void onClick(View Cl_view) {
								fxDialog.dismiss();
							}
						});

						Button btn_ok = (Button) dialogView.findViewById(R.id.btn1);
						btn_ok.setText("修改");
						btn_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View Cl_view) {
								if (et_gcmc.getText().toString().trim().equals("")) {
									Toast.makeText(HfjhNewActivity.this, "请输入后交点名！", Toast.LENGTH_SHORT).show();
								} else {
									// The duplicate check skips the record's own id, so saving an
									// unchanged name is allowed.
									Cursor cursor = DlclDB.query(HfjhNewActivity.this, "hfjhls", null,
											"name = ? and id != ? and dlclid like ?",
											new String[] {et_gcmc.getText().toString(), listItem.get(LocalPosition).get("id").toString(), dlcl_id + ""}, null, null, "id");
									if (cursor.getCount() == 0) {
										ContentValues values = new ContentValues();
										values.put("name", et_gcmc.getText().toString());
										// The name and the re-serialized beans are written in one
										// update keyed by id.
										values.put("beans", new Gson().toJson(lsData, HfjhlsData.class));
										DlclDB.update(HfjhNewActivity.this, "hfjhls", values, "id=?",
												new String[] {listItem.get(LocalPosition).get("id").toString()});
										Toast.makeText(HfjhNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
										refreshUI();
										fxDialog.dismiss();
									} else
										Toast.makeText(HfjhNewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
									cursor.close();
								}
							}
						});
						fxDialog.setContentView(dialogView);
						Display display = getWindowManager().getDefaultDisplay();
						Window dialogWindow = fxDialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度随内容
						lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
						dialogWindow.setAttributes(lp);
						fxDialog.show();

						break;
					case 3:
						// Deletion happens only after the user confirms in the second button;
						// cancelling leaves the row untouched.
						ContextUtils.showTsDialog(HfjhNewActivity.this, "警告", "确定删除【" + listItem.get(LocalPosition).get("name").toString() + "】文件？", "取消", "确定", null, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the row with this id is removed; refreshUI then re-reads
								// the list.
								DlclDB.delete(HfjhNewActivity.this, "hfjhls", "id=?", new String[] {listItem.get(LocalPosition).get("id").toString()});
								refreshUI();
							}
						});
						break;
					}
				}
			});
			Display display = getWindowManager().getDefaultDisplay();
			// Here the 90% width is passed as layout params to setContentView instead of through
			// window attributes.
			gcDialog.setContentView(view, new ViewGroup.LayoutParams((int) (display.getWidth() * 0.9), WindowManager.LayoutParams.MATCH_PARENT));
			gcDialog.show();
		}
	}

	/**
	 * Draws each entry of a caller-supplied list of maps by its "name" value, as used for the tap
	 * menu.
	 */
	class listAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> list;

		public listAdapter(Context mcontext, ArrayList<HashMap<String, Object>> list) {
			this.mContext = mcontext;
			mInflater = LayoutInflater.from(mContext);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// As in NormalModeAdapter, the item is its position, not the map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/* 显示菜单中的一项 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = mInflater.inflate(R.layout.hfjh_dialog_gc_list, null);
			}
			TextView ListTile = (TextView) v.findViewById(R.id.text1);
			ListTile.setText(list.get(position).get("name").toString());

			return v;
		}
	}
}
