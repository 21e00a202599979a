/*
 * Shows the projects saved in the local "dxpcls" table, lets the user create one through a dialog,
 * and opens an action dialog for any project that is tapped. NormalModeAdapter.initData reads the
 * rows newest first into listItem, and getView renders them. A tap calls
 * NormalModeAdapter.onClick, which builds a five-entry menu through listAdapter and switches on
 * the chosen position. The choices open the editor, import an Excel file, export, edit the project
 * info or delete the project. The field xmid carries the chosen project id from the import choice
 * to onActivityResult, and refreshUI or onResume rebuild the list after data changes.
 */
package com.nortetia.daoluceliang.dxpc.copy;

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
import com.nortetia.daoluceliang.db.copy.DlclDB;
import com.nortetia.daoluceliang.dxpc.beans.copy.DxpcExcel;
import com.nortetia.daoluceliang.dxpc.beans.copy.DxpclsBean;
import com.nortetia.jianzhuceliang.R;
import com.google.gson.Gson;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DxpcNewActivity extends BaseActivity {
	/**
	 * onActivityResult matches this code to recognise the result of the file chooser that the
	 * import action starts.
	 */
	private static final int REQUEST_CODE = 6384;
	private NormalModeAdapter normalModeAdapter;
	private ListView normalModeList;
	/**
	 * Holds the id of the project chosen for import. It is set just before the file chooser
	 * starts, because the result callback cannot reach the tapped row. It stays -1 until the
	 * import action is first used.
	 */
	int xmid=-1;
	@Override
	protected int setContentViewResId() {
		return R.layout.copy_dxpc_activity_new;
	}
	@Override
	protected void initView() {
		setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int index) {
				if (index == 1) {
					FaiApi.getInstance(DxpcNewActivity.this).startShouhouActivity();
				}
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DlclDB.getDB(this);
		TitleBarUtil.setHomeTitle(this, 2, "导线平差", 0, 0, null, null, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				showMenu();
			}

		});

		// If the extras hold "classtype" equal to 1, the home title bar is hidden. Missing extras
		// or any other value leave it visible.
		Bundle extras=getIntent().getExtras();
		if(extras!=null){
			if(extras.getInt("classtype")==1){
				((RelativeLayout)findViewById(R.id.titlehome)).setVisibility(View.GONE);
			}

		}
		normalModeList = (ListView) this.findViewById(R.id.normalProjectodeList);
		normalModeAdapter = new NormalModeAdapter(this);
		// initData has to run before setAdapter, because getCount reads listItem, which stays null
		// until initData fills it.
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
		normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				normalModeAdapter.onClick(position);
			}
		});

		((Button)findViewById(R.id.btn_new)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog fxDialog = new Dialog(DxpcNewActivity.this, R.style.dialog);
				View conView=LayoutInflater.from(DxpcNewActivity.this).inflate(R.layout.copy_dxpc_dialog_new, null);

				final EditText	et_gcmc=((EditText) conView.findViewById(R.id.et_1));
				final EditText et_2=((EditText) conView.findViewById(R.id.et_2));
				final EditText et_3=((EditText) conView.findViewById(R.id.et_3));
				final EditText et_4=((EditText) conView.findViewById(R.id.et_4));

				((Button) conView.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fxDialog.dismiss();
					}
				});
				((Button) conView.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Trimming is used only for the emptiness check. The saved name is the
						// untrimmed text, so "  A" passes and is stored with its spaces.
						if (et_gcmc.getText().toString().trim().equals("")){
							Toast.makeText(DxpcNewActivity.this, "请输入工程名称！", Toast.LENGTH_SHORT).show();
						}else {
							// The duplicate check ignores case, so an existing "Road" blocks a new
							// "road". A row is inserted only when the query returns no rows.
							Cursor cursor = DlclDB.query(DxpcNewActivity.this, "dxpcls", null, "name = ? COLLATE NOCASE" ,new String[]{et_gcmc.getText().toString()}, null, null, "id");
							if (cursor.getCount()==0){
								// The extra dialog fields are serialised as JSON into the beans
								// column. The name is kept in its own column so queries can match
								// on it.
								DxpclsBean bean=new DxpclsBean();
								bean.xmqc=et_2.getText().toString();
								bean.sgdw=et_3.getText().toString();
								bean.jsr=et_4.getText().toString();
								ContentValues values = new ContentValues();
								Long tsLong = System.currentTimeMillis();
								// The creation time is stored as formatted text, not as a number,
								// so the list shows it directly and never parses it.
								SimpleDateFormat dataformat =   new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
								values.put("name", et_gcmc.getText().toString());
								values.put("beans", new Gson().toJson(bean,DxpclsBean.class));
								values.put("date", dataformat.format(tsLong));
								values.put("end", 0);
								values.put("type", 0);
								DlclDB.insert(DxpcNewActivity.this, "dxpcls", values);
								Toast.makeText(DxpcNewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								// Because the list is ordered by id descending, the new row
								// appears first after the refresh.
								refreshUI();
								fxDialog.dismiss();
							}else {
								Toast.makeText(DxpcNewActivity.this, "工程名称已经存在！", Toast.LENGTH_SHORT).show();
							}
							// The cursor is closed on both the success and the duplicate branch.
							cursor.close();
						}

					}
				});

				fxDialog.setContentView(conView);
				Display display=getWindowManager().getDefaultDisplay();
				Window dialogWindow = fxDialog.getWindow();
				WindowManager.LayoutParams params = dialogWindow.getAttributes();
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// The dialog takes 90% of the display width; on a 1080 px wide display that is 972
				// px.
				params.width =(int)(display.getWidth() *0.9);
				dialogWindow.setAttributes(params);
				fxDialog.show();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {


			// A cancelled chooser or a null result does nothing. Any exception from resolving the
			// file or reading the workbook shows a failure dialog instead of propagating.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					try {
						File file=FileUtils.getFile(uri);
						DxpcExcel.readExcelFile(this,file.getAbsolutePath(),xmid);
					} catch (Exception e) {
						ContextUtils.showDialog(this, "导入失败", null);
					}
				}
			}
		}
	}

	@Override
	protected void initData() {

	}

	/**
	 * Keeps the same adapter: it rebuilds listItem, then notifies the ListView. Exceptions are
	 * only printed.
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
		// Each resume swaps in a fresh adapter so that changes made in other screens appear. On
		// first start this runs right after onCreate, so initData runs twice.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}

	class NormalModeAdapter extends BaseAdapter {
		private Context mContext = null;

		private LayoutInflater mInflater;
		private ArrayList<String> ProjectNameList;

		public NormalModeAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Throws if called before initData, since listItem is still null then.
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row data; callers index listItem directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.copy_dxpc_layout_new_listview, null);
			}
			TextView idProjectItem = (TextView) convertView.findViewById(R.id.idProjectItem);
			TextView ListProjectProjectName = (TextView) convertView.findViewById(R.id.ListProjectProjectName);
			TextView ListProjectDate = (TextView) convertView.findViewById(R.id.ListProjectDate);

			// Shows a 1-based number, so position 0 displays as "1.".
			idProjectItem.setText((position + 1) + ".");
			ListProjectProjectName.setText(listItem.get(position).get("name")
					.toString());
			ListProjectDate.setText(listItem.get(position).get("date").toString());
			return convertView;
		}

		ArrayList<HashMap<String, Object>> listItem;

		public void initData() {

			// Both lists are replaced on every call rather than appended to, so repeated refreshes
			// never pile up entries.
			listItem = new ArrayList<HashMap<String, Object>>();
			ProjectNameList = new ArrayList<String>();
			// Rows come newest first. ProjectNameList skips any later row whose name matches
			// exactly, so only the highest id per name is shown. For example, if ids 5 and 3 are
			// both named "A", 5 is listed and 3 is skipped.
			Cursor cursor = DlclDB.query(DxpcNewActivity.this, "dxpcls", null, null, null, null, null, "id desc");
			while (cursor.moveToNext()) {
				String projectName = cursor.getString(cursor.getColumnIndex("name"));

				if (ProjectNameList.contains(projectName)) {

					continue;
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("beans", cursor.getString(cursor.getColumnIndex("beans")));
				map.put("date", cursor.getString(cursor.getColumnIndex("date")));
				// type is read as a string; onClick later turns it back into an int with
				// Integer.parseInt.
				map.put("type", cursor.getString(cursor.getColumnIndex("type")));
				map.put("end", cursor.getInt(cursor.getColumnIndex("end")));
				listItem.add(map);
				ProjectNameList.add(projectName);
			}
			// A long toast tells the user to create a project when nothing was loaded.
			if(listItem.size()==0) {
				Toast.makeText(DxpcNewActivity.this,"当前列表为空，请新建",Toast.LENGTH_LONG).show();
			}
			cursor.close();

		}

		/**
		 * Builds the action dialog for the row at LocalPosition. Positions 0 to 4 of the menu
		 * follow the order of mm, and the switch below dispatches on that same order.
		 */
		public void onClick(final int LocalPosition) {
				final Dialog gcDialog = new Dialog(DxpcNewActivity.this, R.style.dialogback);
				View gcView=LayoutInflater.from(DxpcNewActivity.this).inflate(R.layout.copy_dxpc_dialog_gc, null);
				final ListView listView=(ListView) gcView.findViewById(R.id.list_menu);
				TextView tv=(TextView) gcView.findViewById(R.id.tv_ti);
				tv.setText("请选择对 ["+listItem.get(LocalPosition).get("name").toString()+"] 的操作：");
				((Button) gcView.findViewById(R.id.btn_qx)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gcDialog.dismiss();
					}
				});
				String[] mm=new String[]{"输入数据及计算","从Excel文件导入项目数据","导出项目Excel 成果文件","修改项目信息","删除项目"};
				ArrayList<HashMap<String, Object>> data1=new ArrayList<HashMap<String,Object>>();
				for (int i = 0; i <mm.length; i++) {
					HashMap<String, Object> map=new HashMap<String, Object>();
					map.put("name", mm[i]);
					data1.add(map);
				}
				listView.setAdapter(new listAdapter(DxpcNewActivity.this,data1));

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The menu dialog closes before the action runs, so follow-up dialogs and
						// screens appear on their own.
						gcDialog.dismiss();
						final Intent intent = new Intent();
						final Bundle bundle = new Bundle();
						switch (position) {
							case 0:
								// Opens DxpcMainActivity with the row id. A nonzero type column is
								// first copied into bean.type, and the column is reset to 0, so
								// the opened screen finds it inside beans. listItem still holds
								// the old values until onResume rebuilds it on return.
								bundle.putInt("id", Integer.parseInt(listItem.get(LocalPosition).get("id").toString()));
								DxpclsBean bean =new Gson().fromJson(listItem.get(LocalPosition).get("beans").toString(),DxpclsBean.class);
								int ntype=Integer.parseInt(listItem.get(LocalPosition).get("type").toString());
								if(ntype!=0) {
									bean.type=ntype;
									ContentValues values= new ContentValues();
									values.put("type", 0);
									values.put("beans",new Gson().toJson(bean,DxpclsBean.class));
									DlclDB.update(DxpcNewActivity.this, "dxpcls", values, "id=?", new String[]{listItem.get(LocalPosition).get("id").toString()+""});
								}
								intent.setClass(DxpcNewActivity.this, DxpcMainActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);


								break;
							case 2:

								DxpclsBean beans = new Gson().fromJson(listItem.get(LocalPosition).get("beans").toString(), DxpclsBean.class);
								// Export is refused while the bean's wc is 0, and the user is told
								// to calculate first.
								if(beans.wc==0){
									ContextUtils.showDialog(DxpcNewActivity.this, "数据有变动，请先计算再导出", null);
									return;
								}


								DxpcExcel.initExcelALL(DxpcNewActivity.this, beans, listItem.get(LocalPosition).get("name").toString());
								break;
							case 4:
								ContextUtils.showTsDialog(DxpcNewActivity.this, "警告", "确定删除【" + listItem.get(LocalPosition).get("name").toString() + "】项目？", "取消", "确定", null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Deletes by exact name, which removes every row with that
										// name, including duplicates that initData hid.
										DlclDB.delete(DxpcNewActivity.this, "dxpcls", "name = ?", new String[]{listItem.get(LocalPosition).get("name").toString()+""});
										refreshUI();
									}
								});


								break;
							case 3:
								// Reuses the creation dialog layout with its title and button
								// renamed, prefilled from this row's name and beans.
								final DxpclsBean bean1 =new Gson().fromJson(listItem.get(LocalPosition).get("beans").toString(),DxpclsBean.class);

								final Dialog fxDialog = new Dialog(DxpcNewActivity.this, R.style.dialog);
								View conView=LayoutInflater.from(DxpcNewActivity.this).inflate(R.layout.copy_dxpc_dialog_new, null);
								((TextView)conView.findViewById(R.id.tit)).setText("修改项目信息");
								final	EditText	et_gcmc=((EditText) conView.findViewById(R.id.et_1));
								final EditText et_2=((EditText) conView.findViewById(R.id.et_2));
								final EditText et_3=((EditText) conView.findViewById(R.id.et_3));
								final EditText et_4=((EditText) conView.findViewById(R.id.et_4));
								et_gcmc.setText(listItem.get(LocalPosition).get("name").toString());
								et_2.setText(bean1.xmqc);
								et_3.setText(bean1.sgdw);
								et_4.setText(bean1.jsr);
								((Button) conView.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										fxDialog.dismiss();
									}
								});
								Button btn=((Button) conView.findViewById(R.id.btn1));
								btn.setText("修改");
								btn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (et_gcmc.getText().toString().trim().equals("")){
											Toast.makeText(DxpcNewActivity.this, "请输入工程名称！", Toast.LENGTH_SHORT).show();
										}else {
											// The query excludes this row's own id, so saving
											// without renaming passes. Name matching ignores case,
											// as it does when a project is created.
											Cursor cursor = DlclDB.query(DxpcNewActivity.this, "dxpcls", null, "name = ? COLLATE NOCASE and id != ?" ,new String[]{et_gcmc.getText().toString(),listItem.get(LocalPosition).get("id").toString()}, null, null, "id");
											if (cursor.getCount()==0){


												bean1.xmqc=et_2.getText().toString();
												bean1.sgdw=et_3.getText().toString();
												bean1.jsr=et_4.getText().toString();
												ContentValues values = new ContentValues();
												values.put("name", et_gcmc.getText().toString());
												values.put("beans", new Gson().toJson(bean1,DxpclsBean.class));
												// Only name and beans are written; date, end and
												// type keep their stored values.
												DlclDB.update(DxpcNewActivity.this, "dxpcls", values, "id=?", new String[]{listItem.get(LocalPosition).get("id").toString()});
												Toast.makeText(DxpcNewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
												refreshUI();
												fxDialog.dismiss();
											}else {
												Toast.makeText(DxpcNewActivity.this, "工程名称已经存在！", Toast.LENGTH_SHORT).show();
											}
											cursor.close();
										}

									}
								});

								fxDialog.setContentView(conView);
								Display display1=getWindowManager().getDefaultDisplay();
								Window dialogWindow1 = fxDialog.getWindow();
								WindowManager.LayoutParams params1 = dialogWindow1.getAttributes();
								params1.height = WindowManager.LayoutParams.WRAP_CONTENT;
								params1.width =(int)(display1.getWidth() *0.9);
								dialogWindow1.setAttributes(params1);
								fxDialog.show();
								break;
							case 1:
								// The first button downloads the template. The second remembers
								// the project id and opens the file chooser, filtered with format
								// ".xls" and split "/".
								ContextUtils.showTsDialog(DxpcNewActivity.this, "导入数据", "当前版本导线平差导入模板为“" + DxpcExcel.mobanName + "”文件", "下载模板", "导入数据", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										DxpcExcel.initExcelMoban(DxpcNewActivity.this);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Stored in the activity field because onActivityResult
										// has no access to LocalPosition.
										xmid=Integer.parseInt(listItem.get(LocalPosition).get("id").toString());
										bundle.putString("format", ".xls");
										bundle.putString("split", "/");
										intent.setClass(DxpcNewActivity.this, FileChooserActivity.class);
										intent.putExtras(bundle);
										startActivityForResult(intent, REQUEST_CODE);
									}
								});
								break;
							default:
								break;
						}

					}
				});
				Display display=getWindowManager().getDefaultDisplay();
				// The action dialog is 90% of the display width and matches the parent's height.
				gcDialog.setContentView(gcView, new ViewGroup.LayoutParams( (int)(display.getWidth() *0.9),
						WindowManager.LayoutParams.MATCH_PARENT));
				gcDialog.show();

		}


	}
	/**
	 * Renders the "name" value of each map into text1. It is used only for the action menu rows
	 * built in onClick.
	 */
	class listAdapter extends BaseAdapter{
		private Context mContext = null;

		private LayoutInflater mInflater;
		private ArrayList<HashMap<String, Object>> list;

		public listAdapter(Context context,ArrayList<HashMap<String, Object>> list) {
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
			this.list=list;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when no recycled view is offered. The text is reset on every call,
				// so reused rows show the right label.
				convertView = mInflater.inflate(R.layout.copy_dxpc_dialog_gc_list, null);
			}
			TextView text1=(TextView)convertView.findViewById(R.id.text1);
			text1.setText(list.get(position).get("name").toString());
			return convertView;
		}

	}


}
