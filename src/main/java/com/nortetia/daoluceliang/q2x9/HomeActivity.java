/*
 * Home screen for one Q2X9 record: it reads the record index and a second id from the incoming
 * extras, titles the screen with that record's name, and shows three icons in a grid. Tapping the
 * first icon opens the main-point screen. The second and third open the forward and inverse result
 * screens, but only after two checks pass: the record's wc_zhudian must be nonzero, and
 * Q2X89.checkZhengFanSuan must return an empty message. Every launched screen receives the same
 * two ids.
 */
package com.nortetia.daoluceliang.q2x9;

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
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.ResultFanSuanActivity;
import com.nortetia.daoluceliang.q2x9.activity.zhengfansuan.ResultZhengSuanActivity;
import com.nortetia.daoluceliang.q2x9.activity.zhudian.ZhuDianActivity;
import com.nortetia.daoluceliang.q2x9.math.Q2x9lsData;
import com.nortetia.mathcommon.q2x9.Q2X89;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Insertion order fixes each icon's grid position, and the click switch maps positions 0, 1
     * and 2 to targets.
     */
    List<IconItem> data = new ArrayList<IconItem>();
    GridView icons;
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
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when a key is absent, so a caller that omits "id" opens record
        // 0.
        xm_id = bundle.getInt("id"); //上一版面背过来的参数.数据记录的位置index.
        dlcl_id = bundle.getInt("dlclid"); //上一版面背过来的参数.
        // The title is built from the xm_name of the record at xm_id, fetched fresh through
        // Q2x9lsData.get.
        TitleBarUtil.setFaiTitleBar(this, "Q2X9线元法 [" + Q2x9lsData.get(xm_id, HomeActivity.this).xm_name + "]", 0, 0);

        icons = (GridView) findViewById(R.id.grid_icon);
        // Reordering these three adds would send taps to the wrong screens unless the switch cases
        // change too.
        data.add(new IconItem(R.drawable.q2x9_jisuanzhudianshuju));
        data.add(new IconItem(R.drawable.q2x9_zhengsuan));
        data.add(new IconItem(R.drawable.q2x9_fansuan));

        icons.setAdapter(new CommonAdapterDaolu<IconItem>(this, data, R.layout.dlcl_grid_item_icon) {
            @Override
            public void convert(ViewHolderDaolu holder,
                                IconItem item, int index) {
                // Each cell only displays the drawable resource held in item.id.
                holder.setImageResource(R.id.image_item, item.id);
            }
        });
        icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int index, long id) {
                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                // Both ids are forwarded unchanged so the next screen looks up the same record.
                bundle.putInt("id", xm_id); //这是传递过去的参数
                bundle.putInt("dlclid", dlcl_id); //这是传递过去的参数.
                switch (index) {
                    case 0: // 计算主点数据
                        mIntent.setClass(HomeActivity.this, ZhuDianActivity.class);
                        break;
                    case 1: // 正算
                    case 2: // 反算
                        // A zero wc_zhudian blocks both calculations; the dialog asks the user to
                        // compute main-point data first, and the method returns without starting
                        // anything.
                        if(Q2x9lsData.get(xm_id, HomeActivity.this).wc_zhudian==0) {
                            ContextUtils.showDialog(HomeActivity.this, "请先计算主点数据!", null);
                            return;
                        }
                        // The record's matrices A, B and C and the two element lists are validated
                        // together; any non-empty string is shown as the error.
                        String message= Q2X89.checkZhengFanSuan(Q2x9lsData.get(xm_id, HomeActivity.this).q2x9.getA(),
                                Q2x9lsData.get(xm_id, HomeActivity.this).q2x9.getMatB(),
                                Q2x9lsData.get(xm_id, HomeActivity.this).q2x9.getMatC(),
                                Q2x9lsData.get(xm_id, HomeActivity.this).q2x9.getL_elemen_23_24_list(),
                                Q2x9lsData.get(xm_id, HomeActivity.this).q2x9.getL_elemen_25_26_list()
                                );
                        if(!message.equals("")) {
                            ContextUtils.showDialog(HomeActivity.this, message, null);
                            return;
                        }
                        // Cases 1 and 2 share the checks above, and only here does the index
                        // choose between the forward and inverse result screens.
                        if (index == 1) {
                            mIntent.setClass(HomeActivity.this, ResultZhengSuanActivity.class);
                        } else if (index == 2) {
                            mIntent.setClass(HomeActivity.this, ResultFanSuanActivity.class);
                        }
                        break;
                }
                mIntent.putExtras(bundle);
                startActivity(mIntent);
            }
        });
    }

    /**
     * Wraps a single drawable resource id for the grid adapter.
     */
    class IconItem {
        int id;

        public IconItem(int id) {
            this.id = id;
        }

    }


}
