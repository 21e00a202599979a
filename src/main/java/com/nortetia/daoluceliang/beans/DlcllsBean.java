/*
 * Holds one surveying project: text header fields, a list of control points and a list of
 * setting-out points, each list paired with a map from point name to list index. Gson serializes
 * the whole object as JSON into the "beans" column of a dlclls row. querysql loads it, get caches
 * one loaded instance per project id, and bcsql writes it back. The add methods change the lists
 * and maps and can save the cached static instance, so they expect to be called on the object
 * returned by get. Lookups stamp the 1-based number dh on each point, and the dialog methods build
 * their pick lists from those lookups.
 */
package com.nortetia.daoluceliang.beans;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.DlclCzdActivity;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.views.CZDView;
import com.nortetia.java.util.FaiMath;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DlcllsBean {
	public String id_2 = "";
	public String xmqc = "";
	public String pmzbx = "";
	public String zyzwxjd = "";
	public String tymgc = "";
    public String gcx = "";
    public String sjdw = "";
    public String sgdw = "";
    public int n;
    public int n_type = 2;
    public double xp = 0.0d;
    public double yp = 500000.0d;
	public KzdBean kzdBean = null;
	public FydBean fydBean = null;
	public List<KzdBean> KzdList = new ArrayList<KzdBean>();
	public List<FydBean> FydList = new ArrayList<FydBean>();
	/**
	 * Each map holds a point name and its 0-based index in the matching list. Entries are written
	 * only by the add methods, and getKzd(String) drops a name whose index has fallen outside
	 * KzdList.
	 */
	public HashMap<String, Integer> KzdMap = new HashMap<String, Integer>();
	public HashMap<String, Integer> FydMap = new HashMap<String, Integer>();
	/**
	 * Static, so Gson leaves both fields out of the saved JSON. An id of -1 means nothing has been
	 * loaded yet.
	 */
	private static DlcllsBean dlcllsBean;
	private static int dlcl_id=-1;
    /**
     * Reloads only when nothing is cached or the id differs. If querysql returns null, an empty
     * bean is cached under that id, so later calls with the same id return that empty bean without
     * querying again.
     */
    public static DlcllsBean get(int _dlcl_id,Context ctx){
    	if(dlcllsBean==null || dlcl_id != _dlcl_id){
			dlcllsBean = querysql(ctx, _dlcl_id);
    		dlcl_id = _dlcl_id;
			if(null == dlcllsBean){
				dlcllsBean = new DlcllsBean();
			}
    	}
    	return dlcllsBean;
	}
	/**
	 * Drops the cached instance, so the next get reads the row again; used after an import has
	 * saved its own copy of the project.
	 */
	public static void clearCache() {
		// The id is left as it is; the null instance alone is enough to make get query again.
		dlcllsBean = null;
	}
	/**
	 * Writes the whole object, including both lists and maps, as JSON and stores xmqc in the name
	 * column. The row is matched by id_2. An empty showStr suppresses only the success dialog; a
	 * failed update or any exception shows the save-failed dialog instead.
	 */
	public static void bcsql(Context ctx, DlcllsBean bean, String showStr) {
		try {
			ContentValues values = new ContentValues();
			values.put("name", bean.xmqc);
			values.put("beans", (new Gson()).toJson(bean, DlcllsBean.class));
			if (DlclDB.update(ctx, "dlclls", values, "id=?", new String[]{bean.id_2 + ""})) {
				if (!showStr.equals("")) {
					ContextUtils.showDialog(ctx, showStr,null);
				}
			} else {
				ContextUtils.showDialog(ctx, "保存失败",null);
			}
		} catch (Exception e) {

			ContextUtils.showDialog(ctx, "保存失败",null);
		}
	}

	/**
	 * Returns null for id -1 (after a toast) or when no row matches. The cursor is closed in
	 * finally, so it is also released on the early return.
	 */
	public static DlcllsBean querysql(Context ctx, int dlcl_id) {
		if (dlcl_id != -1) {
			Cursor cursor = DlclDB.query(ctx,
					"select * from dlclls where id='" + dlcl_id + "'");
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				DlcllsBean bean = (new Gson()).fromJson(
						cursor.getString(cursor.getColumnIndex("beans")),
						DlcllsBean.class);
				// id_2 is overwritten with the id used to load the row, so a later bcsql updates
				// this same row whatever id the JSON held.
				bean.id_2 = dlcl_id + "";
				return bean;
			} finally {
				cursor.close();
			}
		} else {
			ContextUtils.showToast(ctx, "项目id不对，返回项目列表！");
			return null;
		}
	}


	/**
	 * If the name already maps to a valid index, tanc 1 replaces the point silently, and any other
	 * tanc asks the user first and replaces only if they choose to overwrite. Replacing keeps the
	 * old index, so the map stays correct. A name with no entry, or one whose index is out of
	 * range, is appended and mapped to the new last index. The save runs only when bc is true.
	 */
	public void addKzd(final Context ctx, final KzdBean kzdBean, final int tanc, final Boolean bc) {
		if (KzdMap.containsKey(kzdBean.dm) && KzdMap.get(kzdBean.dm) >= 0 && KzdMap.get(kzdBean.dm) < KzdList.size()) {
			if (tanc == 1) {
				KzdList.set(KzdMap.get(kzdBean.dm), kzdBean);
				if(bc) {
					bcsql(ctx, dlcllsBean,"保存成功");
				}
			} else {
				ContextUtils.showTsDialog(ctx, "提示","控制点有同名点，是否覆盖？", "取消", "覆盖", null, new OnClickListener() {
					@Override
					public void onClick(View v) {
						KzdList.set(KzdMap.get(kzdBean.dm), kzdBean);
						if(bc) {
							bcsql(ctx, dlcllsBean,"保存成功");
						}
					}
				});
			}
		} else {
			KzdList.add(kzdBean);
			KzdMap.put(kzdBean.dm, KzdList.size() - 1);
			if(bc) {
				bcsql(ctx, dlcllsBean,"保存成功");
			}
		}
	}

	/**
	 * Builds the not-found hint from the size of the cached instance's list. For example, with 4
	 * points it asks for a number from 1 to 4.
	 */
	public String getKzdTishi() {
		if (KzdList.size() == 0) {
			return "还没有控制点";
		} else {
			return "没有找到该点, 请输入点号1~" + dlcllsBean.KzdList.size();
		}
	}

	/**
	 * dh is 1-based: with 3 points, dh 3 returns KzdList.get(2), while dh 0 or 4 returns null. The
	 * returned bean gets dh written on it, so lists can show its number.
	 */
	public KzdBean getKzd(int dh) {
		if (KzdList.size() == 0) {
			return null;
		}
		if (dh <= 0) {
			return null;
		} else if (dh > KzdList.size()) {
			return null;
		}
		KzdBean bean = KzdList.get(dh - 1);
		if (bean != null) {
			bean.dh = dh;
		}
		return bean;
	}

	/**
	 * Example: with KzdMap {"A":5} and 3 points, "A" is removed from the map and null is returned.
	 * A valid index i sets dh to i+1.
	 */
	public KzdBean getKzd(String dm) {
		if (KzdList.size() == 0) {
			return null;
		}
		if (KzdMap.containsKey(dm)) {
			int index = KzdMap.get(dm);
			if(index >= 0 && index < KzdList.size()){
				KzdBean bean = KzdList.get(index);
				if (bean != null) {
					bean.dh = index + 1;
				}
				return bean;
			}else {//下标无效时删除该点名
				KzdMap.remove(dm);
			}
		}
		return null;
	}

	/**
	 * 添加放样点
	 */

	public void addFyd(Context ctx, FydBean bean, Boolean bc) {
		FydList.add(bean);
		FydMap.put(bean.dm, FydList.size() - 1);
		if(bc) {
			bcsql(ctx, dlcllsBean,"保存成功");
		}
	}
	public String getFydTishi() {
		if (FydList.size() == 0) {
			return "还没有放样点";
		} else {
			return "没有找到该点, 请输入点号1~" + dlcllsBean.FydList.size();
		}
	}

	/**
	 * Same 1-based rules as getKzd(int). For example, dh 1 maps to FydList.get(0).
	 */
	public FydBean getFyd(int dh) {
		if (FydList.size() == 0) {
			return null;
		}
		if (dh <= 0) {
			return null;
		} else if (dh > FydList.size()) {
			return null;
		}
		FydBean bean = FydList.get(dh - 1);
		if (bean != null) {
			bean.dh = dh;
		}
		return bean;
	}

	/**
	 * Uses the stored index directly and sets dh to index+1.
	 */
	public FydBean getFyd(String dm) {
		if (FydList.size() == 0) {
			return null;
		}
		if (FydMap.containsKey(dm)) {
			int dh = FydMap.get(dm);
			FydBean bean = FydList.get(dh);
			if (bean != null) {
				bean.dh = dh + 1;
			}
			return bean;
		}
		return null;
	}
	/**
	 * 点号定位
	 */
	public void dhdy(final Context ctx, final int type, final OnClickListener listener) {
		final Dialog gcDialog = new Dialog(ctx, R.style.dialogback);
		View view = LayoutInflater.from(ctx).inflate(R.layout.dlcl_dialog_dhdy,null);
		final OneEditView one_1 = (OneEditView) view.findViewById(R.id.one_1);
        ((Button) view.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gcDialog.dismiss();
            }
        });
		((Button) view.findViewById(R.id.btn1))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gcDialog.dismiss();
						listener.onClick(one_1);
					}
				});
		gcDialog.setContentView(view);
		Display d = ((Activity) ctx).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Window window = gcDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的90%
		window.setAttributes(lp);
		gcDialog.show();
	}
	/**
	 * 测站点、放样点列表
	 */

	public void lbdy(final Context ctx, final int type, final OnItemClickListener listener) {
		final Dialog gcDialog = new Dialog(ctx, R.style.dialogback);
		View view = LayoutInflater.from(ctx).inflate(R.layout.dlcl_dialog_kzd,null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_ti);
		if(type == 0) {
			tvTitle.setText("请选择测站点：");
		}else {

			tvTitle.setText("请选择放样点：");
		}
		((Button) view.findViewById(R.id.btn_qx)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gcDialog.dismiss();
					}
				});
		ListView list_menu = (ListView) view.findViewById(R.id.list_menu);
		final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		if(type == 0) {

			// Counts from 1 because getKzd(int) is 1-based, and each call also stamps dh for the
			// row text.
			for (int i = 1; i <= KzdList.size(); i++) {
				HashMap<String, Object> obj = new HashMap<String, Object>();
				KzdBean bean = getKzd(i);
				obj.put("name", bean);
				// Tells the adapter which bean class to cast to.
				obj.put("type", "0");
				list.add(obj);
			}
		}else {

			for (int i = 1; i <= FydList.size(); i++) {
				HashMap<String, Object> obj = new HashMap<String, Object>();
				FydBean bean = getFyd(i);
				obj.put("name", bean);
				obj.put("type", "1");
				list.add(obj);
			}
		}
		list_menu.setAdapter(new listAdapter(ctx, list));
		list_menu.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				gcDialog.dismiss();
				listener.onItemClick(arg0, arg1, arg2, arg3);
			}
			
		});
		gcDialog.setContentView(view);
		Display d = ((Activity) ctx).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Window window = gcDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的90%
		window.setAttributes(lp);
		gcDialog.show();
	}

	/**
	 * 搜索放样点
	 */
	public void SouSuofyd(final Context ctx, final int type, String sjzh) {
		sjzh = sjzh.indexOf("K") == -1 ?FaiMath.getZH("K",FaiMath.getDouble(sjzh)):sjzh;
		final Dialog gcDialog = new Dialog(ctx, R.style.dialogback);
		View view = LayoutInflater.from(ctx).inflate(R.layout.dlcl_dialog_kzd,null);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_ti);
		if(type == 0) {
			tvTitle.setText("搜索\'" + sjzh + "\'结果,请选择测站点：");
		}else {

			tvTitle.setText("搜索\'" + sjzh + "\'结果,请选择放样点：");
		}
		((Button) view.findViewById(R.id.btn_qx)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gcDialog.dismiss();
			}
		});
		ListView list_menu = (ListView) view.findViewById(R.id.list_menu);
		final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		if(type == 0) {

			for (int i = 1; i <= KzdList.size(); i++) {
				HashMap<String, Object> obj = new HashMap<String, Object>();
				KzdBean bean = getKzd(i);
				obj.put("name", bean);
				obj.put("type", "0");
				list.add(obj);
			}
		}else {

			for (int i = 1; i <= FydList.size(); i++) {
				FydBean bean = getFyd(i);
				// This is a plain substring test against the stored chainage text, so one search
				// can match several points.
				if(bean.sjzh.indexOf(sjzh) != -1){

					HashMap<String, Object> obj = new HashMap<String, Object>();
					obj.put("name", bean);
					obj.put("type", "1");
					list.add(obj);
				}
			}
		}
		list_menu.setAdapter(new listAdapter(ctx, list));
		list_menu.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {
				gcDialog.dismiss();
				if(type == 0) {
					((CZDView)((Activity) ctx).findViewById(R.id.czd_1)).kzd((KzdBean)list.get(arg2).get("name"),"没有找到该点");
				}else {
					((DlclCzdActivity)ctx).fyd((FydBean)list.get(arg2).get("name"),"没有找到该点");
				}
			}

		});
		gcDialog.setContentView(view);
		Display d = ((Activity) ctx).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		Window window = gcDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕宽度的90%
		window.setAttributes(lp);
		gcDialog.show();
	}

	/**
	 * Each row map holds the bean under "name" and "0" or "1" under "type". getItem returns only
	 * the position, so click handlers read the bean from their own list.
	 */
	class listAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext = null;
		private ArrayList<HashMap<String, Object>> list;

		public listAdapter(Context context,
				ArrayList<HashMap<String, Object>> list) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.dlcl_dialog_kzd_list,
						null);
			}
			// The number shown comes from dh, which getKzd/getFyd set while the list was being
			// built.
			if(list.get(pos).get("type").toString().equals("0")) {

				KzdBean bean = (KzdBean) list.get(pos).get("name");
				TextView text1 = (TextView) convertView.findViewById(R.id.text1);
				text1.setText(Html
						.fromHtml("<font  color=\"#c53336\">" + bean.dh	+ "、</font>点名:" + bean.dm + "<br>x:"
								+ bean.x + ", y:" + bean.y + ", H:" + bean.H));
			}else {

				FydBean bean = (FydBean) list.get(pos).get("name");
				TextView text1 = (TextView) convertView.findViewById(R.id.text1);
				// The chainage is shown in the same "K" form that SouSuofyd searches with.
				text1.setText(Html
						.fromHtml("<font  color=\"#c53336\">" + bean.dh	+ "、</font>点名:" + bean.dm + ",桩号："+(bean.sjzh.indexOf("K") == -1 ?FaiMath.getZH("K",FaiMath.getDouble(bean.sjzh)):bean.sjzh)+"<br>x:"
								+ bean.x + ", y:" + bean.y + ", H:" + bean.H));
			}
			return convertView;
		}

	}
}
