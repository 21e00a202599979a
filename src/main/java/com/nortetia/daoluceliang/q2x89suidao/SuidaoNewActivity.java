/*
 * Lists the tunnel over- and under-excavation calculation files (rows of the suidaols table) that
 * belong to one project, whose id arrives in the launching Intent as dlclid, and lets the user
 * create, open, edit, import into, export and delete them. Each file is stored as a
 * Gson-serialised SuidaolsBean that links to one curve file from either the q2x8ls or the q2x9ls
 * table, with type 0 or 1 saying which. Tapping a row reloads the linked curve data, checks that
 * it is usable, merges in the stored contour list and writes the bean back before offering the
 * action menu. The edit dialog xg rebinds a file to another curve file and keeps its tunnel input.
 * The import path sets xmid before starting the file chooser and reads it again in
 * onActivityResult.
 */
package com.nortetia.daoluceliang.q2x89suidao;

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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.daoluceliang.q2x9.math.input.InputSuidao;
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.mathcommon.q2x9.SupportingParam;
import com.google.gson.Gson;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuidaoNewActivity extends BaseActivity {
	private ListView normalModeList;
	private NormalModeAdapter normalModeAdapter;
	/**
	 * Project id shared by every query and insert in this screen; it is set once in onCreate from
	 * the Intent extra.
	 */
	int dlcl_id;
	private static final int REQUEST_CODE = 6384; // 文件选择请求码
	/**
	 * Id of the tunnel file chosen for Excel import. It stays -1 until the import action sets it
	 * just before the file chooser opens, and onActivityResult passes it on to the reader.
	 */
	int xmid = -1;

	@Override
	protected int setContentViewResId() {
		return R.layout.q2x89_suidao_activity_new;
	}

	@Override
	protected void initView() {
		// Registers a single extra menu entry; the callback acts only when menuId is 1, which
		// opens the after-sales screen.
		setmOnMenuCallback(
				new String[] { "售后与服务" },
				new FaiApi.OnMenuCallback() {
					@Override
					public void menuAdd(int menuId) {
						if (menuId == 1) {
							FaiApi.getInstance(SuidaoNewActivity.this)
									.startShouhouActivity();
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
		// Obtains the shared database helper before any DlclDB query below runs.
		DlclDB.getDB(SuidaoNewActivity.this);
		Intent it = getIntent();
		// The launching Intent must carry extras holding an int under "dlclid"; with no extras at
		// all, getExtras() returns null and this line throws.
		dlcl_id = it.getExtras().getInt("dlclid");
		TitleBarUtil.setFaiTitleBar(this, "隧道超欠挖计算", 0, 0);
		((Button) findViewById(R.id.add_chat))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showMenu();
					}
				});

		// The list adapter loads its rows here, and onResume then builds a fresh adapter, so on
		// first display the list is queried twice.
		normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
		normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Row clicks are forwarded to the adapter, which owns the row data and the
				// per-file action menu.
				normalModeAdapter.onClick(position);
			}
		});

		((Button) findViewById(R.id.btn_new))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Creation dialog: the user enters a file name and picks the curve file
						// that the new tunnel file will be linked to.
						final Dialog fxDialog = new Dialog(
								SuidaoNewActivity.this, R.style.dialog);
						View gcDialog = LayoutInflater.from(
								SuidaoNewActivity.this).inflate(
								R.layout.q2x89_suidao_dialog_new, null);

						final EditText et_gcmc = (EditText) gcDialog
								.findViewById(R.id.et_1);

						Button btn_ld_qx = (Button) gcDialog
								.findViewById(R.id.btn2);
						btn_ld_qx
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fxDialog.dismiss();
									}
								});

						final Spinner sp_2 = (Spinner) gcDialog
								.findViewById(R.id.sp_2);

						// Both curve tables are read for the current project, newest first. The
						// Q2X8 entries go into the spinner before the Q2X9 entries, and the index
						// mapping below relies on that order.
						Cursor cursor = DlclDB.query(
								SuidaoNewActivity.this,
								"q2x8ls",
								null,
								"dlclid = ?",
								new String[] { dlcl_id + "" },
								null,
								null,
								"id desc");
						Cursor cursor1 = DlclDB.query(
								SuidaoNewActivity.this,
								"q2x9ls",
								null,
								"dlclid = ?",
								new String[] { dlcl_id + "" },
								null,
								null,
								"id desc");
						// mItems holds the spinner labels, and x8 and x9 hold the loaded curve
						// objects in the same order. Spinner position p refers to x8.get(p) when p
						// < x8.size(), otherwise to x9.get(p - x8.size()); with 3 Q2X8 and 2 Q2X9
						// files, position 4 is x9 index 1.
						final List<String> mItems = new ArrayList<String>();
						final List<Q2x8lsData> x8 = new ArrayList<Q2x8lsData>();
						final List<Q2x9lsData> x9 = new ArrayList<Q2x9lsData>();
						while (cursor.moveToNext()) {
							Q2x8lsData mData = Q2x8lsData.get(
									cursor.getInt(cursor.getColumnIndex("id")),
									SuidaoNewActivity.this);
							// The suffix keeps labels from the two tables apart when two curve
							// files share a name. The label is later stored as bean.name and
							// matched again by xg.
							mItems.add(mData.xm_name + "_Q2X8");
							x8.add(mData);
						}
						while (cursor1.moveToNext()) {
							Q2x9lsData mData1 = Q2x9lsData
									.get(cursor1.getInt(cursor1
											.getColumnIndex("id")),
											SuidaoNewActivity.this);
							mItems.add(mData1.xm_name + "_Q2X9");
							x9.add(mData1);
						}
						cursor.close();
						cursor1.close();
						
						ArrayAdapter<String> adapter_2 = new ArrayAdapter<String>(
								SuidaoNewActivity.this,
								R.layout.spinner_no,
								mItems);
						adapter_2
								.setDropDownViewResource(R.layout.spinner_list);
						sp_2.setAdapter(adapter_2);
						// The listener is empty; the selection is read only when the confirm
						// button is pressed.
						sp_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									AdapterView<?> parentView, View selectedView, int position,
									long id) {
							}

							@Override
							public void onNothingSelected(AdapterView<?> parentView) {

							}

						}); 

						Button btn_ld_qd = (Button) gcDialog
								.findViewById(R.id.btn1);
						btn_ld_qd
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// With no curve files the spinner has no valid selection,
										// so the method stops before indexing x8 or x9.
										if (mItems.size() == 0) {
											ContextUtils
													.showDialog(
															SuidaoNewActivity.this,
															"没有平竖曲线文件，请先在Q2X8或Q2X9创建平竖曲线文件并计算主点数据"
															,null);
											return;
										}
										// Each check fails in one of two cases: the linked curve
										// file has no vertical-curve elements, or its wc_zhudian
										// flag is not 1, which the messages describe as main
										// points not yet calculated. Either case shows a dialog
										// and aborts creation.
										if (sp_2.getSelectedItemPosition() < x8
												.size()) {
											if(x8.get(sp_2.getSelectedItemPosition()).q2x8.getL_elemen12_14_list().size()==0){
												ContextUtils.showDialog(
														SuidaoNewActivity.this,
														"关联的Q2x8平竖曲线文件“"+x8.get(sp_2.getSelectedItemPosition()).xm_name+"”"+"未输入竖曲线设计数据，不能创建隧道超欠挖计算文件!\n\n请输入竖曲线设计数据，并重新计算主点数据 或者选择其他平竖曲线文件",null);
												return;
											}
											if(x8.get(sp_2.getSelectedItemPosition()).wc_zhudian!=1){
												ContextUtils.showDialog(
														SuidaoNewActivity.this,
														"关联的Q2x8平竖曲线文件“"+x8.get(sp_2.getSelectedItemPosition()).xm_name+"”"+"未计算主点数据，不能创建隧道超欠挖计算文件!\n\n请计算主点数据 或者选择其他平竖曲线文件",null);
												return;
											}
										} else {
											if(x9.get(sp_2.getSelectedItemPosition() - x8.size()).q2x9.getL_elemen12_14_list().
													size()==0){
												ContextUtils.showDialog(
														SuidaoNewActivity.this,
														"关联的Q2x9平竖曲线文件“"+x9.get(sp_2.getSelectedItemPosition()-x8.size()
														).xm_name+"”"
														+"未输入竖曲线设计数据，不能创建隧道超欠挖计算文件!"+"\n\n"
														+"请输入竖曲线设计数据，并重新计算主点数据 或者选择其他平竖曲线文件",null);
												return;
											}
											if(x9.get(sp_2.getSelectedItemPosition() - x8.size()).wc_zhudian!=1){
												ContextUtils.showDialog(
														SuidaoNewActivity.this,
														"关联的Q2x9平竖曲线文件“"+x9.get(sp_2.getSelectedItemPosition()-x8.size()
														).xm_name+"”"
														+"未计算主点数据，不能创建隧道超欠挖计算文件!"+"\n\n"
														+"请计算主点数据 或者选择其他平竖曲线文件",null);
												return;
											}
											
										}
										// A name made only of whitespace counts as empty, but the
										// untrimmed text is what gets checked for duplicates and
										// stored.
										if (et_gcmc.getText().toString().trim()
												.equals("")) {
											Toast.makeText(
													SuidaoNewActivity.this,
													"请输入文件名！",
													Toast.LENGTH_SHORT).show();
										} else {
											// Duplicate check: a file name may appear only once
											// per project, and any matching row rejects the
											// insert.
											Cursor cursor = DlclDB
													.query(SuidaoNewActivity.this,
															"suidaols",
															null,
															"name = ? and "
																	+ "dlclid like ?",
															new String[] {
																	et_gcmc.getText()
																			.toString(),
																	dlcl_id + "" },
															null, null, "id");

											if (cursor.getCount() == 0) {
												// The bean records which table the curve file came
												// from (type 0 for Q2X8, 1 for Q2X9) and embeds the
												// selected curve object itself, so the JSON keeps a
												// full copy of it.
												SuidaolsBean bean = new SuidaolsBean();
												if (sp_2.getSelectedItemPosition() < x8
														.size()) {
													bean.type = 0;
													bean.q2x8ls = x8
															.get(sp_2
																	.getSelectedItemPosition());
												} else {
													bean.type = 1;
													bean.q2x9ls = x9
															.get(sp_2
																	.getSelectedItemPosition()
																	- x8.size());
												}
												bean.name = mItems.get(sp_2
														.getSelectedItemPosition());

												ContentValues cv = new ContentValues();
												cv.put("name", et_gcmc.getText()
														.toString());
												cv.put("beans",
														new Gson().toJson(bean,
																SuidaolsBean.class));
												// The creation time is stored as preformatted text,
												// and the list displays it as it is.
												cv.put("date",
														new SimpleDateFormat(
																"yyyy年MM月dd日 HH时mm分ss秒")
																.format(System
																		.currentTimeMillis()));
												cv.put("end", 0);
												cv.put("dlclid", dlcl_id);
												// The row's type column is written as 0 whichever
												// table is linked; the table is told apart only by
												// bean.type inside the JSON.
												cv.put("type", 0);
												if (DlclDB.insert(
														SuidaoNewActivity.this,
														"suidaols", cv)) {
													Toast.makeText(
															SuidaoNewActivity.this,
															"添加成功",
															Toast.LENGTH_SHORT)
															.show();
													// The list is reloaded only when the insert
													// succeeds, and the dialog then closes; on failure
													// it stays open so the user can retry.
													refreshUI();
													fxDialog.dismiss();
												} else {
													Toast.makeText(
															SuidaoNewActivity.this,
															"添加失败",
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												Toast.makeText(
														SuidaoNewActivity.this,
														"文件名已经存在！",
														Toast.LENGTH_SHORT)
														.show();
											}

											cursor.close();
										}
									}
								});

						fxDialog.setContentView(gcDialog);
						Display display = getWindowManager().getDefaultDisplay();
						Window dialogWindow = fxDialog.getWindow();
						WindowManager.LayoutParams p = dialogWindow.getAttributes();
						p.height = WindowManager.LayoutParams.WRAP_CONTENT;
						// The dialog is sized to 90% of the display width, with its height
						// following its content.
						p.width = (int) (display.getWidth() * 0.9);
						dialogWindow.setAttributes(p);
						fxDialog.show();
					}
				});
	}

	/**
	 * Edit dialog for the existing tunnel file with row id `id`. It reuses the creation layout and
	 * pre-fills the name from bean.xm_name. It also preselects the spinner entry whose label
	 * equals bean.name, so the label format built here has to stay identical to the one used at
	 * creation.
	 */
	public void xg(final SuidaolsBean bean, final int id) {
		final Dialog fxDialog = new Dialog(SuidaoNewActivity.this,
				R.style.dialog);
		View gcDialog = LayoutInflater.from(SuidaoNewActivity.this).inflate(
				R.layout.q2x89_suidao_dialog_new, null);
		((TextView) gcDialog.findViewById(R.id.tit)).setText("修改文件信息");

		final EditText et_gcmc = (EditText) gcDialog.findViewById(R.id.et_1);
		et_gcmc.setText(bean.xm_name);
		Button btn_ld_qx = (Button) gcDialog.findViewById(R.id.btn2);
		btn_ld_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fxDialog.dismiss();
			}
		});

		final Spinner sp_2 = (Spinner) gcDialog.findViewById(R.id.sp_2);

		Cursor cursor = DlclDB.query(this, "q2x8ls", null,
				"dlclid = ?", new String[] { dlcl_id + "" }, null,
				null, "id desc");
		Cursor cursor1 = DlclDB.query(this, "q2x9ls", null,
				"dlclid = ?", new String[] { dlcl_id + "" }, null, 
				null, "id desc");

		final List<String> mItems = new ArrayList<String>();
		final List<Q2x8lsData> x8 = new ArrayList<Q2x8lsData>();
		final List<Q2x9lsData> x9 = new ArrayList<Q2x9lsData>();
		while (cursor.moveToNext()) {
			Q2x8lsData mData = Q2x8lsData.get(
					cursor.getInt(cursor.getColumnIndex("id")), this);
			mItems.add(mData.xm_name + "_Q2X8");
			x8.add(mData);
		}
		while (cursor1.moveToNext()) {
			Q2x9lsData mData1 = Q2x9lsData.get(
					cursor1.getInt(cursor1.getColumnIndex("id")), this);
			mItems.add(mData1.xm_name + "_Q2X9");
			x9.add(mData1);
		}
		cursor.close();
		cursor1.close();
		ArrayAdapter<String> adapter_2 = new ArrayAdapter<String>(
				SuidaoNewActivity.this, R.layout.spinner_no, mItems);
		adapter_2.setDropDownViewResource(R.layout.spinner_list);
		sp_2.setAdapter(adapter_2);

		// The loop does not stop at the first match, so if two labels equal bean.name the later
		// one is selected; with no match the spinner keeps its default position.
		for (int i = 0; i < mItems.size(); i++) {
			if (mItems.get(i).equals(bean.name)) {
				sp_2.setSelection(i);
			}
		}

		Button btn_ld_qd = (Button) gcDialog.findViewById(R.id.btn1);
		btn_ld_qd.setText("修改");
		btn_ld_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItems.size() == 0) {
					ContextUtils
							.showDialog(
									SuidaoNewActivity.this,
									"没有平竖曲线文件，请先在Q2X8或Q2X9创建平竖曲线文件并计算主点数据",null);
					return;
				}
				if (sp_2.getSelectedItemPosition() < x8.size()) {
					if(x8.get(sp_2.getSelectedItemPosition()).q2x8.getL_elemen12_14_list().size()==0){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x8平竖曲线文件“"+x8.get(sp_2.getSelectedItemPosition()).xm_name+"”"+"未输入竖曲线设计数据，不能创建隧道超欠挖计算文件!\n\n请输入竖曲线设计数据，并重新计算主点数据 或者选择其他平竖曲线文件",null);
									return;
					}
					if(x8.get(sp_2.getSelectedItemPosition()).wc_zhudian!=1){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x8平竖曲线文件“"+x8.get(sp_2.getSelectedItemPosition()).xm_name+"”"
								+"未计算主点数据，不能创建隧道超欠挖计算文件!\n\n请计算主点数据 或者选择其他平竖曲线文件",null);
									return;
					}
				} else {
					if(x9.get(sp_2.getSelectedItemPosition() - x8.size()) .q2x9.getL_elemen12_14_list().
							size()==0){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x9平竖曲线文件“"+x9.get(sp_2.getSelectedItemPosition()-x8.size()
								).xm_name+"”"
								+"未输入竖曲线设计数据，不能创建隧道超欠挖计算文件!"+"\n\n"
								+"请输入竖曲线设计数据，并重新计算主点数据 或者选择其他平竖曲线文件",null);
									return;
					}
					if(x9.get(sp_2.getSelectedItemPosition() - x8.size()).wc_zhudian!=1){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x9平竖曲线文件“"+x9.get(sp_2.getSelectedItemPosition()-x8.size()
								).xm_name+"”"
								+"未计算主点数据，不能创建隧道超欠挖计算文件!"+"\n\n"
								+"请计算主点数据 或者选择其他平竖曲线文件",null);
									return;
					}
				}

				if (et_gcmc.getText().toString().trim().equals("")) {
					Toast.makeText(SuidaoNewActivity.this,
							"请输入文件名！", Toast.LENGTH_SHORT).show();
				} else {
					// The duplicate check leaves out the row being edited, so saving under the
					// unchanged name is allowed.
					Cursor cursor = DlclDB.query(
							SuidaoNewActivity.this,
							"suidaols",
							null,
							"name = ? and id != ? and "
									+ "dlclid like ?",
							new String[] { et_gcmc.getText().toString(),
									id + "", dlcl_id + "" },
							null, null, "id");

					if (cursor.getCount() == 0) {
						// The tunnel-specific data (contour list, support parameters, contour line
						// type and input rows) is read from the curve object currently embedded in
						// the bean. It is then copied onto the newly selected curve object, so
						// switching curve files keeps what was already entered for the tunnel.
						ArrayList<ContourClass> Contourlist = new ArrayList<ContourClass>();
						ArrayList<SupportingParam> SupportParam = new ArrayList<SupportingParam>(); 
						int mContourLineType=0; 
						ArrayList<InputSuidao> inputSuidaos = new ArrayList<InputSuidao>();
						// Reads use the previous bean.type, because the type is overwritten only
						// after the new selection is applied below.
						if (bean.type == 0) {
							Contourlist = bean.q2x8ls.q2x8.getContourlist();
							SupportParam = bean.q2x8ls.q2x8.getSupportParam(); 
							mContourLineType = bean.q2x8ls.q2x8
									.getmContourLineType();
							inputSuidaos = bean.q2x8ls.inputSuidao;
						} else {
							Contourlist = bean.q2x9ls.q2x9.getContourlist();
							SupportParam= bean.q2x9ls.q2x9.getSupportParam();
						    mContourLineType = bean.q2x9ls.q2x9
									.getmContourLineType();
							inputSuidaos = bean.q2x9ls.inputSuidao;
						}

						if (sp_2.getSelectedItemPosition() < x8
								.size()) {
							Q2x8lsData mData = x8.get(sp_2.getSelectedItemPosition());
							mData.q2x8.setContourlist(Contourlist);
							mData.q2x8.setSupportParam(SupportParam);
							mData.q2x8.setmContourLineType(mContourLineType);
							mData.inputSuidao = inputSuidaos;
							bean.q2x8ls = mData;
							bean.type = 0;
						} else {
							Q2x9lsData mData1 = x9.get(sp_2.getSelectedItemPosition() - x8.size()); 
							mData1.q2x9.setContourlist(Contourlist);
							mData1.q2x9.setSupportParam(SupportParam);
							mData1.q2x9.setmContourLineType(mContourLineType);
							mData1.inputSuidao = inputSuidaos;
							bean.q2x9ls = mData1;
							bean.type = 1;
						}
						bean.name = mItems.get(sp_2.getSelectedItemPosition()); 

						ContentValues cv = new ContentValues();
						cv.put("name", et_gcmc.getText().toString());
						cv.put("beans", new Gson().toJson(bean,
								SuidaolsBean.class));
						// The update result is not checked; the success toast and the list refresh
						// follow in every case.
						DlclDB.update(SuidaoNewActivity.this, "suidaols",
								cv,
								"id=?", new String[] { id + "" });
						// xm_name is assigned on the in-memory bean after the JSON has been
						// written.
						bean.xm_name = et_gcmc.getText().toString();

						Toast.makeText(SuidaoNewActivity.this, "修改成功",
								Toast.LENGTH_SHORT).show();
						refreshUI();
						fxDialog.dismiss();
					} else {
						Toast.makeText(SuidaoNewActivity.this, "文件名已经存在！",
								Toast.LENGTH_SHORT).show();
					}

					cursor.close();
				}
			}
		});

		fxDialog.setContentView(gcDialog);
		Display display = getWindowManager().getDefaultDisplay();
		Window dialogWindow = fxDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(p);
		fxDialog.show();
	}

	/**
	 * Adapter over the current project's tunnel files. Each row holds the raw column values in a
	 * map, and the stored JSON is parsed only when a row is drawn or clicked.
	 */
	class NormalModeAdapter extends BaseAdapter {
		private Context mContext = null;
		private ArrayList<String> ProjectNameList;
		ArrayList<HashMap<String, Object>> listItem;

		private LayoutInflater mInflater;

		public NormalModeAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Rebuilds the row list from scratch on each call, so refreshUI and onResume can call it
		 * again and again.
		 */
		public void initData() {
			listItem = new ArrayList<HashMap<String, Object>>();
			ProjectNameList = new ArrayList<String>();

			Cursor cursor = DlclDB.query(SuidaoNewActivity.this,
					"suidaols", null, "dlclid = ?",
					new String[] { dlcl_id + "" },
					null, null, "id desc");
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// Rows arrive newest first, so when several rows share a name only the newest is
				// shown.
				if (ProjectNameList.contains(name)) {
					continue;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				map.put("name",
						cursor.getString(cursor.getColumnIndex("name")));
				map.put("beans",
						cursor.getString(cursor.getColumnIndex("beans")));
				map.put("date",
						cursor.getString(cursor.getColumnIndex("date")));
				map.put("type", cursor.getString(cursor.getColumnIndex("type")));
				map.put("end", cursor.getInt(cursor.getColumnIndex("end")));
				listItem.add(map);

				ProjectNameList.add(name);
			}

			// The empty-list hint is shown on every reload that finds no rows.
			if (listItem.size() == 0) {
				Toast.makeText(SuidaoNewActivity.this,
						"当前列表为空，请新建", Toast.LENGTH_LONG).show();
			}
			cursor.close();
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId both return the position; the row data is reached through
			// listItem instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater
						.inflate(
								R.layout.q2x89_suidao_layout_new_listview,
								null);
			}
			TextView xh = (TextView) convertView
					.findViewById(R.id.idProjectItem);
			TextView name = (TextView) convertView
					.findViewById(R.id.ListProjectProjectName);
			TextView date = (TextView) convertView
					.findViewById(R.id.ListProjectDate);
			TextView type = (TextView) convertView.findViewById(R.id.tv);

			xh.setText((position + 1) + ".");
			name.setText(listItem.get(position).get("name").toString());
			date.setText(listItem.get(position).get("date").toString());

			Gson gson = new Gson();
			// The JSON is parsed on every bind to show bean.name, the label of the linked curve
			// file, in the third column.
			SuidaolsBean bean = gson.fromJson(listItem.get(position).get(
					"beans").toString(), SuidaolsBean.class);
			type.setText(bean.name);

			return convertView;
		}

		/**
		 * Opens the action menu for a row. First the bean is loaded by row id. When its linked
		 * curve id is positive, the curve file is reloaded from its own table and the
		 * tunnel-specific fields are carried over from the stored copy, so later edits to the
		 * curve file take effect. Failed checks offer the edit dialog through the dialog's
		 * listener, and the method returns before the menu appears.
		 */
		public void onClick(int position) {
			final int id = Integer.parseInt(listItem.get(position).get("id")
					.toString());
			final SuidaolsBean bean = SuidaolsBean.get(id,
					SuidaoNewActivity.this);

			if (bean.type == 0) {
				// An id of 0 or less means the embedded curve object does not point to a saved
				// row, so the user is sent to xg to pick and save a curve file again.
				if (bean.q2x8ls.id > 0) {
					Q2x8lsData data = Q2x8lsData.get(bean.q2x8ls.id,
							SuidaoNewActivity.this);
					data.q2x8.setContourlist(bean.q2x8ls.q2x8
							.getContourlist());
					data.q2x8.setSupportParam(bean.q2x8ls.q2x8 
							.getSupportParam());
					data.q2x8.setmContourLineType(bean.q2x8ls.q2x8
							.getmContourLineType());
					data.inputSuidao = bean.q2x8ls.inputSuidao;
					
					bean.q2x8ls = data;
					
					if(bean.q2x8ls.q2x8.getL_elemen12_14_list().size()==0){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x8平竖曲线文件“"+bean.q2x8ls.xm_name+"”"
								+"未输入竖曲线设计数据，不能创建隧道超欠挖计算文件!"+"\n\n"
								+"请输入竖曲线设计数据，并重新计算主点数据 或者选择其他平竖曲线文件",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										xg(bean, id);
									}
								});
						return;
					}
					if(bean.q2x8ls.wc_zhudian!=1){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x8平竖曲线文件“"+bean.q2x8ls.xm_name+"”"
								+"未计算主点数据，不能创建隧道超欠挖计算文件!"+"\n\n"
								+"请计算主点数据 或者选择其他平竖曲线文件",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										xg(bean, id);
									}
								});
						return;
					}
				} else {
					ContextUtils.showDialog(SuidaoNewActivity.this, "数据调整,请重新保存选择平竖曲线文件",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									xg(bean, id);
								}
							});
					return;
				}
			} else {
				if (bean.q2x9ls.id > 0) {
					Q2x9lsData data = Q2x9lsData.get(bean.q2x9ls.id,
							SuidaoNewActivity.this);
					data.q2x9.setContourlist(bean.q2x9ls.q2x9
							.getContourlist());
					data.q2x9.setSupportParam(bean.q2x9ls.q2x9 
							.getSupportParam());
					data.q2x9.setmContourLineType(bean.q2x9ls.q2x9
							.getmContourLineType());
					data.inputSuidao = bean.q2x9ls.inputSuidao;
					bean.q2x9ls = data;
					
					if(bean.q2x9ls.q2x9.getL_elemen12_14_list().size()==0){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x9平竖曲线文件“"+bean.q2x9ls.xm_name+"”"
								+"未输入竖曲线设计数据，不能创建隧道超欠挖计算文件!"+"\n\n"
								+"请输入竖曲线设计数据，并重新计算主点数据 或者选择其他平竖曲线文件",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										xg(bean, id);
									}
								});
						return;
					}
					if(bean.q2x9ls.wc_zhudian!=1){
						ContextUtils.showDialog(
								SuidaoNewActivity.this,
								"关联的Q2x9平竖曲线文件“"+bean.q2x9ls.xm_name+"”"
								+"未计算主点数据，不能创建隧道超欠挖计算文件!"+"\n\n"
								+"请计算主点数据 或者选择其他平竖曲线文件",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										xg(bean, id);
									}
								});
						return;
					}
				} else {
					ContextUtils.showDialog(SuidaoNewActivity.this, "数据调整,请重新保存选择平竖曲线文件",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									xg(bean, id);
								}
							});
					return;
				}
			}
			// The main-point table is read per project rather than per file, so all tunnel files
			// of one project take their contour list from the same row.
			Cursor position_ = DlclDB.query(
					SuidaoNewActivity.this,
					"suidaozhudianls",
					null,
					"dlclid = ?",
					new String[] { dlcl_id + "" },
					null, null, null); 
			// When the project has no main-point row, this default-constructed bean supplies the
			// contour list set below.
			SuidaozhudianlsBean bf = new SuidaozhudianlsBean();
			if (position_.getCount() > 0) {
				// only the first row is used
				position_.moveToNext();
				Gson sa = new Gson();
				bf = sa.fromJson(
						position_.getString(position_
								.getColumnIndex("beans")),
						SuidaozhudianlsBean.class);
			}
			position_.close();

			if (bean.type == 0) {
				bean.q2x8ls.q2x8.setContourlist(bf.contourlist);
			} else {
				bean.q2x9ls.q2x9.setContourlist(bf.contourlist);
			}

			// The merged bean, with refreshed curve data and the replaced contour list, is written
			// back before the menu opens, so the screens started from the menu read it from the
			// database.
			ContentValues cv = new ContentValues();
			cv.put("beans", new Gson().toJson(bean, SuidaolsBean.class));
			DlclDB.update(SuidaoNewActivity.this,
					"suidaols", cv, "id=?",
					new String[] { id + "" });

			final Dialog gcDialog = new Dialog(SuidaoNewActivity.this,
					R.style.dialogback);
			View gcView = LayoutInflater.from(SuidaoNewActivity.this).inflate(
					R.layout.q2x89_suidao_dialog_gc, null);

			TextView tv_ti = (TextView) gcView.findViewById(R.id.tv_ti);
			tv_ti.setText("请选择对 [" + bean.xm_name + "] 的操作：");

			Button qx = (Button) gcView.findViewById(R.id.btn_qx);
			qx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					gcDialog.dismiss();
				}
			});
			ListView list_menu = (ListView) gcView.findViewById(R.id.list_menu);
			// The menu positions 0 to 5 match the cases of the switch below, so changing this
			// array's order changes which action each entry runs.
			String[] data_menu = new String[] { "进入文件主菜单", "导入设计数据",
					"导出设计数据", "导出Excel 成果文件", "修改文件信息", "删除文件" };
			ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0, length = data_menu.length; i < length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", data_menu[i]);
				listItem.add(map);
			}
			list_menu.setAdapter(new listAdapter(SuidaoNewActivity.this,
					listItem));
			list_menu
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent, View view,
								final int position, long rowId) {
							// The menu closes before any action runs, including those that open a
							// further dialog.
							gcDialog.dismiss();

							final Intent it = new Intent();
							final Bundle bundle = new Bundle();
							switch (position) {
							case 0:
								// The home screen receives only the row id and loads the file
								// itself.
								bundle.putInt("id", id);
								it.setClass(SuidaoNewActivity.this,
										SuidaoHomeActivity.class);
								it.putExtras(bundle);
								startActivity(it);
								break;
							case 1:
								ContextUtils.showTsDialog(SuidaoNewActivity.this,
								        "导入数据", "当前版本隧道导入模板为“"+SuidaoExcel.mobanName+"”文件",
								        "下载模板", "导入数据",new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												SuidaoExcel.initExcelMoban(SuidaoNewActivity.this);
											}
										},
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The target row id is kept in a field because
												// startActivityForResult returns through
												// onActivityResult, where none of these locals are
												// available.
												xmid= id;
												// Extras for the file chooser; the names suggest an
												// extension filter and a path separator, but what
												// they do depends on that activity.
												bundle.putString("format",
														".xls");
												bundle.putString("split", "/");
												it.setClass(SuidaoNewActivity.this,
														FileChooserActivity.class);
												it.putExtras(bundle);
												startActivityForResult(it, REQUEST_CODE);	
											}
										}); 
								break;
							case 2:
								SuidaoExcel.initExcelShuru(SuidaoNewActivity.this,
										bean, bean.xm_name);
								break;
							case 3:
								SuidaoExcel.initExcelALL(SuidaoNewActivity.this,
										bean,DlcllsBean.get(dlcl_id,
												SuidaoNewActivity.this), bean.xm_name);
								break;
							case 4:
								xg(bean, id);
								break;
							case 5:
								ContextUtils.showTsDialog(SuidaoNewActivity.this, "警告",
										"确定删除【" + bean.xm_name + "】文件？", "取消",
										"确定", null, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// only remove files of the current project
												DlclDB.delete(
														SuidaoNewActivity.this,
														"suidaols", "id=?",
														new String[] { id + "" });
												// The list reloads only after the user confirms the
												// deletion; cancel has no listener.
												refreshUI();
											}
										});
								break;
							}
						}
					});

			WindowManager wm = SuidaoNewActivity.this.getWindowManager();
			// The menu dialog is 90% of the display width and fills the height.
			gcDialog.setContentView(gcView, new ViewGroup.LayoutParams(
					(int) (wm.getDefaultDisplay().getWidth() * 0.9),
					ViewGroup.LayoutParams.MATCH_PARENT));
			gcDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the import chooser are handled; a cancelled pick or an Intent with no
		// data does nothing.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
							Uri uri = data.getData();
							String latestFilePath=null;
							// Any exception from turning the URI into a path or from reading the
							// workbook ends in the same import failure dialog.
							try {
								latestFilePath = FileUtils.getFile(uri).
										getAbsolutePath(); 
								SuidaoExcel.readExcelFile(this, latestFilePath,xmid); 
							} catch (Exception e) {
								ContextUtils.showDialog(SuidaoNewActivity.this,
										"导入失败",null); 
							}
							
						}
			}
		}
	}

	/**
	 * Re-queries the rows and redraws the list in place. An exception is printed and swallowed, so
	 * a failed reload leaves the old rows on screen.
	 */
	public void refreshUI() {
		try {
			normalModeAdapter.initData();
			normalModeAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Minimal adapter for the action menu: each row shows the "name" entry of its map.
	 */
	class listAdapter extends BaseAdapter {
		private Context mContext = null;
		private ArrayList<HashMap<String, Object>> list;

		private LayoutInflater mInflater;

		public listAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
			mContext = context;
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

			if (convertView == null) {
				convertView = mInflater
						.inflate(
								R.layout.q2x89_suidao_dialog_gc_list,
								null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.text1);
			name.setText(list.get(position).get("name").toString());

			return convertView;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is built on every resume, so changes made in screens opened from the menu
		// show up when the user returns.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}
}
