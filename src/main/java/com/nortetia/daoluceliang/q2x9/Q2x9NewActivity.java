/*
 * Lists the q2x9ls records that belong to one dlclid and lets the user create records, rename
 * them, delete them and work with them. onCreate reads dlcl_id from the launching intent and fills
 * NormalModeAdapter, which queries q2x9ls and shows one row per name. Tapping a row runs
 * NormalModeAdapter.onClick. It copies values from the lujils and bianpols tables into that
 * record's Q2x9lsData bean, saves the bean's JSON, then opens a dialog of seven actions. The
 * import action stores the record id in xmid before starting the file chooser, so that
 * onActivityResult can pass it to Q2x9Excel.readExcelFile. refreshUI reloads the list after any
 * insert, rename or delete.
 */
package com.nortetia.daoluceliang.q2x9;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import com.nortetia.daoluceliang.q2x89bianpo.BianPolsBean;
import com.nortetia.daoluceliang.q2x89luji.LujilsBean;
import com.nortetia.daoluceliang.q2x9.excel.Q2x9Excel;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.google.gson.Gson;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Q2x9NewActivity extends BaseActivity {

	/**
	 * Read from the "dlclid" extra in onCreate. It scopes every q2x9ls query, insert, update and
	 * delete here, and also the lujils and bianpols lookups. It is passed on to HomeActivity and
	 * Q2x9TableActivity.
	 */
	int dlcl_id;
	private ListView normalModeList;
	private NormalModeAdapter normalModeAdapter;

	@Override
	protected int setContentViewResId() {
		return R.layout.q2x9_activity_new;
	}

	@Override
	protected void initView() {
		// The menu has one label, and the switch acts only on index 1, which opens the after-sales
		// screen through FaiApi. Any other index does nothing.
		setmOnMenuCallback(new String[]{
				"售后与服务"}, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int index) {
				switch (index) {
				case 1:
					FaiApi.getInstance(Q2x9NewActivity.this).startShouhouActivity();
					break;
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

		// Called with this context before any DlclDB query below runs.
		DlclDB.getDB(Q2x9NewActivity.this);
		Bundle mBundle = getIntent().getExtras();
		// The launching intent must carry extras. If the "dlclid" key is absent, getInt yields 0,
		// and the list then shows records for dlclid 0.
		dlcl_id = mBundle.getInt("dlclid");

		TitleBarUtil.setFaiTitleBar(this, "Q2X9线元法", 0, 0);

		Button add_chat = (Button) findViewById(R.id.add_chat);
		add_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});

		normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
		normalModeAdapter = new NormalModeAdapter(this);
		// initData must run before setAdapter, because getCount reads listItem, which is null
		// until initData fills it.
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
		normalModeList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						normalModeAdapter.onClick(position);
					}
				});

		Button btn_new = (Button) findViewById(R.id.btn_new);
		btn_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Dialog for creating a new record. btn2 closes it, and btn1 checks the name and
				// inserts the row.
				final Dialog fxDialog = new Dialog(Q2x9NewActivity.this,
						R.style.dialog);
				LayoutInflater inflater = LayoutInflater
						.from(Q2x9NewActivity.this);
				View view = inflater
						.inflate(R.layout.q2x9_dialog_new, null);
				final EditText et_gcmc = (EditText) view.findViewById(R.id.et_1);
				Button btn2 = (Button) view.findViewById(R.id.btn2);
				btn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fxDialog.dismiss();

					}
				});

				Button btn1 = (Button) view.findViewById(R.id.btn1);
				btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Only an all-whitespace name is refused. The stored name and the
						// duplicate query both use the untrimmed text, so " a" and "a" count as
						// different names.
						if (et_gcmc.getText().toString().trim().equals("")) {
							Toast.makeText(Q2x9NewActivity.this, "请输入文件名！",
									Toast.LENGTH_SHORT).show();

						} else {

							// Counts the rows that already use this name within the current
							// dlclid. A row is inserted only when the count is zero.
							Cursor cursor1 = DlclDB.query(Q2x9NewActivity.this, "q2x9ls",
									null, "name = ? and dlclid like ?",
									new String[] {
											et_gcmc.getText().toString(),
											dlcl_id + "" }, null, null, "id");
							if (cursor1.getCount() == 0) {
								// A new record starts with a default Q2x9lsData serialized to JSON
								// in "beans", a formatted timestamp in "date", and end and type
								// both set to 0.
								Q2x9lsData data=new Q2x9lsData();
								ContentValues values2 = new ContentValues();
								values2.put("name", et_gcmc.getText()
										.toString());
								values2.put("beans",
										new Gson().toJson(data, Q2x9lsData.class));
								values2.put("date", new SimpleDateFormat(
										"yyyy年MM月dd日 HH时mm分ss秒")
										.format(System.currentTimeMillis()));
								values2.put("end", 0);
								values2.put("dlclid", dlcl_id);
								values2.put("type", 0);
								DlclDB.insert(Q2x9NewActivity.this, "q2x9ls",
										values2);
								Toast.makeText(Q2x9NewActivity.this, "添加成功",
										Toast.LENGTH_SHORT).show();
								// Reloads the list so the new row appears first, since initData
								// orders by id descending.
								refreshUI();
								fxDialog.dismiss();
							} else {
								Toast.makeText(Q2x9NewActivity.this, "文件名已经存在！",
										Toast.LENGTH_SHORT).show();
							}
							// Reached in both the insert and the duplicate branch, so the cursor
							// is closed either way.
							cursor1.close();
						}

					}
				});

				fxDialog.setContentView(view);
				Display d = Q2x9NewActivity.this.getWindowManager()
						.getDefaultDisplay(); // 获取屏幕宽、高度
				Window dialogWindow = fxDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// The dialog is 90% of the display width; for example, a 1080 px wide display
				// gives (int)(1080 * 0.9) = 972. The height follows the content.
				lp.width = (int) (d.getWidth() * 0.9); // 宽度
				dialogWindow.setAttributes(lp);
				fxDialog.show(); // 显示对话框
			}
		});

	}

	/**
	 * 声明一个选择文件的请求码
	 */
	private static final int REQUEST_CODE = 6384;
	/**
	 * Id of the record that a pending Excel import targets. It stays -1 until the import action
	 * sets it just before the file chooser starts, and onActivityResult reads it.
	 */
	int xmid=-1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser returns another code, and nothing is imported.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// An exception from either resolving the chosen Uri to a File or reading the
				// workbook shows an "import failed" dialog. The list is not reloaded here.
				try {
					File file = FileUtils.getFile(uri);
					Q2x9Excel.readExcelFile(Q2x9NewActivity.this, file.getAbsolutePath(),xmid);
				} catch (Exception e) {
					ContextUtils.showDialog(Q2x9NewActivity.this,
							"导入失败",null);
				}
			}
		}
	}

	/**
	 * Rebuilds listItem from the database and tells the ListView to redraw. Exceptions are
	 * printed, not passed to the caller.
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
		// Builds a fresh adapter and reloads the rows, so changes made in the screens started from
		// the action dialog show when the user returns.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}
	/**
	 * Holds the rows that the main list shows. initData fills it from q2x9ls, and onClick handles
	 * a tapped row.
	 */
	class NormalModeAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater mInflater;
		public NormalModeAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Names already added in this load, used to skip later rows with the same name.
		 */
		private ArrayList<String> ProjectNameList;
		ArrayList<HashMap<String, Object>> listItem;

		public void initData() {
			listItem = new ArrayList<HashMap<String, Object>>();
			ProjectNameList = new ArrayList<String>();
			// Rows come newest first, so each name keeps its highest-id row. For example, rows id
			// 3 "A", id 2 "B" and id 1 "A" show as A (id 3) and B (id 2).
			Cursor cursor = DlclDB.query(Q2x9NewActivity.this, "q2x9ls", null,
					"dlclid = ?", new String[] { dlcl_id + "" },
					null, null, "id desc");
			while (cursor.moveToNext()) {

				String name_ = cursor.getString(cursor.getColumnIndex("name"));
				if (ProjectNameList.contains(name_)) {
					continue;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("date", cursor.getString(cursor.getColumnIndex("date")));
				// "type" is read as a string, though the insert above stores it as the int 0.
				map.put("type", cursor.getString(cursor.getColumnIndex("type")));
				map.put("end", cursor.getInt(cursor.getColumnIndex("end")));
				listItem.add(map);
				ProjectNameList.add(name_);

			}
			// Shows a long toast asking the user to create a file when no rows match this dlclid.
			if (listItem.size() == 0) {
				Toast.makeText(Q2x9NewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG)
						.show();
			}
			cursor.close();
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId both return the position. Row data is reached through listItem
			// by position, as in onClick.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused as they are, but all three text fields are set again
			// below, so a row never keeps text from another row.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.q2x9_layout_new_listview, null);
			}
			TextView id = (TextView) convertView.findViewById(R.id.idProjectItem);
			TextView name = (TextView) convertView
					.findViewById(R.id.ListProjectProjectName);
			TextView date = (TextView) convertView
					.findViewById(R.id.ListProjectDate);
			// Numbering starts at 1 and follows list order, not the database id.
			id.setText((position + 1) + ".");
			name.setText(listItem.get(position).get("name").toString());
			date.setText(listItem.get(position).get("date").toString());
			return convertView;
		}

		public void onClick(int position) {
			// The database id of the tapped row. Every later step, and each listener in the action
			// dialog, uses this id rather than the position.
			final int xm_id = Integer.parseInt(listItem.get(position).get("id")
					.toString());
			
			// Uses the first lujils row that the cursor returns for this dlclid; the query gives
			// no order. With no row, a default LujilsBean supplies A.
			Cursor cursor = DlclDB.query(Q2x9NewActivity.this, "lujils", null,
					"dlclid = ?",
					new String[] { dlcl_id + "" }, null,
					null, null);
			LujilsBean b1 = new LujilsBean();
			if (cursor.getCount() > 0) {
				cursor.moveToNext();
				String json = cursor.getString(cursor.getColumnIndex("beans"));
				b1 = new Gson().fromJson(json, LujilsBean.class);
			}
			cursor.close();
			
			// Same approach for bianpols, which supplies MatB and MatC. A default BianPolsBean is
			// used when no row exists.
			Cursor cursor5 = DlclDB.query(Q2x9NewActivity.this, "bianpols", null,
					"dlclid = ?",
					new String[] { dlcl_id + "" }, null,
					null, null);
			BianPolsBean b5 = new BianPolsBean();
			if (cursor5.getCount() > 0) {
				cursor5.moveToNext();
				String json = cursor5.getString(cursor5.getColumnIndex("beans"));
				b5 = new Gson().fromJson(json, BianPolsBean.class);
			}
			cursor5.close();
			//设计数据
			Q2x9lsData.get(xm_id,Q2x9NewActivity.this).q2x9.setA(b1.A);
			Q2x9lsData.get(xm_id,Q2x9NewActivity.this).q2x9.setMatB(b5.MatB);
			Q2x9lsData.get(xm_id,Q2x9NewActivity.this).q2x9.setMatC(b5.MatC);
			ContentValues values2 = new ContentValues();
			values2.put("beans",new Gson().toJson(Q2x9lsData.get(xm_id,Q2x9NewActivity.this), Q2x9lsData.class));
			DlclDB.update(Q2x9NewActivity.this, "q2x9ls",
					values2, "id=?", new String[] { xm_id
							+ "" });
			
			// Action dialog for the tapped record. Its title shows the bean's xm_name.
			final Dialog gcDialog = new Dialog(Q2x9NewActivity.this, R.style.dialogback);
			LayoutInflater inflater = LayoutInflater
					.from(Q2x9NewActivity.this);
			View view = inflater
					.inflate(R.layout.q2x9_dialog_gc, null);

			TextView tv_ti = (TextView) view.findViewById(R.id.tv_ti);
			tv_ti.setText("请选择对 [" + Q2x9lsData.get(xm_id,Q2x9NewActivity.this).xm_name
					+ "] 的操作：");

			Button qx = (Button) view.findViewById(R.id.btn_qx);
			qx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gcDialog.dismiss();
				}
			});

			ListView lissel_listview = (ListView) view
					.findViewById(R.id.list_menu);

			// Seven actions. Their positions 0 to 6 match the switch cases below in the same
			// order.
			final String[] gc_selector = new String[] { "进入文件主菜单",
					"导入设计数据", "导出设计数据", "计算逐桩坐标", "导出Excel 成果文件","修改文件信息","删除文件" };

			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < gc_selector.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", gc_selector[i]);
				listItem.add(map);
			}
			lissel_listview.setAdapter(new listAdapter(Q2x9NewActivity.this,
					listItem));
			lissel_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The dialog is closed before any action runs, including the ones that
							// open other dialogs.
							gcDialog.dismiss();
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							switch (position) {

							// Opens HomeActivity with the record id and dlclid.
							case 0:

								bundle.putInt("id", xm_id);
								bundle.putInt("dlclid", dlcl_id);

								intent.setClass(Q2x9NewActivity.this,
										HomeActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);

								break;

							case 1:
								// Two-button prompt naming Q2x9Excel.mobanName. The first button
								// calls initExcelMoban. The second button starts the .xls file
								// chooser, whose result arrives in onActivityResult under
								// REQUEST_CODE.
								ContextUtils.showTsDialog(Q2x9NewActivity.this,
										"导入数据",
										"当前版本Q2X9导入模板为“" +Q2x9Excel.mobanName+"”文件","下载模板","导入数据",new View.OnClickListener(){
									@Override
									public void onClick(View v) {

										Q2x9Excel.initExcelMoban(Q2x9NewActivity.this);
									}},new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Must be set before the chooser starts, because
											// onActivityResult receives only the chosen Uri and
											// not the record id.
											xmid=xm_id;
											bundle.putString("format", ".xls");// 设置要过滤的文件格式
											bundle.putString("split", "/");
											intent.setClass(Q2x9NewActivity.this,
													FileChooserActivity.class);
											intent.putExtras(bundle);
											startActivityForResult(intent, REQUEST_CODE);
										}
									});
								
								
								break;
							case 2:
								
								// Exports this record's bean, using its xm_name as the name
								// argument.
								Q2x9Excel.initExcelShuru(Q2x9NewActivity.this,Q2x9lsData.get(xm_id,Q2x9NewActivity.this) , Q2x9lsData
										.get(xm_id,Q2x9NewActivity.this).xm_name);
								
								break;
							
							case 3:
								// A wc_zhudian of 0 means the main point data has not been
								// computed, so the user is told to compute it first. Otherwise
								// Q2x9TableActivity opens with type 0.
								if (0 == Q2x9lsData.get(xm_id,Q2x9NewActivity.this).wc_zhudian) {
									ContextUtils.showDialog(Q2x9NewActivity.this,
											"请先计算主点数据!",null);
								} else {
									bundle.putInt("id", xm_id);
									bundle.putInt("type", 0);
									bundle.putInt("dlclid", dlcl_id);

									intent.setClass(Q2x9NewActivity.this,
											Q2x9TableActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);

								}

								break;																																
							case 4:
								
								// Exports results by combining this record's bean with the
								// DlcllsBean loaded for dlcl_id.
								Q2x9Excel.initExcelALL(Q2x9NewActivity.this, Q2x9lsData.get(xm_id,Q2x9NewActivity.this), DlcllsBean.get(
										dlcl_id, Q2x9NewActivity.this), Q2x9lsData
										.get(xm_id,Q2x9NewActivity.this).xm_name);
								
								break;
								case 5:
									
									// Rename dialog. It reuses the create layout with a new title
									// and button text, and the field is filled with the current
									// xm_name.
									final Dialog fxDialog = new Dialog(Q2x9NewActivity.this,
											R.style.dialog);
									LayoutInflater inflater = LayoutInflater
											.from(Q2x9NewActivity.this);
									View dialogView = inflater
											.inflate(R.layout.q2x9_dialog_new, null);
									TextView tit = (TextView) dialogView.findViewById(R.id.tit);
									tit.setText("修改文件信息");
									final EditText et_gcmc = (EditText) dialogView.findViewById(R.id.et_1);
									et_gcmc.setText(Q2x9lsData.get(xm_id,Q2x9NewActivity.this).xm_name);
									Button btn2 = (Button) dialogView.findViewById(R.id.btn2);
									btn2.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											fxDialog.dismiss();

										}
									});

									Button btn1 = (Button) dialogView.findViewById(R.id.btn1);
									btn1.setText("修改");
									btn1.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											if (et_gcmc.getText().toString().trim().equals("")) {
												Toast.makeText(Q2x9NewActivity.this, "请输入文件名！",
														Toast.LENGTH_SHORT).show();

											} else {

												// The duplicate check leaves out this record's own
												// id, so saving an unchanged name succeeds instead
												// of reporting "name exists".
												Cursor cursor = DlclDB.query(Q2x9NewActivity.this, "q2x9ls", null,
														"name = ? and id != ? and dlclid like ?",
														new String[] {
																et_gcmc.getText().toString(),
																xm_id + "",
																dlcl_id + "" }, null, null, "id");
												if (cursor.getCount() == 0) {

													ContentValues values2 = new ContentValues();
													values2.put("name", et_gcmc.getText()
															.toString());
													// The bean's xm_name is changed before serializing,
													// so the name column and the JSON in beans hold the
													// same new name.
													Q2x9lsData.get(xm_id,Q2x9NewActivity.this).xm_name=et_gcmc.getText().toString();
													values2.put("beans",
															new Gson().toJson(Q2x9lsData.get(xm_id,Q2x9NewActivity.this),
																	Q2x9lsData.class));
													DlclDB.update(Q2x9NewActivity.this, "q2x9ls", values2,
															"id=?", new String[] { xm_id
																	+ "" });
													Toast.makeText(Q2x9NewActivity.this, "修改成功",
															Toast.LENGTH_SHORT).show();
													refreshUI();
													fxDialog.dismiss();
												} else {
													Toast.makeText(Q2x9NewActivity.this, "文件名已经存在！",
															Toast.LENGTH_SHORT).show();
												}
												cursor.close();
											}

										}
									});

									fxDialog.setContentView(dialogView);
									Display d = Q2x9NewActivity.this.getWindowManager()
											.getDefaultDisplay(); // 获取屏幕宽、高度
									Window dialogWindow = fxDialog.getWindow();
									WindowManager.LayoutParams lp = dialogWindow.getAttributes();
									lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
									lp.width = (int) (d.getWidth() * 0.9); // 宽度
									dialogWindow.setAttributes(lp);
									fxDialog.show(); // 显示对话框
							
								break;

							case 6:
								
								// Confirmation dialog. The cancel button has a null listener, and
								// only the confirm button deletes.
								ContextUtils.showTsDialog(Q2x9NewActivity.this, "警告",
										"确定删除【"+ Q2x9lsData
										.get(xm_id,Q2x9NewActivity.this).xm_name+"】文件？",
										"取消","确定",null,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
															
									// Rows are matched by the bean's current xm_name within this
									// dlclid.
									DlclDB.delete(Q2x9NewActivity.this, "q2x9ls",
											"name = ? and dlclid = ?",
											new String[] { Q2x9lsData
													.get(xm_id,Q2x9NewActivity.this).xm_name, dlcl_id + "" });
									
									refreshUI();

									
									}});
								
								break;
							}

						}

					});

			Display d = Q2x9NewActivity.this.getWindowManager()
					.getDefaultDisplay(); // 获取屏幕宽、高度
			// The action dialog is 90% of the display width and fills the height. Its size comes
			// from the content view's layout params rather than the window attributes.
			gcDialog.setContentView(view, new ViewGroup.LayoutParams(
					(int) (d.getWidth() * 0.9), WindowManager.LayoutParams.MATCH_PARENT));
			gcDialog.show();

		}
	}

	/**
	 * Shows the action labels, reading each row's text from the "name" key of the given list of
	 * maps.
	 */
	class listAdapter extends BaseAdapter {
		private Context mContext = null;
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> list;

		public listAdapter(Context context,
				ArrayList<HashMap<String, Object>> list) {

			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// As in NormalModeAdapter, a recycled view has its label set again on every call.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.q2x9_dialog_gc_list, null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.text1);
			name.setText((list.get(position).get("name").toString()));
			return convertView;
		}
	}
}
