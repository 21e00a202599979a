package com.nortetia.jiaodujisuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;

/**
 * 角度计算. Only its name and its start are known (the small-tools grid cell "角度计算" with int
 * extra tztype = 1; 0 standalone, 1 titled sub-page, 2 title bar hidden), so it is the plain angle
 * conversion the name implies: degrees/minutes/seconds to decimal degrees and back.
 */
public class JdjsMainActivity extends Activity {

	private AngleEditView ang_1;
	private OneEditView one_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jdjs_activity_main);
		int tztype = 0;
		if (getIntent().getExtras() != null) {
			tztype = getIntent().getExtras().getInt("tztype");
		}
		if (tztype == 2) {
			findViewById(R.id.titlehome).setVisibility(View.GONE);
		} else {
			TitleBarUtil.setFaiTitleBar(this, "角度计算", 0, 0);
		}
		ang_1 = (AngleEditView) findViewById(R.id.ang_1);
		one_1 = (OneEditView) findViewById(R.id.one_1);
		findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 度分秒 → 十进制度, shown to 8 decimals
				if (ang_1.getNoNumber()) {
					ContextUtils.showToast(JdjsMainActivity.this, "请输入度分秒");
				} else {
					one_1.setET(ang_1.getAngle(), "8");
				}
			}
		});
		findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 十进制度 → 度分秒, seconds to 2 decimals
				if (one_1.getNoNumber()) {
					ContextUtils.showToast(JdjsMainActivity.this, "请输入十进制度");
				} else {
					ang_1.setAngle(one_1.getET(), "2");
				}
			}
		});
	}
}
