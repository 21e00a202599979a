/*
 * Shows the adjustment results of one traverse project. It reads the project ids, the name and a
 * JSON-encoded DxpclsBean from the launching intent. It fills the result rows from whichever of
 * the bean's closed, connect, oneDirection, doubleDirection or open sections matches its type, and
 * hides the rows that section does not fill. The title entry comes from the dxpc_type_names array
 * at the index given by the type. The button passes the same four extras, with the bean encoded as
 * JSON again, to DxpcDxwzdActivity, which reads them under the same keys.
 */
package com.nortetia.daoluceliang.dxpc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYTextView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.dxpc.beans.DxpclsBean;
import com.nortetia.java.bean.Angle;
import com.google.gson.Gson;

public class DxpcDxtjActivity extends BaseActivity{
	/**
	 * dlcl_id and xm_id are not used on this page; they are only passed on unchanged when the
	 * button opens the next page.
	 */
	int dlcl_id;//项目id
	String xm_name;
	int xm_id; //数据库中的id
	DxpclsBean xm_bean;
	OneEditView layout_dxqc,layout_pjbc;
	OneEditView layout_jdbhc;//角度闭合差
	CoorXYTextView layout_zbbhc;//坐标闭合差
	OneEditView layout_qcbhc;//全长闭合差
	OneEditView layout_qcxdbhc;//全长闭合差相对
	OneEditView layout_cdcs;//测段次数
	AngleEditView layout_xzcs;
	@Override
	protected int setContentViewResId() {
		return R.layout.dxpc_activity_dxtj;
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
		// The keys 'dlclid', 'name', 'id' and 'beans' match what DxpcMainActivity.doCalcute puts
		// in the bundle; there the bean is encoded only after its calculate() has returned true.
		dlcl_id = bundle.getInt("dlclid");
		xm_name = bundle.getString("name");
		xm_id = bundle.getInt("id");	
		xm_bean=new Gson().fromJson(bundle.getString("beans"), DxpclsBean.class);
		layout_dxqc=(OneEditView) findViewById(R.id.layout_dxqc);
		layout_pjbc=(OneEditView) findViewById(R.id.layout_pjbc);	
		layout_jdbhc=(OneEditView) findViewById(R.id.layout_jdbhc);
		layout_zbbhc=(CoorXYTextView) findViewById(R.id.layout_zbbhc);
		layout_qcbhc=(OneEditView) findViewById(R.id.layout_qcbhc);
		layout_qcxdbhc=(OneEditView) findViewById(R.id.layout_qcxdbhc);
		layout_cdcs=(OneEditView) findViewById(R.id.layout_cdcs);
		layout_xzcs=(AngleEditView) findViewById(R.id.layout_xzcs);
		// Each branch reads only the section that matches type. A type outside 0 to 4 fills no row
		// and hides none.
		if(xm_bean.type==0){//闭合导线
			layout_dxqc.setET(xm_bean.closed.mdist);
			layout_pjbc.setET(xm_bean.closed.avg_side);
			// Every '0°0′' in the formatted angle is removed, so when the text starts with zero
			// degrees and zero minutes only the part after them is shown.
			layout_jdbhc.setET(new Angle(xm_bean.closed.ang_close).toStringdfm("4").replace("0°0′", ""));
			layout_zbbhc.setXY(xm_bean.closed.f);
			layout_qcbhc.setET(xm_bean.closed.fside);
			// The int cast drops the fraction of close_k, so 15234.7 is shown as '1/15234'.
			layout_qcxdbhc.setET("1/"+(int)xm_bean.closed.close_k);
			// The segment-count and angle rows are filled only in the oneDirection and
			// doubleDirection branches, so the closed and connect cases hide them.
			layout_cdcs.setVisibility(View.GONE);
			layout_xzcs.setVisibility(View.GONE);
		}else if(xm_bean.type==1){//附合导线	
			layout_dxqc.setET(xm_bean.connect.mdist);
			layout_pjbc.setET(xm_bean.connect.avg_side);
			layout_jdbhc.setET(new Angle(xm_bean.connect.ang_close).toStringdfm("4").replace("0°0′", ""));
			layout_zbbhc.setXY(xm_bean.connect.f);
			layout_qcbhc.setET(xm_bean.connect.fside);
			layout_qcxdbhc.setET("1/"+(int)xm_bean.connect.close_k);
			layout_cdcs.setVisibility(View.GONE);
			layout_xzcs.setVisibility(View.GONE);
		}else if(xm_bean.type==2){	
			layout_dxqc.setET(xm_bean.oneDirection.mdist);
			layout_pjbc.setET(xm_bean.oneDirection.avg_side);
			layout_jdbhc.setVisibility(View.GONE);
			layout_zbbhc.setXY(xm_bean.oneDirection.f);
			layout_qcbhc.setET(xm_bean.oneDirection.fside);
			// Here close_k is already an int, so it is joined without a cast.
			layout_qcxdbhc.setET("1/"+xm_bean.oneDirection.close_k);
			layout_cdcs.setET(xm_bean.oneDirection.k, "12");
			layout_xzcs.setAngle(xm_bean.oneDirection.sita);
		}else if(xm_bean.type==3){	
			layout_dxqc.setET(xm_bean.doubleDirection.mdist);
			layout_pjbc.setET(xm_bean.doubleDirection.avg_side);
			// For doubleDirection neither the angle closure nor the coordinate closure is shown;
			// the row set matches oneDirection except for the coordinate row.
			layout_jdbhc.setVisibility(View.GONE);
			layout_zbbhc.setVisibility(View.GONE);
			layout_qcbhc.setET(xm_bean.doubleDirection.fside);
			layout_qcxdbhc.setET("1/"+(int)xm_bean.doubleDirection.close_k);
			layout_cdcs.setET(xm_bean.doubleDirection.k, "12");
			layout_xzcs.setAngle(xm_bean.doubleDirection.sita);
		}else if(xm_bean.type==4){
			layout_dxqc.setET(xm_bean.open.mdist);
			layout_pjbc.setET(xm_bean.open.avg_side);
			// For type 4 only total length and average side are filled, and every closure row is
			// hidden.
			layout_jdbhc.setVisibility(View.GONE);
			layout_zbbhc.setVisibility(View.GONE);
			layout_qcbhc.setVisibility(View.GONE);
			layout_qcxdbhc.setVisibility(View.GONE);
			layout_cdcs.setVisibility(View.GONE);
			layout_xzcs.setVisibility(View.GONE);
		}
		
		// The type doubles as an index into the title array, so the array order has to follow the
		// type numbers 0 to 4.
		TitleBarUtil.setFaiTitleBar(this,this.getResources().getStringArray(R.array.dxpc_type_names)[xm_bean.type]+"["+xm_name+"]", 0, 0);
		//跳转到未知点坐标页面
		Button doButton = (Button) findViewById(R.id.btn_wc);
		doButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(DxpcDxtjActivity.this, DxpcDxwzdActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("dlclid", dlcl_id);
				bundle.putInt("id", xm_id);
				// The next page rebuilds its own copy of the bean from this JSON string, so later
				// changes there do not reach xm_bean here.
				bundle.putString("beans", new Gson().toJson(xm_bean));
				bundle.putString("name", xm_name);
				intent.putExtras(bundle);
			
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
