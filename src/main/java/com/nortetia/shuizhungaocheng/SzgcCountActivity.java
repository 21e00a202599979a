/*
 * Works out levelling readings one station at a time: the back-sight fields stay filled in, each
 * 计算 appends one fore-sight reading to the station bean and clears the fore-sight field for the
 * next, and show rewrites the result text for all of them. 保存 copies the back-sight fields into
 * that same bean, stores it as JSON and starts an empty bean. Displayed results are always
 * recomputed from the back-sight values currently in the fields.
 */
package com.nortetia.shuizhungaocheng;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.java.util.TimeUtils;
import com.nortetia.shuizhungaocheng.bean.SzgcBean;
import com.nortetia.shuizhungaocheng.db.SzgcDB;
import com.google.gson.Gson;
import com.qqm.util.DoubleUtil;

/**
 * 水准高程: elevations by the height of instrument. Per fore-sight, 高差 = 后视中丝 − 前视中丝 and
 * 高程 = 后视点高程 + 高差 (m). 计算 adds the typed fore-sight to the station, 保存 stores the
 * station in szgcls. Extra tztype: 0 standalone, 1 titled sub-page, 2 title bar hidden.
 */
public class SzgcCountActivity extends BaseActivity {

	OneEditView one_czh, one_hsgc, one_hszs, one_qszs, one_gc, one_H;
	TextView tv_jg;
	/**
	 * The station being built: js adds fore-sights to it, bc saves it and replaces it with a new
	 * one.
	 */
	SzgcBean bean = new SzgcBean();

	@Override
	protected int setContentViewResId() {
		return R.layout.szgc_count;
	}

	@Override
	protected void initView() {
		// Without extras tztype stays 0, the standalone layout with its title bar.
		int tztype = 0;
		if (getIntent().getExtras() != null) {
			tztype = getIntent().getExtras().getInt("tztype");
		}
		if (tztype == 2) {
			findViewById(R.id.titlehome).setVisibility(View.GONE);
		} else {
			TitleBarUtil.setFaiTitleBar(this, "水准高程", 0, 0);
		}
		setmOnMenuCallback(new String[]{"历史记录", "使用说明"}, new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int index) {
				// Index 1 opens the stored history, index 2 the instructions.
				if (index == 1) {
					startActivity(new Intent(SzgcCountActivity.this, SzgcHistoryActivity.class));
				} else if (index == 2) {
					new ShuomingDialog(SzgcCountActivity.this, R.style.dialog, 6).show();
				}
			}
		});
		one_czh = (OneEditView) findViewById(R.id.one_czh);
		one_hsgc = (OneEditView) findViewById(R.id.one_hsgc);
		one_hszs = (OneEditView) findViewById(R.id.one_hszs);
		one_qszs = (OneEditView) findViewById(R.id.one_qszs);
		one_gc = (OneEditView) findViewById(R.id.one_gc);
		one_H = (OneEditView) findViewById(R.id.one_H);
		tv_jg = (TextView) findViewById(R.id.tv_jg);
		one_gc.setType(1);
		one_H.setType(1);
		findViewById(R.id.btn_js).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				js();
			}
		});
		findViewById(R.id.btn_bc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bc();
			}
		});
		ShuomingDialog.checksm(this, 6);
	}

	@Override
	protected void initData() {
	}

	/** Adds the typed fore-sight to the station and shows its 高差 and 高程. */
	void js() {
		if (one_hsgc.getNoNumber() || one_hszs.getNoNumber() || one_qszs.getNoNumber()) {
			ContextUtils.showToast(this, "有参数为空，请继续输入");
			return;
		}
		double qs = one_qszs.getET();
		// For example 后视高程 100.000, 后视中丝 1.234 and 前视中丝 0.987 give 高差 0.247 and 高程 100.247.
		one_gc.setET(DoubleUtil.round(one_hszs.getET() - qs, 4, 4));
		one_H.setET(DoubleUtil.round(one_hsgc.getET() + one_hszs.getET() - qs, 4, 4));
		// Only the fore-sight reading is stored; 高差 and 高程 are recomputed by show.
		bean.qianshizs.add(qs);
		one_qszs.setET("");
		show();
	}

	/** Stores the station with its fore-sights and starts a new one. */
	void bc() {
		// The station number may be empty; only the two back-sight values are required.
		if (one_hsgc.getNoNumber() || one_hszs.getNoNumber()) {
			ContextUtils.showToast(this, "有参数为空，请继续输入");
			return;
		}
		// A station needs at least one computed fore-sight, so an empty station is never stored.
		if (bean.qianshizs.size() == 0) {
			ContextUtils.showToast(this, "请先输入前视中丝并计算");
			return;
		}
		bean.czh = one_czh.getETStr();
		bean.houshiH = one_hsgc.getET();
		bean.houshizs = one_hszs.getET();
		ContentValues values = new ContentValues();
		values.put("beans", new Gson().toJson(bean));
		values.put("firstdate", TimeUtils.getTime());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so a positive value
		// means the row was stored.
		if (SzgcDB.getDB(this).sDB.insert("szgcls", null, values) > 0) {
			ContextUtils.showToast(this, "保存成功");
			// Only the bean and the result text are reset; the typed back-sight fields keep their
			// values, and show with an empty bean clears the text.
			bean = new SzgcBean();
			show();
		} else {
			ContextUtils.showToast(this, "保存失败");
		}
	}

	/** The station's fore-sights with their 高差 and 高程 from the back-sight now typed. */
	void show() {
		String s = "";
		for (int i = 0; i < bean.qianshizs.size(); i++) {
			double qs = bean.qianshizs.get(i);
			// Uses the back-sight fields as they are now, so changing them after 计算 changes every
			// line shown, not only the last.
			s += (i + 1) + " 前视:中丝=" + qs
					+ "m,高差=" + DoubleUtil.killling(DoubleUtil.round(one_hszs.getET() - qs, 4, 4))
					+ "m,高程=" + DoubleUtil.killling(DoubleUtil.round(one_hsgc.getET() + one_hszs.getET() - qs, 4, 4))
					+ "m\n";
		}
		tv_jg.setText(s);
	}
}
