/*
 * Lists the saved Q2X8 records that belong to one parent id, and lets the user create, rename,
 * delete, import, export and open them. onCreate reads that parent id (dlclid) from the intent,
 * and NormalModeAdapter loads the matching rows of the q2x8ls table into the ListView. Tapping a
 * row runs NormalModeAdapter.onClick. It copies the parent's lujils and bianpols parameters into
 * the record, writes the record back, and then shows a seven-item action dialog. The id of the
 * record chosen for import is kept in xmid between launching the file chooser and
 * onActivityResult. onResume rebuilds the adapter so the list shows changes made in other screens.
 */
package com.nortetia.daoluceliang.q2x8;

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
import com.nortetia.daoluceliang.q2x8.excel.Q2x8Excel;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.daoluceliang.q2x89bianpo.BianPolsBean;
import com.nortetia.daoluceliang.q2x89luji.LujilsBean;
import com.google.gson.Gson;
import com.qqm.afilechooser.FileChooserActivity;
import com.qqm.afilechooser.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class Q2x8NewActivity extends BaseActivity {
	
	/**
	 * Parent id read in onCreate. Every query, insert and delete here is scoped to it, and it is
	 * passed on to HomeActivity and Q2x8TableActivity.
	 */
	int dlcl_id;
	//文件列表
	class NormalModeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext = null;
		/**
		 * One map per distinct name, with keys id, name, date, type and end. getView and onClick
		 * read rows from here by list position.
		 */
		ArrayList<HashMap<String, Object>> listItem;
		/**
		 * Names already added during the current initData pass, used only to skip rows whose name
		 * repeats.
		 */
		private ArrayList<String> ProjectNameList;

		public NormalModeAdapter(Context pContext) {
			mContext = pContext;

			mInflater = LayoutInflater.from(mContext);

		}

		/**
		 * Both lists are replaced rather than appended to, so calling this again from refreshUI
		 * gives a fresh list. It must run before the ListView asks for getCount, which reads
		 * listItem.
		 */
		public void initData() {
			/*
			 * 目的,从数据库读取已保存的项目,并显示到界面(ListView)
			 * */
			listItem = new ArrayList<HashMap<String, Object>>();
			ProjectNameList = new ArrayList<String>();

			// Rows come newest first, so for a repeated name the row with the highest id is kept.
			// For example, ids 7 and 3 both named "A" show only id 7.
			Cursor cursor = DlclDB.query(Q2x8NewActivity.this, "q2x8ls", null,
					"dlclid = ?", new String[] { "" + dlcl_id }, null, null,
					"id desc");
			while (cursor.moveToNext()) {
				/*
				 * 读数据库，取出文件名和参数状态，显示到列表
				 * */
				String SaveProjectName = cursor.getString(cursor
						.getColumnIndex("name"));
				if (ProjectNameList.contains(SaveProjectName)) {
				} else {
					//处理了重复项,去除了重复项
					HashMap<String, Object> map = new HashMap<String, Object>();

					map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
					map.put("name", cursor.getString(cursor
							.getColumnIndex("name")));
					map.put("date", cursor.getString(cursor
							.getColumnIndex("date")));
					map.put("type", cursor.getString(cursor
							.getColumnIndex("type")));
					map.put("end", cursor.getInt(cursor
							.getColumnIndex("end")));
					listItem.add(map);
					ProjectNameList.add(SaveProjectName);
				}
			}

			// The toast appears on every load that finds no rows, including each onResume.
			if (listItem.size() == 0) {
				Toast.makeText(Q2x8NewActivity.this, "当前列表为空，请新建",
						Toast.LENGTH_LONG).show();
			}
			cursor.close();
		}

		//listItem集合的大小
		public int getCount() {
			return listItem.size();
		}

		//根据position返回选项的对象
		public Object getItem(int position) {
			// Returns the position itself, not the map. Callers read listItem directly.
			return position;
		}

		//根据position返回选项id
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// convertview为空时为ListView创建一个view
			if (convertView == null) {
				// Inflates a row only when no recycled view is supplied, and otherwise rewrites
				// the recycled one.
				convertView = mInflater.inflate(R.layout.q2x9_layout_new_listview, null);
			}

			TextView index = (TextView) convertView.findViewById(R.id.idProjectItem);
			TextView name = (TextView) convertView.findViewById(R.id.ListProjectProjectName);
			TextView date = (TextView) convertView.findViewById(R.id.ListProjectDate);

			// The displayed index is 1-based, so position 0 shows "1.".
			index.setText((position + 1) + ".");
			name.setText(listItem.get(position).get("name").toString());
			date.setText(listItem.get(position).get("date").toString());
			return convertView;
		}

		/**
		 * Syncs the record with the parent's current parameters before offering any action. The
		 * record id is taken from the tapped row's "id" entry.
		 */
		public void onClick(int position){
			//点击后弹出文件操作菜单
			final int xm_id = Integer.parseInt(listItem.get(position).get("id").toString());
			//提取项目数据
			//首先，获取路基参数数据
			Cursor c = DlclDB.query(Q2x8NewActivity.this, "lujils", null, "dlclid = ?", new String[]{dlcl_id+""}, null, null, null);
			LujilsBean bean = new LujilsBean();
			if(c.getCount()>0){
				c.moveToNext();
				String beans = c.getString(c.getColumnIndex("beans"));
				Gson gding = new Gson();
				bean = gding.fromJson(beans, LujilsBean.class);
			}
			c.close();
			//边坡参数数据
			Cursor cc = DlclDB.query(Q2x8NewActivity.this, "bianpols", null, "dlclid = ?", new String[]{dlcl_id+""}, null, null, null);
			BianPolsBean bian = new BianPolsBean();
			if(cc.getCount()>0){
				cc.moveToNext();
				String bb = cc.getString(cc.getColumnIndex("beans"));
				Gson gding = new Gson();
				bian = gding.fromJson(bb, BianPolsBean.class);
			}
			cc.close();
			//路基参数数据设定到对应数据
			Q2x8lsData.get(xm_id, Q2x8NewActivity.this).q2x8.setA(bean.A);
			//辅助矩阵数据设定当数据
			Q2x8lsData.get(xm_id, Q2x8NewActivity.this).q2x8.setMatB(bian.MatB);
            Q2x8lsData.get(xm_id, Q2x8NewActivity.this).q2x8.setMatC(bian.MatC);
            //数据储存
			ContentValues cv = new ContentValues();
			cv.put("beans", (new Gson()).toJson(Q2x8lsData.get(xm_id, Q2x8NewActivity.this), Q2x8lsData.class));
			DlclDB.update(Q2x8NewActivity.this, "q2x8ls", cv, "id=?", new String[]{xm_id+""});
			

			final Dialog gcDialog = new Dialog(Q2x8NewActivity.this, R.style.dialogback);
			View v = LayoutInflater.from(Q2x8NewActivity.this).inflate(R.layout.q2x9_dialog_gc, null);
			((TextView)v.findViewById(R.id.tv_ti)).setText("请选择对 ["+Q2x8lsData.get(xm_id, Q2x8NewActivity.this).xm_name+"] 的操作：");
			((Button)v.findViewById(R.id.btn_qx)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gcDialog.dismiss();
				}
			});
			ListView lv = (ListView)v.findViewById(R.id.list_menu);
			 // The order of these labels must match the switch cases 0–6 in onItemClick.
			 // Reordering them changes which action each label runs.
			 String[] mod = new String[]{"进入文件主菜单","导入设计数据","导出设计数据","计算逐桩坐标","导出Excel 成果文件","修改文件信息","删除文件"};
			 ArrayList<HashMap<String, Object>> l = new ArrayList<HashMap<String,Object>>();
			 for(int i=0;i<mod.length;i++){
				 HashMap<String, Object> map = new HashMap<String,Object>();
				 map.put("name", mod[i]);
				 l.add(map);
			 }
			 lv.setAdapter(new listAdapter(Q2x8NewActivity.this,l));
			 lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int which,
						long id) {
					// The menu closes before any action, so even the dialogs opened below appear
					// without it.
					gcDialog.dismiss();
					// One intent and one extras bundle per tap. Case 1 fills them inside the
					// listener that fires later.
					Intent intent = new Intent();  
					Bundle extras = new Bundle();
					switch(which){
					case 0://进入文件主菜单
						extras.putInt("id", xm_id);
						extras.putInt("dlclid", dlcl_id);
						intent.setClass(Q2x8NewActivity.this, HomeActivity.class);
						intent.putExtras(extras);
						startActivity(intent);
						break;
					case 1://导入数据
						// The first button writes the import template file. The second opens the
						// file chooser for an .xls file.
						ContextUtils.showTsDialog(Q2x8NewActivity.this, "导入数据",
								"当前版本Q2X8导入模板为“"+Q2x8Excel.mobanName+"”文件",
								"下载模板","导入数据",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Q2x8Excel.initExcelMoban(Q2x8NewActivity.this);
									}
								},new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Kept in a field because onActivityResult receives only
										// the chosen file, not which record it belongs to.
										xmid = xm_id;
										extras.putString("format", ".xls");
										extras.putString("split", "/");
										intent.setClass(Q2x8NewActivity.this, FileChooserActivity.class);
										intent.putExtras(extras);
										// REQUEST_CODE is what onActivityResult matches to
										// recognise this result.
										startActivityForResult(intent, REQUEST_CODE);
									}
								});
						break;
					case 2://导出设计数据
						Q2x8Excel.initExcelShuru(Q2x8NewActivity.this, Q2x8lsData.get(xm_id, Q2x8NewActivity.this),Q2x8lsData.get(xm_id, Q2x8NewActivity.this).xm_name);
						break;
					case 3://计算逐桩坐标
						// wc_zhudian of 0 means the main-point calculation has not been done, so
						// the coordinate table is not opened.
						if(Q2x8lsData.get(xm_id, Q2x8NewActivity.this).wc_zhudian == 0){
							//未完成主点计算
							ContextUtils.showDialog(Q2x8NewActivity.this, "请先计算主点数据!", null);
						}else{
							extras.putInt("id", xm_id);
							extras.putInt("dlclid", dlcl_id);
							extras.putInt("type", 0);
							intent.setClass(Q2x8NewActivity.this, Q2x8TableActivity.class);
							intent.putExtras(extras);
							startActivity(intent);
						}
						break;
					case 4://导出Excel 成果文件
						// The results export combines this record with the parent's DlcllsBean for
						// the same dlcl_id.
						Q2x8Excel.initExcelALL(Q2x8NewActivity.this, Q2x8lsData.get(xm_id, Q2x8NewActivity.this), DlcllsBean.get(dlcl_id, Q2x8NewActivity.this),Q2x8lsData.get(xm_id, Q2x8NewActivity.this).xm_name);
						break;
					case 5://修改文件信息
						//设置可编辑的Dialog
						final Dialog fxDialog = new Dialog(Q2x8NewActivity.this, R.style.dialog);
						View view = LayoutInflater.from(Q2x8NewActivity.this).inflate(R.layout.q2x9_dialog_new, null);
						((TextView)view.findViewById(R.id.tit)).setText("修改文件信息");
						final EditText et_gcmc = (EditText)view.findViewById(R.id.et_1);
						et_gcmc.setText(Q2x8lsData.get(xm_id, Q2x8NewActivity.this).xm_name);
						((Button)view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
							//这是Dialog的取消按钮
							@Override
							public void onClick(View v) {
								fxDialog.dismiss();
							}
						});
						//这是修改按钮
						Button btn1 = (Button)view.findViewById(R.id.btn1);
						btn1.setText("修改");
						btn1.setOnClickListener(new View.OnClickListener() {
							//为Dialog中的按钮设置事件
							@Override
							public void onClick(View v) {
								// A blank or whitespace-only name is rejected before any database
								// access.
								if(et_gcmc.getText().toString().trim().equals("")){
									//判断有没有输入文件名
									Toast.makeText(Q2x8NewActivity.this, "请输入文件名！", Toast.LENGTH_SHORT).show();
								}else{
									//判断有没有重复数据
									Cursor c2 = DlclDB.query(Q2x8NewActivity.this, "q2x8ls", null, "name = ? and id != ? and dlclid like ?",  new String[]{et_gcmc.getText().toString(),xm_id+"",dlcl_id+""},  null, null, "id");
									if(c2.getCount() == 0){
										ContentValues cv2 = new ContentValues();
										cv2.put("name", et_gcmc.getText().toString());
										// The name is set on the object and in the name column
										// together, so the stored JSON and the column agree.
										Q2x8lsData.get(xm_id, Q2x8NewActivity.this).xm_name = et_gcmc.getText().toString();
										//修改文件名
										cv2.put("beans", (new Gson()).toJson(Q2x8lsData.get(xm_id, Q2x8NewActivity.this), Q2x8lsData.class));
										//修改项目数据
										DlclDB.update(Q2x8NewActivity.this, "q2x8ls", cv2, "id=?", new String[]{xm_id+""});
										//储存
										Toast.makeText(Q2x8NewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
										//反馈提醒
										refreshUI();
										//刷新
										fxDialog.dismiss();
									}else{
										Toast.makeText(Q2x8NewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
									}
									c2.close();
								}
							}
						});
						fxDialog.setContentView(view);
						Display display2 = getWindowManager().getDefaultDisplay();
						Window dialogWindow2 = fxDialog.getWindow();
						 
						WindowManager.LayoutParams lp2 = dialogWindow2.getAttributes();
						lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
						// The dialog is sized to 90% of the screen width, with height fitted to
						// its content.
						lp2.width = (int) (display2.getWidth() * 0.9);
						dialogWindow2.setAttributes(lp2);
						fxDialog.show();
						break;
					case 6://删除文件
						ContextUtils.showTsDialog(Q2x8NewActivity.this, "警告",
								"确定删除【"+Q2x8lsData.get(xm_id, Q2x8NewActivity.this).xm_name+"】文件？",
								"取消","确定",
								null,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Deletes by name within this parent, so any older rows
										// with the same name that initData hid are removed too.
										DlclDB.delete(Q2x8NewActivity.this, "q2x8ls", "name = ? and dlclid like ?", new String[]{Q2x8lsData.get(xm_id, Q2x8NewActivity.this).xm_name, dlcl_id+""});
										refreshUI();
									}
						});
						break;
					}
				}
			 });
			WindowManager manager = Q2x8NewActivity.this.getWindowManager(); // 获取屏幕宽度
	        Display display = manager.getDefaultDisplay(); 
	        // The menu dialog is also 90% of the screen width.
	        gcDialog.setContentView(v, new ViewGroup.LayoutParams((int) (display.getWidth() * 0.9), WindowManager.LayoutParams.FILL_PARENT));
			gcDialog.show();
		}
	}

	/**
	 * Record id awaiting import. It stays -1 until the import button in case 1 sets it.
	 */
	int xmid = -1;
	/**
	 * Renders the action menu, one row per map, showing its "name" value.
	 */
	class listAdapter extends BaseAdapter{
		private ArrayList<HashMap<String, Object>> list;
		private LayoutInflater mInflater;
		private Context mContext = null;
		public listAdapter(Context pContext,ArrayList<HashMap<String, Object>> item) {
			mContext = pContext;
			mInflater = LayoutInflater.from(mContext);
			this.list = item;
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
				convertView = mInflater.inflate(R.layout.q2x9_dialog_gc_list, null);
			}
			TextView t = (TextView)convertView.findViewById(R.id.text1);
			t.setText(list.get(position).get("name").toString());
			return convertView;
		}
		
	}

	private Q2x8NewActivity.NormalModeAdapter normalModeAdapter;
	private ListView normalModeList;
	/**
	 * Request code tying the file chooser result back to onActivityResult.
	 */
	private static final int REQUEST_CODE = 6384; // 自定义的一个请求码



	@Override
	protected int setContentViewResId() {
		return R.layout.q2x9_activity_new;
	}

	/**
	 * Intentionally left empty. Loading happens in onCreate and onResume.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// Only index 1 is handled, opening the after-sales screen. Other indices do nothing.
		this.setmOnMenuCallback(new String[]{"售后与服务"}, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int index) {
				switch (index){
					case 1:
						FaiApi.getInstance(Q2x8NewActivity.this).startShouhouActivity();
						break;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the launching intent to carry extras. Without them getExtras returns null and
		// this line throws.
		dlcl_id = getIntent().getExtras().getInt("dlclid");
		
		TitleBarUtil.setFaiTitleBar(Q2x8NewActivity.this,"Q2X8交点法",0,0);
		((Button)findViewById(R.id.add_chat)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		
		normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
		normalModeAdapter = new NormalModeAdapter(this);
		// The first load happens here. onResume later builds and loads a new adapter anyway.
		normalModeAdapter.initData();
		
		normalModeList.setAdapter(normalModeAdapter);
		normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps go to the adapter, which reads the record at that position from
                // listItem.
                normalModeAdapter.onClick(position);
            }
        });
		
		((Button)findViewById(R.id.btn_new)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//新建项目
				//设置可编辑的Dialog
				final Dialog fxDialog = new Dialog(Q2x8NewActivity.this, R.style.dialog);
				View view = LayoutInflater.from(Q2x8NewActivity.this).inflate(R.layout.q2x9_dialog_new, null);
				//找到Dialog中可操作控件
				final EditText et_gcmc = (EditText)view.findViewById(R.id.et_1);
				
				((Button)view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
					//这是Dialog的取消按钮
					@Override
					public void onClick(View v) {
						fxDialog.dismiss();
					}
				});
				((Button)view.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
					//为Dialog中的按钮设置事件
					@Override
					public void onClick(View v) {
						if(et_gcmc.getText().toString().trim().equals("")){
							//判断有没有输入文件名
							Toast.makeText(Q2x8NewActivity.this, "请输入文件名！", Toast.LENGTH_SHORT).show();
						}else{
							//判断有没有重复数据
							Cursor c = DlclDB.query(Q2x8NewActivity.this, "q2x8ls", null, "name = ? and dlclid like ?",  new String[]{et_gcmc.getText().toString(),dlcl_id+""},  null, null, "id");
							if(c.getCount() == 0){
								//储存
								Q2x8lsData dl = new Q2x8lsData();
								ContentValues cv = new ContentValues();
								cv.put("name", et_gcmc.getText().toString());
								//写入名称
								cv.put("beans", (new Gson()).toJson(dl, Q2x8lsData.class));
								//写入项目Class
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");  
								cv.put("date", sdf.format(System.currentTimeMillis()));
								//写入日期
								cv.put("end",0);
								cv.put("dlclid", dlcl_id);
								cv.put("type", 0);
								DlclDB.insert(Q2x8NewActivity.this, "q2x8ls", cv);
								//写入项目数据
								Toast.makeText(Q2x8NewActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								//反馈提醒
								refreshUI();
								//刷新
								fxDialog.dismiss();
							}else{
								Toast.makeText(Q2x8NewActivity.this, "文件名已经存在！", Toast.LENGTH_SHORT).show();
							}
							c.close();
						}
					}
				});
				fxDialog.setContentView(view);
				Display display2 = getWindowManager().getDefaultDisplay();
				Window dialogWindow2 = fxDialog.getWindow();
				 
				WindowManager.LayoutParams lp2 = dialogWindow2.getAttributes();
				lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp2.width = (int) (display2.getWidth() * 0.9);
				dialogWindow2.setAttributes(lp2);
				fxDialog.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码不等于取消时候
		if (requestCode == REQUEST_CODE){
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// 得到传入的文件的路径
					Uri fileUri = data.getData();
					try {
						// Any exception while resolving the path or reading the workbook shows one
						// import-failure dialog.
						String path = FileUtils.getFile(fileUri).getAbsolutePath();
						// Imports into the record whose id was saved in xmid when the chooser was
						// opened.
						Q2x8Excel.readExcelFile(this,path,xmid);
					}catch (Exception e){
						ContextUtils.showDialog(Q2x8NewActivity.this, "导入失败", null);
					}
				}
			}
		}

	}

	/**
	 * Reloads the adapter's lists and tells the ListView to redraw. Exceptions are only printed,
	 * so a failed reload leaves the old list on screen.
	 */
	public void refreshUI(){
		try {
			normalModeAdapter.initData();
			normalModeAdapter.notifyDataSetChanged();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// A new adapter on each resume picks up edits made in HomeActivity or Q2x8TableActivity.
		// This also runs right after onCreate, so the first load happens twice.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}
	
}
