/*
 * Lists the rows of the "dxpcls" table whose dlclid matches the id passed in the starting intent,
 * and lets the user create, open, import into, export, rename and delete them. onCreate reads that
 * id into dlcl_id, then NormalModeAdapter loads the rows and fills the list. Tapping a row opens
 * an action dialog whose menu is drawn by listAdapter. The create and rename dialogs check that
 * the name is unique within the same dlcl_id before writing, then call refreshUI to reload the
 * list. For import, the row id is stored in xmid before a file chooser is launched, and
 * onActivityResult later passes the chosen path and xmid to DxpcExcel.readExcelFile.
 */
package com.nortetia.daoluceliang.dxpc;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.dxpc.beans.DxpcExcel;
import com.nortetia.daoluceliang.dxpc.beans.DxpclsBean;
import com.google.gson.Gson;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DxpcNewActivity extends BaseActivity {

	/**
	 * Replaced with a new instance on every onResume, while refreshUI reloads whichever instance
	 * is current.
	 */
	private NormalModeAdapter normalModeAdapter;

	/**
	 * Id of the row chosen for Excel import. It stays -1 until the import button is pressed, and
	 * onActivityResult reads it because the chooser result carries no row id.
	 */
	int xmid = -1;
	private ListView normalModeList;

	/**
	 * Parent key that every query, insert and delete in this screen filters on. It must be set
	 * before the adapter's initData runs.
	 */
	int dlcl_id;

	@Override
	protected int setContentViewResId() {
		return R.layout.dxpc_activity_new;
	}

	@Override
	protected void initView() {
		setmOnMenuCallback(new String[] { "售后与服务" }, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int position) {
				// Position 1 is the value this callback treats as the single added menu entry,
				// which starts the after-sales activity.
				if (position == 1) {
					FaiApi.getInstance(DxpcNewActivity.this)
							.startShouhouActivity();
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Called before the first DlclDB query in this activity.
		DlclDB.getDB(this);

		final Bundle localBundle = getIntent().getExtras();
		dlcl_id = localBundle.getInt("dlclid");

		TitleBarUtil.setHomeTitle(this,
				0, "导线平差",
				0, 0, null, null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenu();
					}
				});
		// A classtype of 1 in the extras hides the home title bar. This only changes layout.
		if (localBundle != null && localBundle.getInt("classtype") == 1) {
			((RelativeLayout) findViewById(R.id.titlehome))
					.setVisibility(View.GONE);
		}

		normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
		normalModeAdapter = new NormalModeAdapter(this);
		// initData must run before setAdapter so that getCount has a non-null listItem.
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
		normalModeList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						normalModeAdapter.onClick(arg2);
					}
				});
		((Button) findViewById(R.id.btn_new))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final Dialog fxDialog = new Dialog(
								DxpcNewActivity.this, R.style.dialog);
						LayoutInflater layoutInflater = LayoutInflater.from(DxpcNewActivity.this);
						View nyrView = layoutInflater.inflate(
								R.layout.dxpc_dialog_new, null);

						final EditText et_gcmc = (EditText) nyrView
								.findViewById(R.id.et_1); // 文件名称
						final EditText et_4 = (EditText) nyrView
								.findViewById(R.id.et_4); // 计算人员
						((Button) nyrView.findViewById(R.id.btn2))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fxDialog.dismiss();
									}
								});

						((Button) nyrView.findViewById(R.id.btn1))
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// Blank or whitespace-only names are rejected before any
										// query runs, so no cursor is opened on this path. The
										// duplicate check and the stored name use the untrimmed
										// text.
										if (et_gcmc.getText().toString().trim()
												.equals("")) {
											Toast.makeText(
													DxpcNewActivity.this,
													"请输入文件名！", Toast.LENGTH_SHORT).show();
											return;
										}
										// Looks for an existing row with the same name under the
										// current dlcl_id. Names under other dlcl_id values do not
										// block creation.
										Cursor c1 = DlclDB.query(
												DxpcNewActivity.this,
												"dxpcls",
												null,
												"name = ? and dlclid like ?",
												new String[] {
														et_gcmc.getText()
																.toString(),
														dlcl_id + "" }, null,
												null, "id");

										if (c1.getCount() == 0) {
											// A new record's bean has only jsr filled in. It is
											// stored as JSON in the beans column and parsed back
											// with Gson by the row actions.
											DxpclsBean xxBean = new DxpclsBean();

											xxBean.jsr = et_4.getText()
													.toString();

											ContentValues values = new ContentValues();
											values.put("name", et_gcmc
													.getText().toString());
											values.put("beans",
													new Gson().toJson(xxBean,
															DxpclsBean.class));
											// The date is stored as formatted text and shown as-is
											// in the list. List order follows id, not this text.
											values.put(
													"date",
													new SimpleDateFormat(
															"yyyy年MM月dd日 HH时mm分ss秒")
															.format(System
																	.currentTimeMillis()));
											// New rows start with end and type set to 0. A nonzero
											// type is folded into the bean when the row is opened
											// (menu case 0).
											values.put("end", 0);
											values.put("dlclid", dlcl_id);
											values.put("type", 0);
											DlclDB.insert(DxpcNewActivity.this,
													"dxpcls", values);

											Toast.makeText(
													DxpcNewActivity.this, "添加成功",
													Toast.LENGTH_SHORT).show();

											// The list is reloaded before the dialog closes, so
											// the new row appears at the top because rows are
											// ordered by id desc.
											refreshUI();
											fxDialog.dismiss();
										} else {
											Toast.makeText(
													DxpcNewActivity.this,
													"文件名已经存在！", Toast.LENGTH_SHORT).show();
										}
										// Closed on both the insert branch and the duplicate
										// branch.
										c1.close();
									}
								});

						fxDialog.setContentView(nyrView);
						Display display = getWindowManager()
								.getDefaultDisplay();
						Window dialogWindow = fxDialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						// The dialog is 90% of the display width, e.g. 1080 px gives (int) 972.0 =
						// 972 px, and its height wraps its content.
						lp.width = (int) (display.getWidth() * 0.9);
						dialogWindow.setAttributes(lp);
						fxDialog.show();
					}
				});

	}

	/**
	 * Must match the check in onActivityResult, or import results are ignored.
	 */
	private static final int REQUEST_CODE = 6384;

	/**
	 * Adapter over the rows of the current dlcl_id. listItem holds one map per shown row with keys
	 * id, name, beans, date, type and end, and ProjectNameList tracks names already added so
	 * duplicates are skipped.
	 */
	class NormalModeAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> listItem;
		private ArrayList<String> ProjectNameList;
		private Context mContext = null;
		private LayoutInflater mInflater;

		public NormalModeAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		public void initData() {
			// Both lists are rebuilt from scratch, so repeated calls from refreshUI do not pile up
			// entries.
			listItem = new ArrayList();
			ProjectNameList = new ArrayList();

			// Newest rows come first (id desc), which decides which row wins when names repeat.
			Cursor localCursor = DlclDB.query(DxpcNewActivity.this, "dxpcls",
					null, "dlclid = ?", new String[] { dlcl_id + "" }, null,
					null, "id desc");
			while (localCursor.moveToNext()) {
				String str = localCursor.getString(localCursor
						.getColumnIndex("name"));
				// Because rows arrive newest first, only the highest id of a repeated name is
				// shown. For example, rows 3 and 7 both named "A" show just row 7.
				if (ProjectNameList.contains(str))
					continue;
				HashMap<String, Object> listItemtmp = new HashMap();
				listItemtmp.put("id", localCursor.getInt(localCursor
						.getColumnIndex("id")));
				listItemtmp.put("name", localCursor.getString(localCursor
						.getColumnIndex("name")));
				listItemtmp.put("beans", localCursor.getString(localCursor
						.getColumnIndex("beans")));
				listItemtmp.put("date", localCursor.getString(localCursor
						.getColumnIndex("date")));
				// Type is kept as a string and parsed with Integer.parseInt when the row is
				// opened.
				listItemtmp.put("type", localCursor.getString(localCursor
						.getColumnIndex("type")));
				listItemtmp.put("end", localCursor.getInt(localCursor
						.getColumnIndex("end")));
				listItem.add(listItemtmp);
				ProjectNameList.add(str);
			}
			if (listItem.size() == 0) {
				Toast.makeText(DxpcNewActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG)
						.show();
			}
			localCursor.close();
		}

		public int getCount() {
			return listItem.size();
		}

		/**
		 * Returns the position rather than the map. Row data is always read from listItem
		 * directly.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Recycled views are safe to reuse because all three text fields are rewritten on each
		 * call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dxpc_layout_new_listview, null);
			}
			TextView ProjectId = (TextView) convertView
					.findViewById(R.id.idProjectItem);
			TextView ProjectName = (TextView) convertView
					.findViewById(R.id.ListProjectProjectName);
			TextView ProjectDate = (TextView) convertView
					.findViewById(R.id.ListProjectDate);

			// Numbering is 1-based for display, e.g. position 0 shows "1.".
			ProjectId.setText(position + 1 + ".");
			ProjectName.setText(listItem.get(position).get("name").toString());
			ProjectDate.setText(listItem.get(position).get("date").toString());

			return convertView;
		}

		// Handle Click Events
		public void onClick(final int LocalPosition) {
			// Builds the per-row action dialog. LocalPosition indexes listItem as it was when the
			// dialog opened, and every listener below reads the row's id, name and beans through
			// it.
			final Dialog gcDialog = new Dialog(DxpcNewActivity.this, R.style.dialogback);
			LayoutInflater layoutInflater = LayoutInflater.from(DxpcNewActivity.this);
			View nyrView = layoutInflater.inflate(
					R.layout.dxpc_dialog_gc, null);
			TextView tv = (TextView) nyrView.findViewById(R.id.tv_ti);
			tv.setText("请选择对 ["
					+ listItem.get(LocalPosition).get("name").toString()
					+ "] 的操作：");

			((Button) nyrView.findViewById(R.id.btn_qx))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							gcDialog.dismiss();
						}
					});
			ListView xxListView = (ListView) nyrView.findViewById(R.id.list_menu);

			// Menu order must match the switch cases below: 0 open, 1 import, 2 export, 3 rename,
			// 4 delete.
			String[] meunstring = new String[] { "输入数据及计算", "从Excel文件导入数据",
					"导出Excel 成果文件", "修改文件信息", "删除文件", };

			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < meunstring.length; i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", meunstring[i]);
				list.add(item);
			}
			xxListView.setAdapter(new listAdapter(DxpcNewActivity.this, list));
			xxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					gcDialog.dismiss();
					Intent queryIntent = new Intent();
					// Shared by case 0 (id and dlclid for the main screen) and case 1 (format and
					// split for the file chooser).
					final Bundle bundle = new Bundle();
					switch (position) {
					// Before opening the row, a nonzero type column is moved into the bean. For
					// example, with type 2, bean.type becomes 2, the column is reset to 0, and
					// beans is rewritten, so later openings skip this step.
					case 0:
						bundle.putInt(
								"id",
								Integer.parseInt(listItem.get(LocalPosition).get("id")
										.toString()));
						bundle.putInt("dlclid", dlcl_id);

						DxpclsBean xxBean;
						xxBean = new Gson().fromJson(
									listItem.get(LocalPosition).get("beans")
											.toString(),
									DxpclsBean.class);
						int type = Integer.parseInt(listItem.get(LocalPosition)
								.get("type").toString());
						if (type != 0) {
							xxBean.type = type;
							ContentValues cv = new ContentValues();
							cv.put("type", 0);
							cv.put("beans",
									new Gson().toJson(xxBean, DxpclsBean.class));
							String[] where = new String[] { ""
										+ Integer.parseInt(listItem.get(
												LocalPosition).get("id")
												.toString()) };
							DlclDB.update(DxpcNewActivity.this,
										"dxpcls", cv, "id=?", where);
						}
						queryIntent.setClass(DxpcNewActivity.this,
									DxpcMainActivity.class);
						queryIntent.putExtras(bundle);
						startActivity(queryIntent);
						break;
					// Offers two actions: downloading the template via DxpcExcel.initExcelMoban,
					// or choosing an .xls file to import into this row.
					case 1:
						ContextUtils.showTsDialog(
								DxpcNewActivity.this,
								"导入数据",
								"当前版本导线平差导入模板为“"
										+ DxpcExcel.mobanName + "”文件",
								"下载模板", "导入数据", new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										DxpcExcel
												.initExcelMoban(DxpcNewActivity.this);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Recorded here because the activity result arrives later
										// without access to LocalPosition.
										xmid = Integer
												.parseInt(listItem
														.get(LocalPosition)
														.get("id").toString());
										bundle.putString("format", ".xls");
										bundle.putString("split", "/");
										queryIntent
												.setClass(
														DxpcNewActivity.this,
														FileChooserActivity.class);
										queryIntent.putExtras(bundle);
										startActivityForResult(queryIntent,
												REQUEST_CODE);
									}
								});
						break;
					// Export uses the stored bean, the DlcllsBean for dlcl_id and the row name.
					case 2:
						Object xxString = new Gson().fromJson(
								listItem.get(LocalPosition).get("beans")
										.toString(),
								DxpclsBean.class);
						// A wc of 0 stops export and shows the message asking the user to compute
						// first.
						if (((DxpclsBean) xxString).wc == 0) {
							ContextUtils.showDialog(DxpcNewActivity.this,
									"数据有变动，请先计算再导出", null);
							return;
						}
						DxpcExcel
								.initExcelALL(
										DxpcNewActivity.this,
										(DxpclsBean) xxString,
										DlcllsBean.get(dlcl_id,
												DxpcNewActivity.this),
										listItem.get(LocalPosition).get("name")
												.toString());
						break;
					// Rename reuses the create dialog layout, prefilled with the current name and
					// jsr, and retitles its button to the modify label.
					case 3:
						xxString = new Gson()
								.fromJson(listItem.get(LocalPosition)
										.get("beans").toString(),
										DxpclsBean.class);

						final DxpclsBean last = (DxpclsBean) xxString;

						final Dialog fxDialog = new Dialog(DxpcNewActivity.this,
								R.style.dialog);
						LayoutInflater layoutInflater = LayoutInflater.from(DxpcNewActivity.this);
						View nyrView = layoutInflater.inflate(
								R.layout.dxpc_dialog_new, null);
						((TextView) nyrView.findViewById(R.id.tit)).setText("修改文件信息");

						final EditText et_gcmc = (EditText) nyrView
								.findViewById(R.id.et_1); // 文件名称
						final EditText et_4 = (EditText) nyrView
								.findViewById(R.id.et_4); // 计算人员
						et_gcmc.setText(listItem.get(LocalPosition).get("name")
								.toString());
						et_4.setText(last.jsr);

						((Button) nyrView.findViewById(R.id.btn2))
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fxDialog.dismiss();
									}
								});

						((Button) nyrView.findViewById(R.id.btn1))
								.setText("修改");
						((Button) nyrView.findViewById(R.id.btn1))
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										if (et_gcmc.getText().toString().trim()
												.equals("")) {
											Toast.makeText(
													DxpcNewActivity.this,
													"请输入文件名！", Toast.LENGTH_SHORT).show();
											return;
										}
										// The id != ? clause excludes this row itself, so saving
										// with an unchanged name passes the duplicate check.
										Cursor c1 = DlclDB
												.query(DxpcNewActivity.this,
														"dxpcls",
														null,
														"name = ? and id != ? and dlclid like ?",
														new String[] {
																et_gcmc.getText()
																		.toString(),
																listItem.get(
																		LocalPosition)
																		.get("id")
																		.toString(),
																dlcl_id + "" },
														null, null, "id");
										if (c1.getCount() == 0) {
											// The new name is written both to the name column and
											// to the bean's xmqc, keeping the two in step.
											last.jsr = et_4.getText().toString();

											last.xmqc = et_gcmc.getText()
													.toString();

											ContentValues values = new ContentValues();
											values.put("name", et_gcmc
													.getText().toString());
											values.put("beans",
													new Gson().toJson(last,
															DxpclsBean.class));

											String where = "id" + "=?";
											String[] wherevaluearr = new String[] { ""
													+ listItem
															.get(LocalPosition)
															.get("id")
															.toString() };
											DlclDB.update(DxpcNewActivity.this,
													"dxpcls", values, where,
													wherevaluearr);
											Toast.makeText(
													DxpcNewActivity.this, "修改成功", Toast.LENGTH_SHORT)
													.show();

											refreshUI();
											fxDialog.dismiss();
										} else {
											Toast.makeText(
													DxpcNewActivity.this,
													"文件名已经存在！", Toast.LENGTH_SHORT).show();
										}

										c1.close();
									}
								});

						fxDialog.setContentView(nyrView);
						Display display = getWindowManager()
								.getDefaultDisplay();
						Window dialogWindow = fxDialog.getWindow();
						WindowManager.LayoutParams lp = dialogWindow
								.getAttributes();
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.width = (int) (display.getWidth() * 0.9);
						dialogWindow.setAttributes(lp);
						fxDialog.show();

						break;
					// Deletes by name and dlclid rather than by id, so every row with that name in
					// the current dlcl_id is removed, including older duplicates hidden from the
					// list.
					case 4:
						ContextUtils.showTsDialog(DxpcNewActivity.this, "警告",
								"确定删除【" + listItem.get(LocalPosition).get("name").toString() + "】文件？",
								"取消", "确定", null, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// only delete the file within the current project
										DlclDB.delete(DxpcNewActivity.this,
												"dxpcls", "name = ? and dlclid = ?",
												new String[]{listItem.get(LocalPosition).get("name").toString(),
														dlcl_id + ""});
										
										refreshUI();
									}
								});
						break;
					default:
						break;
					}
				}
			});
			Display display = getWindowManager().getDefaultDisplay();
			// The dialog is 90% of the display width and fills the height.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (display.getWidth() * 0.9),
					WindowManager.LayoutParams.MATCH_PARENT);
			gcDialog.setContentView(nyrView, lp);
			gcDialog.show();

		}
	}

	/**
	 * Minimal adapter for the action menu. It shows each map's "name" in dxpc_dialog_gc_list rows.
	 */
	class listAdapter extends BaseAdapter {

		private Context mContext = null;
		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> list;

		public listAdapter(Context context,
				ArrayList<HashMap<String, Object>> listmin) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			list = listmin;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.dxpc_dialog_gc_list, null);
			}
			((TextView) convertView.findViewById(R.id.text1)).setText(list
					.get(position).get("name").toString());
			return convertView;
		}

	}

	// //////////////////导入数据

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results tagged with REQUEST_CODE and RESULT_OK are handled. Cancelling the chooser
		// or receiving null data does nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				// 得到文件的路径地址
				Uri uri = data.getData();
				try {
					// 将得到的路径地址转换为字符串
					String path = FileUtils.getFile(uri).getAbsolutePath();

					// Imports into the row recorded in xmid when the import button was pressed.
					DxpcExcel.readExcelFile(this, path, xmid);

				} catch (Exception e) {
					// Any failure while resolving the path or reading the file shows a single
					// failure dialog. No partial result is reported.
					ContextUtils.showDialog(this, "导入失败", null);
				}
			}
		}
	}

	/**
	 * Reloads the current adapter's data and notifies the list. Exceptions are only printed, so a
	 * failed reload leaves the old rows on screen.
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
		// A fresh adapter is built on every resume so that changes made in DxpcMainActivity or by
		// import appear. On first start the rows are therefore loaded twice: once in onCreate and
		// once here.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}
}
