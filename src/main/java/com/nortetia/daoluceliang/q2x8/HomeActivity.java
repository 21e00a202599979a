/*
 * Shows a three-icon menu for one project whose record is looked up in Q2x8lsData by the "id"
 * extra. Tapping the first icon opens the main-point screen. The other two open the forward or
 * inverse result screens, but only after the main-point data has been computed and
 * Q2X89.checkZhengFanSuan accepts the stored inputs. Every screen it starts receives the same "id"
 * and "dlclid" extras it was given.
 */
package com.nortetia.daoluceliang.q2x8;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.CommonAdapterDaolu;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.ResultFanSuanActivity;
import com.nortetia.daoluceliang.q2x8.activity.zhengfansuan.ResultZhengSuanActivity;
import com.nortetia.daoluceliang.q2x8.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x8.math.Q2x8lsData;
import com.nortetia.mathcommon.q2x9.Q2X89;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

	GridView icons;
	/**
	 * The order of this list sets the grid positions the click handler tests: 0 is main points, 1
	 * is forward and 2 is inverse.
	 */
	List<IconItem> data = new ArrayList<>();
	int xm_id;
	int dlcl_id;

	@Override
	protected int setContentViewResId() {
		return R.layout.q2x9_activity_home;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because the bundle is dereferenced at once; an
		// absent key reads as 0.
		Bundle bundle = getIntent().getExtras();
		xm_id = bundle.getInt("id");
		dlcl_id = bundle.getInt("dlclid");

		TitleBarUtil.setFaiTitleBar(this, "Q2X8交点法 [" + Q2x8lsData.get(xm_id, this).xm_name + "]", 0, 0);
		icons = (GridView) this.findViewById(R.id.grid_icon);

		data.add(new IconItem(R.drawable.q2x9_jisuanzhudianshuju));
		data.add(new IconItem(R.drawable.q2x9_zhengsuan));
		data.add(new IconItem(R.drawable.q2x9_fansuan));

		icons.setAdapter(new CommonAdapterDaolu<IconItem>(this, data,
				R.layout.dlcl_grid_item_icon) {
			@Override
			public void convert(ViewHolderDaolu helper, IconItem item, int pos) {
				helper.setImageResource(R.id.image_item, item.id);
			}
		});

		icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle mbundle = new Bundle();
				// Both ids are passed on so that the target screen loads the same project record.
				mbundle.putInt("id", xm_id);
				mbundle.putInt("dlclid", dlcl_id);
				if (position == 0) {
					intent.setClass(HomeActivity.this, ZhuDianActivity.class);
				}
				else if (position == 1 || position == 2) {
					// Forward/inverse calculation needs the main point data first
					if (Q2x8lsData.get(xm_id, HomeActivity.this).wc_zhudian == 0) {
						ContextUtils.showDialog(HomeActivity.this, "请先计算主点数据!", null);
						return;
					}

					String mes = Q2X89.checkZhengFanSuan(
							Q2x8lsData.get(xm_id, HomeActivity.this).q2x8
									.getA(),
							Q2x8lsData.get(xm_id, HomeActivity.this).q2x8
									.getMatB(),
							Q2x8lsData.get(xm_id, HomeActivity.this).q2x8
									.getMatC(),
							Q2x8lsData.get(xm_id, HomeActivity.this).q2x8
									.getL_elemen_23_24_list(),
							Q2x8lsData.get(xm_id, HomeActivity.this).q2x8
									.getL_elemen_25_26_list());
					
					// An empty message means the stored data passed the check; any other text is
					// shown and no screen is opened.
					if (!mes.equals("")) {
						ContextUtils.showDialog(HomeActivity.this, mes, null);
						return;
					}

					if (position == 1) {
						intent.setClass(HomeActivity.this,
								ResultZhengSuanActivity.class);
					} else if (position == 2) {
						intent.setClass(HomeActivity.this,
								ResultFanSuanActivity.class);
					}

				}
				intent.putExtras(mbundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * Holds only a drawable resource id for one grid cell.
	 */
	class IconItem {
		int id;

		public IconItem(int id) {
			this.id = id;
		}
	}
}
