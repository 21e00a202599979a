/*
 * Shows seven tool icons in a grid and opens the tool matching the tapped cell. The order of the
 * data list fixes the positions that the click handler maps to screens, so the two must change
 * together. Position 4 opens a KmlOut dialog instead of an activity, and every activity result is
 * handed to KmlOut.Result. Positions 3, 5 and 6 also pass tztype 1 to the opened screen.
 */
package com.nortetia.daoluceliang.xiaogongju;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.CommonAdapterDaolu;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.jiaodujisuan.JdjsMainActivity;
import com.nortetia.kml.KmlOut;
import com.nortetia.shuizhungaocheng.SzgcCountActivity;
import com.nortetia.yhzbzd.YHZBMainActivity;

import faai.develop.cehuijisuan.CehuijisuanMainActivity;

import java.util.ArrayList;
import java.util.List;

public class XGJHomeActivity  extends BaseActivity {

    GridView icons;
    /**
     * Index in this list is the position tested in onItemClick.
     */
    List<IconItem> data=new ArrayList<>();
    int dlcl_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.xgj_activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launching intent to carry extras, since getExtras returns null without
        // them; a missing key yields 0.
        dlcl_id=getIntent().getExtras().getInt("dlclid");
        TitleBarUtil.setFaiTitleBar(this,"小工具",0,0);
        icons=(GridView)findViewById(R.id.grid_icon);
        data.add(new IconItem(R.drawable.dlcl_xgj_zxz)); //中线桩
        data.add(new IconItem(R.drawable.dlcl_xgj_5800chjs)); //测绘计算
        data.add(new IconItem(R.drawable.dlcl_xgj_ijiao)); //i角校正
        data.add(new IconItem(R.drawable.dlcl_xgj_jdjs)); //角度计算
        data.add(new IconItem(R.drawable.dlcl_xgj_jwdkml));  //经纬度转kml
        data.add(new IconItem(R.drawable.dlcl_xgj_yhjs));
        data.add(new IconItem(R.drawable.dlcl_xgj_szgc)); //水准高程
        // Each cell only binds its item's drawable id to the image view.
        icons.setAdapter(new CommonAdapterDaolu<IconItem>(this,data,R.layout.dlcl_grid_item_icon){
            @Override
            public void convert(ViewHolderDaolu viewHolder, IconItem item, int position) {
                viewHolder.setImageResource(R.id.image_item,item.id);
            }
        });

        icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                Bundle bd=new Bundle();
                // Each branch matches the icon added at the same index above.
                if(position==0){
                    intent.setClass(XGJHomeActivity.this,ZxzNewActivity.class);
                }else if(position==1){
                    intent.setClass(XGJHomeActivity.this,CehuijisuanMainActivity.class);
                }else if(position==2){
                    intent.setClass(XGJHomeActivity.this, IJiaoActivity.class);
                }else if(position==3){
                    intent.setClass(XGJHomeActivity.this, JdjsMainActivity.class);
                    bd.putInt("tztype",1);
                    intent.putExtras(bd);
                }else if(position==4){
                    // Returns early so startActivity is not called with an intent that has no
                    // target class.
                    KmlOut.xzDialog(XGJHomeActivity.this);
                    return;
                }else if(position==5){
                    intent.setClass(XGJHomeActivity.this, YHZBMainActivity.class);
                    bd.putInt("tztype",1);
                    intent.putExtras(bd);
                }else if(position==6){
                    intent.setClass(XGJHomeActivity.this, SzgcCountActivity.class);
                    bd.putInt("tztype",1);
                    intent.putExtras(bd);
                }

                XGJHomeActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KmlOut.Result(this,requestCode,resultCode,data);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Holds only the drawable resource id shown in one grid cell.
     */
    class IconItem{
        int id;
        public IconItem(int id){
            this.id=id;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }
}
