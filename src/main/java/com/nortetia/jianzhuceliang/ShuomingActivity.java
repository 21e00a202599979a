/*
 * Shows one help page chosen by the int extra "no". TITLES and TEXTS are indexed together, and a
 * missing or out-of-range value falls back to page 0.
 */
package com.nortetia.jianzhuceliang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nortetia.common.utils.TitleBarUtil;

/**
 * Help page number extra "no" (1 = 坐标检校).
 */
public class ShuomingActivity extends Activity {

	/**
	 * Both arrays must keep the same length and order, because one index picks the title and the
	 * text.
	 */
	static final String[] TITLES = { "使用说明", "坐标检校说明" };
	static final String[] TEXTS = {
			"",
			"坐标检校：由施工坐标求测量坐标。\n"
					+ "输入施工坐标系原点的测量坐标 X0、Y0，待求点的施工坐标 A、B，"
					+ "以及施工坐标系 A 轴的方位角 α（十进制度或度分秒），点击“计算”得到该点的测量坐标：\n"
					+ "X = X0 + A·cosα − B·sinα\n"
					+ "Y = Y0 + A·sinα + B·cosα\n"
					+ "点击“现场检校”打开相机：红线指向北方，黄线为方位角 α 的方向。\n"
					+ "点击坐标、方位角的名称可复制或粘贴数值。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jzcl_shuoming);
		int no = getIntent().getIntExtra("no", 0);
		// For example, no = 5 gives page 0, which has an empty text.
		if (no < 0 || no >= TEXTS.length) {
			no = 0;
		}
		TitleBarUtil.setFaiTitleBar(this, TITLES[no], 0, 0);
		((TextView) findViewById(R.id.tv_sm)).setText(TEXTS[no]);
	}
}
