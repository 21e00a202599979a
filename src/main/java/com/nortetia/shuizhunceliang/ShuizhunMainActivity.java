/*
 * Lists the levelling projects kept in the szclls table and routes each one to its work. onResume
 * builds a fresh NormalModeAdapter that reads the table, and every change made from this screen (a
 * new project, edited header fields, a deletion) calls refreshUI to reread it. A row tap goes to
 * the adapter's onClick, whose menu hands over to open, xmxx, the book export in SzclExcel or a
 * delete. The gc_ff code stored with each project is the shared key: it indexes SCREENS to pick
 * the station screen, and label turns it back into its class name through SzcllsBean.ffint and
 * item_dj.
 */
package com.nortetia.shuizhunceliang;

import android.app.AlertDialog;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.shuizhunceliang.beans.SzcllsBean;
import com.nortetia.shuizhunceliang.db.SzclDB;
import com.nortetia.shuizhunceliang.excel.SzclExcel;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The levelling app's home: the list of levelling projects (table szclls). A new project takes a
 * name, a levelling class (SzcllsBean.item_dj, its code from ffint kept in gc_ff and in the type
 * column) and the direction (gc_clfx). Each row's menu opens the station screen of the class,
 * edits the project information, exports the 中平测量 book (codes 13, 14) or deletes the project.
 */
public class ShuizhunMainActivity extends BaseActivity {
	private ListView normalModeList;
	/**
	 * Replaced by a new instance on every onResume; refreshUI always reloads whichever instance is
	 * current.
	 */
	private NormalModeAdapter normalModeAdapter;

	/**
	 * The station screen of each gc_ff code. Code 4 (一等水准(0.5cm)) has no screen and is not
	 * offered.
	 */
	static final Class<?>[] SCREENS = { SanActivity.class, SioneActivity.class, SitwoActivity.class,
			YioneActivity.class, null, EroneActivity.class, ErtwoActivity.class, SgoneActivity.class,
			SgtwoActivity.class, DzYiActivity.class, DzErActivity.class, DzSanActivity.class,
			DzSiActivity.class, ZpclActivity.class, ZpclActivity.class };

	/**
	 * A titled message with one button ("确定" when third is empty) that must be pressed; the
	 * station screens use it for over-limit readings, and onOk clears the station.
	 */
	public static void showDialog(Context ctx, String title, String msg, String third, final View.OnClickListener onOk) {
		// The positive button is created with a null listener only so that it exists;
		// setCancelable(false) keeps the back key and outside taps from closing the dialog, so the
		// button is the only way out.
		final AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(third.equals("") ? "确定" : third, null).setCancelable(false).create();
		// The listener is attached after show() because AlertDialog.getButton gives the button
		// only once the dialog has been shown.
		dialog.show();
		// A listener set directly on the button replaces the builder's auto-dismiss, which is why
		// it calls dismiss itself before running onOk.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With a null onOk the button just closes the dialog.
				if (onOk != null) {
					onOk.onClick(v);
				}
			}
		});
	}

	/**
	 * The item_dj label of a gc_ff code.
	 */
	static String label(int ff) {
		// Linear search of the grouped code table; the label sits at the same [g][k] in item_dj as
		// its code in ffint.
		for (int g = 0; g < SzcllsBean.ffint.length; g++) {
			for (int k = 0; k < SzcllsBean.ffint[g].length; k++) {
				if (SzcllsBean.ffint[g][k] == ff) {
					return SzcllsBean.item_dj[g][k];
				}
			}
		}
		// A code that is not in ffint gives an empty label, which getView then shows after the
		// date.
		return "";
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.shuizhun_activity_main;
	}

	@Override
	protected void initView() {
		setmOnMenuCallback(new String[] { "售后与服务" }, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int index) {
				// Only index 1 is acted on; with a single entry given, that is the 售后与服务 item.
				if (index == 1) {
					FaiApi.getInstance(ShuizhunMainActivity.this).startShouhouActivity();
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
		// Obtained before the list is built; the return value is not kept, as later access goes
		// through SzclDB's static helpers.
		SzclDB.getDB(this);

		TitleBarUtil.setFaiTitleBar(this, "水准测量项目", 0, 0);
		normalModeList = (ListView) findViewById(R.id.normalProjectodeList);
		normalModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Forwarded to the current adapter, which maps the position to its project row.
				normalModeAdapter.onClick(position);
			}
		});

		((Button) findViewById(R.id.btn_new)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newProject();
			}
		});
	}

	/**
	 * The new project dialog; the class list is item_dj without the codes that have no screen.
	 */
	private void newProject() {
		final ArrayList<String> names = new ArrayList<String>();
		final ArrayList<Integer> codes = new ArrayList<Integer>();
		for (int g = 0; g < SzcllsBean.ffint.length; g++) {
			for (int k = 0; k < SzcllsBean.ffint[g].length; k++) {
				// Codes whose SCREENS slot is null (code 4) are left out, so every class offered
				// can be opened; each code in ffint must also be a valid index into SCREENS, 0 to
				// 14.
				if (SCREENS[SzcllsBean.ffint[g][k]] != null) {
					names.add(SzcllsBean.item_dj[g][k]);
					codes.add(SzcllsBean.ffint[g][k]);
				}
			}
		}
		final Dialog fxDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.shuizhun_dialog_new, null);
		final EditText et_1 = (EditText) view.findViewById(R.id.et_1);
		final Spinner sp_dj = (Spinner) view.findViewById(R.id.sp_dj);
		// names and codes are filled in step, so the spinner's selected position picks the
		// matching code when the project is created.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_no, names);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		sp_dj.setAdapter(adapter);
		final RadioButton rb_fan = (RadioButton) view.findViewById(R.id.rb_fan);
		((Button) view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fxDialog.dismiss();
			}
		});
		((Button) view.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_1.getText().toString();
				if (name.trim().equals("")) {
					Toast.makeText(ShuizhunMainActivity.this, "请输入项目名称！", Toast.LENGTH_SHORT).show();
					return;
				}
				// A project is inserted only if no row has exactly this name; the match uses the
				// text as typed, while the empty check above uses the trimmed text.
				Cursor cursor = SzclDB.query(ShuizhunMainActivity.this, "szclls", null, "name = ?",
						new String[] { name }, null, null, "id");
				if (cursor.getCount() == 0) {
					SzcllsBean bean = new SzcllsBean();
					bean.gc_name = name;
					bean.gc_ff = codes.get(sp_dj.getSelectedItemPosition());
					bean.gc_clfx = rb_fan.isChecked() ? "返" : "往";
					bean.gc_date = System.currentTimeMillis();
					// The header fields start as empty strings and are filled in later through
					// xmxx.
					bean.gc_xmmc = bean.gc_cldw = bean.gc_yqxh = bean.gc_yqbh = bean.gc_gcy = bean.gc_jly = bean.gc_tq = bean.gc_cx = "";
					ContentValues values = new ContentValues();
					values.put("name", name);
					// The whole bean is stored as JSON in the beans column; gc_ff is copied to the
					// type column so the list can show the class without parsing the JSON.
					values.put("beans", new Gson().toJson(bean, SzcllsBean.class));
					values.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(bean.gc_date));
					values.put("type", bean.gc_ff);
					values.put("end", 0);
					SzclDB.insert(ShuizhunMainActivity.this, "szclls", values);
					Toast.makeText(ShuizhunMainActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					refreshUI();
					// The dialog stays open when the name is rejected, so the user can change it;
					// the cursor is closed on both branches.
					fxDialog.dismiss();
				} else {
					Toast.makeText(ShuizhunMainActivity.this, "项目名称已经存在！", Toast.LENGTH_SHORT).show();
				}
				cursor.close();
			}
		});
		showFxDialog(fxDialog, view);
	}

	/**
	 * Opens the station screen of the project's class with the extras it reads.
	 */
	private void open(int xm_id) {
		SzcllsBean bean = SzcllsBean.get(xm_id, this);
		Bundle bundle = new Bundle();
		bundle.putInt("id", xm_id);
		// fangfa is the class label followed by the direction in brackets, such as label(返);
		// fangfa2 is the label alone.
		bundle.putString("fangfa", label(bean.gc_ff) + "(" + bean.gc_clfx + ")");
		bundle.putString("fangfa2", label(bean.gc_ff));
		// clfx is 1 for 返 and 0 for 往 or any other text.
		bundle.putInt("clfx", "返".equals(bean.gc_clfx) ? 1 : 0);
		// The class comes straight from SCREENS by code; code 4 has a null slot but newProject
		// never creates a project with it.
		Intent intent = new Intent(this, SCREENS[bean.gc_ff]);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Edits the name and the header fields; the name goes through the bean, as bcsql writes it to
	 * the name column.
	 */
	private void xmxx(final int xm_id) {
		final SzcllsBean bean = SzcllsBean.get(xm_id, this);
		final Dialog fxDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.shuizhun_dialog_xmxx, null);
		final OneEditView[] ones = new OneEditView[9];
		int[] ids = { R.id.one_1, R.id.one_2, R.id.one_3, R.id.one_4, R.id.one_5, R.id.one_6, R.id.one_7,
				R.id.one_8, R.id.one_9 };
		String[] values = { bean.gc_name, bean.gc_xmmc, bean.gc_cldw, bean.gc_yqxh, bean.gc_yqbh, bean.gc_gcy,
				bean.gc_jly, bean.gc_tq, bean.gc_cx };
		// ids, values and the fields read back on save share one order: index 0 is the name, 1 to
		// 8 the header fields.
		for (int i = 0; i < ones.length; i++) {
			ones[i] = (OneEditView) view.findViewById(ids[i]);
			ones[i].setType(-1);
			ones[i].setET(values[i]);
		}
		((Button) view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fxDialog.dismiss();
			}
		});
		((Button) view.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = ones[0].getETStr();
				if (name.trim().equals("")) {
					Toast.makeText(ShuizhunMainActivity.this, "请输入项目名称！", Toast.LENGTH_SHORT).show();
					return;
				}
				// The check leaves out this project's own id, so saving with an unchanged name is
				// accepted while taking another project's name is refused.
				Cursor cursor = SzclDB.query(ShuizhunMainActivity.this, "szclls", null, "name = ? and id != ?",
						new String[] { name, xm_id + "" }, null, null, "id");
				if (cursor.getCount() == 0) {
					bean.gc_name = name;
					bean.gc_xmmc = ones[1].getETStr();
					bean.gc_cldw = ones[2].getETStr();
					bean.gc_yqxh = ones[3].getETStr();
					bean.gc_yqbh = ones[4].getETStr();
					bean.gc_gcy = ones[5].getETStr();
					bean.gc_jly = ones[6].getETStr();
					bean.gc_tq = ones[7].getETStr();
					bean.gc_cx = ones[8].getETStr();
					SzcllsBean.bcsql(ShuizhunMainActivity.this, bean, "");
					Toast.makeText(ShuizhunMainActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					refreshUI();
					fxDialog.dismiss();
				} else {
					Toast.makeText(ShuizhunMainActivity.this, "项目名称已经存在！", Toast.LENGTH_SHORT).show();
				}
				cursor.close();
			}
		});
		showFxDialog(fxDialog, view);
	}

	/**
	 * Shows a dialog at 90% of the display width, its height following the content.
	 */
	private void showFxDialog(Dialog dialog, View view) {
		// The content is set before the window attributes are changed; on a display 1080 px wide
		// the dialog becomes 972 px wide.
		dialog.setContentView(view);
		Display display = getWindowManager().getDefaultDisplay();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (display.getWidth() * 0.9);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	public void refreshUI() {
		// Rereads szclls into the current adapter and redraws; an exception is printed and not
		// rethrown.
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
		// A fresh adapter each time, so the list is reread from szclls whenever this screen comes
		// back to the front.
		normalModeAdapter = new NormalModeAdapter(this);
		normalModeAdapter.initData();
		normalModeList.setAdapter(normalModeAdapter);
	}

	/**
	 * The project list, newest first, one row per name.
	 */
	class NormalModeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ArrayList<HashMap<String, Object>> listItem;
		private ArrayList<String> ProjectNameList;

		public NormalModeAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void initData() {
			listItem = new ArrayList<HashMap<String, Object>>();
			ProjectNameList = new ArrayList<String>();
			// Newest rows first; a name already seen is skipped, so when several rows share a name
			// only the highest id is listed, e.g. rows 7 and 3 both named A give one entry, id 7.
			Cursor cursor = SzclDB.query(ShuizhunMainActivity.this, "szclls", null, null, null, null, null, "id desc");
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("name"));
				if (ProjectNameList.contains(name)) {
					continue;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				map.put("name", name);
				map.put("date", cursor.getString(cursor.getColumnIndex("date")));
				map.put("type", cursor.getInt(cursor.getColumnIndex("type")));
				listItem.add(map);
				ProjectNameList.add(name);
			}
			// An empty table only raises a hint; the list is still set with zero rows.
			if (listItem.size() == 0) {
				Toast.makeText(ShuizhunMainActivity.this, "当前列表为空，请新建", Toast.LENGTH_LONG).show();
			}
			cursor.close();
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; callers read the row's data from listItem directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shuizhun_layout_new_listview, null);
			}
			((TextView) convertView.findViewById(R.id.idProjectItem)).setText((position + 1) + ".");
			((TextView) convertView.findViewById(R.id.ListProjectProjectName)).setText(listItem.get(position).get("name").toString());
			((TextView) convertView.findViewById(R.id.ListProjectDate)).setText(listItem.get(position).get("date") + "  "
					+ label((Integer) listItem.get(position).get("type")));
			return convertView;
		}

		/**
		 * The menu of one project.
		 */
		public void onClick(int position) {
			// id and type were put in as Integer by initData, so these casts match.
			final int xm_id = (Integer) listItem.get(position).get("id");
			final String name = listItem.get(position).get("name").toString();
			final int ff = (Integer) listItem.get(position).get("type");
			final Dialog gcDialog = new Dialog(ShuizhunMainActivity.this, R.style.dialogback);
			View view = LayoutInflater.from(ShuizhunMainActivity.this).inflate(R.layout.shuizhun_dialog_gc, null);
			((TextView) view.findViewById(R.id.tv_ti)).setText("请选择对 [" + name + "] 的操作：");
			((Button) view.findViewById(R.id.btn_qx)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gcDialog.dismiss();
				}
			});
			ListView list_menu = (ListView) view.findViewById(R.id.list_menu);
			// The export of the 中平测量 book is offered for codes 13 and 14 only.
			final ArrayList<String> gc_selector = new ArrayList<String>();
			gc_selector.add("进入项目");
			gc_selector.add("修改项目信息");
			if (ff == 13 || ff == 14) {
				gc_selector.add("导出中平测量手簿");
			}
			gc_selector.add("删除项目");
			list_menu.setAdapter(new ArrayAdapter<String>(ShuizhunMainActivity.this, R.layout.shuizhun_dialog_gc_list,
					R.id.text1, gc_selector));
			list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position1, long id) {
					gcDialog.dismiss();
					String item = gc_selector.get(position1);
					// The choice is made by the item's text, not its position, because the menu
					// length varies: without the export entry, position 2 is 删除项目.
					if (item.equals("进入项目")) {
						open(xm_id);
					} else if (item.equals("修改项目信息")) {
						xmxx(xm_id);
					} else if (item.equals("导出中平测量手簿")) {
						SzclExcel.initExcelALL_zpcl(ShuizhunMainActivity.this, xm_id);
					} else {
						// The delete asks for a second confirmation and removes only the row with
						// this id; an older row with the same name, hidden by initData's name
						// filter, then shows in the list after refreshUI.
						ContextUtils.showTsDialog(ShuizhunMainActivity.this, "警告", "确定删除【" + name + "】项目？",
								"取消", "确定", null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										SzclDB.delete(ShuizhunMainActivity.this, "szclls", "id=?", new String[] { xm_id + "" });
										refreshUI();
									}
								});
					}
				}
			});
			Display display = getWindowManager().getDefaultDisplay();
			// The menu dialog is 90% of the display wide and as tall as its parent allows.
			gcDialog.setContentView(view, new ViewGroup.LayoutParams(
					(int) (display.getWidth() * 0.9), WindowManager.LayoutParams.MATCH_PARENT));
			gcDialog.show();
		}
	}
}
