/*
 * Lists the computed coordinates of the traverse's unknown points. It decodes the same four intent
 * extras as DxpcDxtjActivity. For the bean's type it walks the matching outCoor list, skips a
 * fixed number of entries at the start and at the end, and adds one DmXYTextView row per remaining
 * point to Layout_wzdsj. Rows are numbered from the container's child count, so numbering starts
 * at 1 and follows insertion order. Only the closed type (0) gives each row a button that stores
 * that point as a control point in the project identified by dlcl_id.
 */
package com.nortetia.daoluceliang.dxpc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.DmXYTextView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.beans.DlcllsBean;
import com.nortetia.daoluceliang.beans.KzdBean;
import com.nortetia.daoluceliang.dxpc.beans.DxpclsBean;
import com.nortetia.java.bean.Point;
import com.google.gson.Gson;

public class DxpcDxwzdActivity extends BaseActivity{
	int dlcl_id;
	String xm_name;
	int xm_id;
	DxpclsBean xm_bean;
	LinearLayout Layout_wzdsj;
	@Override
	protected int setContentViewResId() {
		return R.layout.dxpc_activity_dxwzd;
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
		//得到传入的bundle
		Bundle bundle = this.getIntent().getExtras();
		dlcl_id = bundle.getInt("dlclid");
		xm_name = bundle.getString("name");
		xm_id = bundle.getInt("id");	
		xm_bean=new Gson().fromJson(bundle.getString("beans"), DxpclsBean.class);
		Layout_wzdsj=(LinearLayout) findViewById(R.id.Layout_wzdsj);

		// ii entries are skipped at the start of outCoor and jj at the end: with 7 points and
		// ii=jj=2, indices 2, 3 and 4 become three rows. Each branch sets its own pair: 2/2 for
		// types 0 and 1, 2/1 for type 2, 1/1 for type 3 and 2/0 for type 4. If size minus jj is
		// not above ii, no row is added.
		int ii=2;int jj=2;
		if(xm_bean.type==0){//闭合导线
			// Without braces, the null check guards only the for loop that follows it.
			if(Layout_wzdsj!=null)
			for(int i=ii;i<xm_bean.closed.outCoor.size()-jj;i++){
				// point and child are final because the click listener below reads them later,
				// when the button is pressed.
				final Point point=xm_bean.closed.outCoor.get(i);

				final DmXYTextView child=new DmXYTextView(this,null);
				// getChildCount() is read before this row is added, so the first row is labelled 1
				// and its coordinate captions are x1(m) and y1(m).
				child.setName((Layout_wzdsj.getChildCount()+1)+"号未知点点名");
				child.setTVXY("x"+(Layout_wzdsj.getChildCount()+1)+"(m)","y"+(Layout_wzdsj.getChildCount()+1)+"(m)");
				child.setXY(point);
				
				Button button=new Button(this);
				button.setText("存入坐标文件");
				button.setBackgroundResource(R.drawable.selector_btn_1);//设置图片
				//改变文字颜色  
				button.setTextColor(Color.BLACK);;  
				//改变字体大小
				button.setTextSize(12);
				//给按钮加一个点击事件
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {	
				
						// Both checks read the row's fields at click time, and either one stops
						// the save with a dialog.
						if(child.getEtName().equals("")){//判断是否为空
							ContextUtils.showDialog(DxpcDxwzdActivity.this,"点名不能为空",null);
							return;
						}
						if(child.getisEmpty()){//判断是否为空
							ContextUtils.showDialog(DxpcDxwzdActivity.this,"坐标x,y不能为空",null);
							return;
						}
			
						KzdBean kzdBean=new KzdBean();
						// The stored name and coordinates come from the computed point, not from
						// the row's text fields. The grade and unit are fixed labels, and the date
						// is the click time in milliseconds.
						kzdBean.dm=point.name;
						kzdBean.x=point.x;
						kzdBean.y=point.y;
						kzdBean.pmdj="导线平差点";
						kzdBean.scdw="施工单位";
						kzdBean.date=System.currentTimeMillis();
					
						
						DlcllsBean.get(dlcl_id,DxpcDxwzdActivity.this).addKzd(DxpcDxwzdActivity.this,kzdBean,0,true);
					}
				});
				LinearLayout ll=new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				// Weight 1 lets the coordinate view take whatever width the wrap-content button
				// leaves.
				ll.addView(child,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));
				ll.addView(button,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				Layout_wzdsj.addView(ll);
			}
		}else if(xm_bean.type==1){//附合导线
			ii=2;jj=2;
			if(Layout_wzdsj!=null)
			for(int i=ii;i<xm_bean.connect.outCoor.size()-jj;i++){
				Point point=xm_bean.connect.outCoor.get(i);
				DmXYTextView child=new DmXYTextView(this,null);
				child.setName((Layout_wzdsj.getChildCount()+1)+"号未知点点名");
				child.setTVXY("x"+(Layout_wzdsj.getChildCount()+1)+"(m)","y"+(Layout_wzdsj.getChildCount()+1)+"(m)");
				child.setXY(point);
				// Types 1 to 4 add the view straight to the container with no button, so their
				// points cannot be stored from this page.
				Layout_wzdsj.addView(child);
			}
		}else if(xm_bean.type==2){
			ii=2;jj=1;
			if(Layout_wzdsj!=null)
			for(int i=ii;i<xm_bean.oneDirection.outCoor.size()-jj;i++){
				Point point=xm_bean.oneDirection.outCoor.get(i);
				DmXYTextView child=new DmXYTextView(this,null);
				child.setName((Layout_wzdsj.getChildCount()+1)+"号未知点点名");
				child.setTVXY("x"+(Layout_wzdsj.getChildCount()+1)+"(m)","y"+(Layout_wzdsj.getChildCount()+1)+"(m)");
				child.setXY(point);
				Layout_wzdsj.addView(child);
			}
		}else if(xm_bean.type==3){
			ii=1;jj=1;
			if(Layout_wzdsj!=null)
			for(int i=ii;i<xm_bean.doubleDirection.outCoor.size()-jj;i++){
				Point point=xm_bean.doubleDirection.outCoor.get(i);
				DmXYTextView child=new DmXYTextView(this,null);
				child.setName((Layout_wzdsj.getChildCount()+1)+"号未知点点名");
				child.setTVXY("x"+(Layout_wzdsj.getChildCount()+1)+"(m)","y"+(Layout_wzdsj.getChildCount()+1)+"(m)");
				child.setXY(point);
				Layout_wzdsj.addView(child);
			}
		}else if(xm_bean.type==4){
			ii=2;jj=0;
			if(Layout_wzdsj!=null)
			for(int i=ii;i<xm_bean.open.outCoor.size()-jj;i++){
				Point point=xm_bean.open.outCoor.get(i);
				DmXYTextView child=new DmXYTextView(this,null);
				child.setName((Layout_wzdsj.getChildCount()+1)+"号未知点点名");
				child.setTVXY("x"+(Layout_wzdsj.getChildCount()+1)+"(m)","y"+(Layout_wzdsj.getChildCount()+1)+"(m)");
				child.setXY(point);
				Layout_wzdsj.addView(child);
			}
		}
		//设置标题栏
		TitleBarUtil.setFaiTitleBar(this,this.getResources().getStringArray(R.array.dxpc_type_names)[xm_bean.type]+"["+xm_name+"]", 0, 0);
				
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
