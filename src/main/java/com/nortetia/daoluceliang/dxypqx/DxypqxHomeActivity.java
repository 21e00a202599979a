/*
 * Shows a four-icon grid for one curve file and sends each tap to the matching screen, passing the
 * file's "id" and "dlclid" extras on. The title shows the file name, loaded through
 * CurveDataBean.get. Position 0 always opens DxypqxMainActivity. Positions 1–3 first reload the
 * bean and stop with a dialog while its end is 0, so those screens open only after main point data
 * has been computed.
 */
package com.nortetia.daoluceliang.dxypqx;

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
import com.nortetia.daoluceliang.dxypqx.beans.CurveDataBean;

import java.util.ArrayList;
import java.util.List;

public class DxypqxHomeActivity extends BaseActivity {

    GridView icons;
    /**
     * The order in which items are added to this list sets the grid positions that the click
     * switch below relies on.
     */
    List<IconItem> data = new ArrayList<DxypqxHomeActivity.IconItem>();
    int xm_id;//数据主文件ID
    int dlcl_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.q2x9_activity_home;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bunde = intent.getExtras();
        // The row id of the curve file, which the file list screen passes as "id"; it is forwarded
        // unchanged to every child screen.
        xm_id = bunde.getInt("id");//从文件列表界面传过来的id
        dlcl_id = bunde.getInt("dlclid");

        // The bean is loaded once here only to put its xm_name into the title; each click handler
        // below loads it again itself.
        TitleBarUtil.setFaiTitleBar(this,"单线元平曲线["+ CurveDataBean.get(xm_id,this).xm_name+"]",0,0);

        icons = (GridView) findViewById(R.id.grid_icon);


        // These four add calls must stay in step with the switch cases 0–3: main point data,
        // forward calculation, orthogonal inverse, oblique inverse.
        data.add(new IconItem(R.drawable.q2x9_jisuanzhudianshuju));
        data.add(new IconItem(R.drawable.q2x9_zhengsuan));

        data.add(new IconItem(R.drawable.dlcl_zhengjiaofansuan));
        data.add(new IconItem(R.drawable.dlcl_xiejiaofansuan));

        CommonAdapterDaolu<IconItem> iconAdapter = new CommonAdapterDaolu<IconItem>(DxypqxHomeActivity.this, data, R.layout.dlcl_grid_item_icon) {
            @Override
            public void convert(ViewHolderDaolu holder, IconItem item, int position) {
                // item.id is a drawable resource id, not a database id; convert only binds the
                // image.
                holder.setImageResource(R.id.image_item, item.id);

            }
        };
        icons.setAdapter(iconAdapter);

        icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                Intent intent = new Intent();
                Bundle bunde = new Bundle();
                bunde.putInt("id",xm_id);//保存id编号，进入下级界面
                bunde.putInt("dlclid",dlcl_id);
                // Every case fills in the same bundle, so the choice only decides the target
                // class, or ends the handler early with a return.
                switch (position) {

                case 0:// 计算主点数据
                    intent.setClass(DxypqxHomeActivity.this, DxypqxMainActivity.class);

                    break;
                case 1:// 正算

                    // The bean is reloaded on each tap, so after the user returns from the main
                    // point screen a fresh end value is seen without restarting this activity.
                    if(CurveDataBean.get(xm_id,DxypqxHomeActivity.this).end==0){
                        ContextUtils.showDialog(DxypqxHomeActivity.this,"请先计算主点数据!",null);
                        return;
                    }
                    intent.setClass(DxypqxHomeActivity.this, DxypqxZbzsActivity.class);

                    break;
                case 2:// 正交坐标反算
                    if(CurveDataBean.get(xm_id,DxypqxHomeActivity.this).end==0){
                        ContextUtils.showDialog(DxypqxHomeActivity.this,"请先计算主点数据!",null);
                        return;
                    }
                    intent.setClass(DxypqxHomeActivity.this, DxypqxZbzjfsActivity.class);
                    break;
                case 3:// 斜交坐标反算
                    if(CurveDataBean.get(xm_id,DxypqxHomeActivity.this).end==0){
                        ContextUtils.showDialog(DxypqxHomeActivity.this,"请先计算主点数据!",null);
                        return;
                    }
                    intent.setClass(DxypqxHomeActivity.this, DxypqxZbxjfsActivity.class);
                    break;
                }
                // The extras are attached only after a case has picked a target; the early returns
                // above skip this step and startActivity.
                intent.putExtras(bunde);
                startActivity(intent);
            }
        });

    }

    /**
     * Holds nothing but the drawable resource shown in one grid cell.
     */
    class IconItem {
        int id;

        public IconItem(int id) {
            this.id = id;
        }
    }

    @Override
    protected void initData() {
        
    }

}
