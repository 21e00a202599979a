/*
 * Shows a resection result passed in through the intent and lets the user store the point as a
 * control point. onCreate reads dlclid and a JSON HfjhlsData from the extras, so callers must
 * supply both. It titles the screen with hjdm, picks the heading by hfjh.type, and fills the five
 * fields only when hfjhResult exists. The button checks the name, x and y, then adds a KzdBean
 * built from them to the DlcllsBean loaded for dlcl_id.
 */
package com.nortetia.daoluceliang.hfjh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.hfjh.beans.HfjhlsData;
import com.google.gson.Gson;

public class HfjhJgActivity extends BaseActivity {
	HfjhlsData xm_data;
	int dlcl_id;

	protected int setContentViewResId() {
		return R.layout.hfjh_activity_jg;
	}

	protected void initView() {

	}

	protected void initData() {

	}

	int qth = 0;
	int zy = 0;
	String[] dj_mItems;
	OneEditView one_name;
	OneEditView one_x;
	OneEditView one_y;
	OneEditView one_mx;
	OneEditView one_my;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Bundle.getInt returns 0 when the dlclid key is absent.
		dlcl_id = bundle.getInt("dlclid");
		xm_data = new Gson().fromJson(bundle.getString("beans"),
				HfjhlsData.class);

		TitleBarUtil.setFaiTitleBar(this, "后方交会[" + xm_data.hjdm + "]", 0, 0);

		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		// Any type other than 0 or 1 keeps the heading set by the layout.
		if (xm_data.hfjh.type == 0) {
			tv_name.setText("测角后方交会计算成果");
		} else if (xm_data.hfjh.type == 1) {
			tv_name.setText("边角后方交会计算成果");
		}

		one_name = (OneEditView) findViewById(R.id.one_name);
		one_x = (OneEditView) findViewById(R.id.one_x);
		one_y = (OneEditView) findViewById(R.id.one_y);
		one_mx = (OneEditView) findViewById(R.id.one_mx);
		one_my = (OneEditView) findViewById(R.id.one_my);

		// Without a result the fields stay as the layout leaves them, so the user can type the
		// point in by hand.
		if (xm_data.hfjh.hfjhResult != null) {
			one_name.setET(xm_data.hjdm);
			one_x.setET(xm_data.hfjh.hfjhResult.x);
			one_y.setET(xm_data.hfjh.hfjhResult.y);
			one_mx.setET(xm_data.hfjh.hfjhResult.mx);
			one_my.setET(xm_data.hfjh.hfjhResult.my);
		}

		Button btn_1 = (Button) findViewById(R.id.btn_1);
		btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order and stop at the first empty field. mx and my are not
				// checked, and they are never stored in the point.
				if (one_name.getisEmpty()) {
					ContextUtils.showDialog(HfjhJgActivity.this, "点名不能为空", null);
					return;
				}

				if (one_x.getisEmpty()) {
					ContextUtils.showDialog(HfjhJgActivity.this, "坐标x不能为空", null);
					return;
				}

				if (one_y.getisEmpty()) {
					ContextUtils.showDialog(HfjhJgActivity.this, "坐标y不能为空", null);
					return;
				}

				KzdBean kzdbig = new KzdBean();
				kzdbig.dm = one_name.getETStr();
				kzdbig.x = one_x.getET();
				kzdbig.y = one_y.getET();
				// The type label follows the same 0/1 split as the heading; other types leave pmdj
				// at the KzdBean default.
				if (xm_data.hfjh.type == 0) {
					kzdbig.pmdj = "测角后交点";
				} else if (xm_data.hfjh.type == 1) {
					kzdbig.pmdj = "边角后交点";
				}
				kzdbig.scdw = "施工单位";
				// The point is stamped with the current epoch time in milliseconds.
				kzdbig.date = System.currentTimeMillis();

				// The project bean is looked up again at click time by the id taken from the
				// intent, not held from onCreate.
				DlcllsBean dlclBean = DlcllsBean.get(dlcl_id,
						HfjhJgActivity.this);
				dlclBean.addKzd(HfjhJgActivity.this, kzdbig, 0, true);
			}
		});

	}
}
