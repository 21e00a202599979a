/*
 * Shows a two-icon grid for the tunnel project whose id arrives in the launching Intent, and opens
 * a screen for whichever icon is tapped. The first icon goes straight to SuidaoActivity. The
 * second icon first checks the project's contour list and support parameters, then opens
 * ResultSuidaoActivity. Both targets receive the same "id" and "dlclid" extras. Project data comes
 * from SuidaolsBean.get, which keeps the last loaded record, so the repeated calls with xm_id
 * reuse one object instead of querying again.
 */
package com.nortetia.daoluceliang.q2x89suidao;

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
import com.nortetia.mathcommon.q2x9.ContourClass;
import com.nortetia.mathcommon.q2x9.SupportingParam;

import java.util.ArrayList;
import java.util.List;

public class SuidaoHomeActivity extends BaseActivity {
    GridView icons;

    List<IconItem> data = new ArrayList<>();

    /**
     * Both ids are read once from the extras and forwarded unchanged to whichever activity is
     * launched.
     */
    int xm_id,dlcl_id;

    @Override
    protected int setContentViewResId() {
        return R.layout.q2x9_activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt yields 0 for a key that is absent, so a missing extra becomes id 0 rather
        // than an error.
        Bundle bundle = getIntent().getExtras();
        xm_id = bundle.getInt("id");
        dlcl_id = bundle.getInt("dlclid");

        TitleBarUtil.setFaiTitleBar(this,"隧道超欠挖计算 ["+ SuidaolsBean.get(xm_id,this).xm_name+"]",0,0);

        icons = (GridView) findViewById(R.id.grid_icon);

        // The add order fixes the grid positions that onItemClick branches on: this icon is
        // position 0 and the next is position 1, so reordering them means changing those branches
        // too.
        data.add(new IconItem(R.drawable.dlcl_wydszhcs));
        data.add(new IconItem(R.drawable.dlcl_sdcqwjs));

        // Each cell only binds the item's drawable resource id into image_item; there is no text
        // or per-item state.
        icons.setAdapter(new CommonAdapterDaolu<IconItem>(this, data, R.layout.dlcl_grid_item_icon) {
            @Override
            public void convert(ViewHolderDaolu helper, IconItem item, int position) {
                helper.setImageResource(R.id.image_item, item.id);
            }
        });

        icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("id",xm_id);
                bundle.putInt("dlclid",dlcl_id);
                if(position==0) {
                    intent.setClass(SuidaoHomeActivity.this, SuidaoActivity.class);
                }else if(position==1){
                    ArrayList<ContourClass> contourClassArrayList;
                    ArrayList<SupportingParam> supportingParamArrayList;
                    // type 0 selects the q2x8ls data and any other value selects q2x9ls; in both
                    // branches initSupportParam runs before getSupportParam is read.
                    if(SuidaolsBean.get(xm_id,SuidaoHomeActivity.this).type==0){
                        SuidaolsBean.get(xm_id,SuidaoHomeActivity.this).q2x8ls.q2x8.initSupportParam();
                        contourClassArrayList = SuidaolsBean.get(xm_id,SuidaoHomeActivity.this).q2x8ls.q2x8.getContourlist();
                        supportingParamArrayList = SuidaolsBean.get(xm_id,SuidaoHomeActivity.this).q2x8ls.q2x8.getSupportParam();
                    }else{
                        SuidaolsBean.get(xm_id,SuidaoHomeActivity.this).q2x9ls.q2x9.initSupportParam();
                        contourClassArrayList = SuidaolsBean.get(xm_id,SuidaoHomeActivity.this).q2x9ls.q2x9.getContourlist();
                        supportingParamArrayList = SuidaolsBean.get(xm_id,SuidaoHomeActivity.this).q2x9ls.q2x9.getSupportParam();
                    }

                    // Checks run in order: empty contour list, then empty support list, then each
                    // support entry's three contour numbers. The first failure shows a dialog and
                    // returns, so no activity is started.
                    if(contourClassArrayList.size()==0){
                        ContextUtils.showDialog(SuidaoHomeActivity.this,"请先输入隧道轮廓线主点数据!在主界面‘项目共享数据’中输入",null);
                        return;
                    }else if(supportingParamArrayList.size()==0){
                        ContextUtils.showDialog(SuidaoHomeActivity.this,"请先输入洞身支护参数!",null);
                        return;
                    }else{
                        for(int i=0;i<supportingParamArrayList.size();i++){
                            // A contour number fails only when strictly greater than the contour
                            // count, so it may equal the count. For example, with 3 contours, 3
                            // passes and 4 fails, matching the 0~size range the dialog reports.
                            if(supportingParamArrayList.get(i).eclkxh>contourClassArrayList.size()){
                                ContextUtils.showDialog(SuidaoHomeActivity.this,"围岩洞身支护参数"+(i+1)+" 中二衬轮廓线类号为"+supportingParamArrayList.get(i).eclkxh+"大于隧道轮廓线主点数据个数"+contourClassArrayList.size()+"\n\n当前轮廓线类号取值范围为0~"+contourClassArrayList.size()+"\n\n请在主界面‘项目共享数据’中增加隧道轮廓线主点数据\n或者\n修改围岩洞身支护参数"+(i+1)+" 中二衬轮廓线类号",null);
                                return;
                            }else if(supportingParamArrayList.get(i).cqzhlkxh>contourClassArrayList.size()){
                                ContextUtils.showDialog(SuidaoHomeActivity.this,"围岩洞身支护参数"+(i+1)+" 中初期支护轮廓线类号为"+supportingParamArrayList.get(i).cqzhlkxh+"大于隧道轮廓线主点数据个数"+contourClassArrayList.size()+"\n\n当前轮廓线类号取值范围为0~"+contourClassArrayList.size()+"\n\n请在主界面‘项目共享数据’中增加隧道轮廓线主点数据\n或者\n修改围岩洞身支护参数"+(i+1)+" 中初期支护轮廓线类号",null);
                                return;
                            }else if(supportingParamArrayList.get(i).kwlkxh>contourClassArrayList.size()){
                                ContextUtils.showDialog(SuidaoHomeActivity.this,"围岩洞身支护参数"+(i+1)+" 中开挖轮廓线类号为"+supportingParamArrayList.get(i).kwlkxh+"大于隧道轮廓线主点数据个数"+contourClassArrayList.size()+"\n\n当前轮廓线类号取值范围为0~"+contourClassArrayList.size()+"\n\n请在主界面‘项目共享数据’中增加隧道轮廓线主点数据\n或者\n修改围岩洞身支护参数"+(i+1)+" 中开挖轮廓线类号",null);
                                return;
                            }else if(i==supportingParamArrayList.size()-1){
                                intent.setClass(SuidaoHomeActivity.this,ResultSuidaoActivity.class);
                            }
                        }
                    }
                }

                // The same id pair is attached for either target, so both screens reload the
                // project through SuidaolsBean.get.
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Holds only the drawable resource id shown in one grid cell.
     */
    class IconItem {
        int id;

        public IconItem(int id) {
            this.id = id;
        }
    }
}
