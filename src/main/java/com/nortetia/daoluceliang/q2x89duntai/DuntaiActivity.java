/*
 * Shows the input screen for one pier/abutment or culvert record, chosen by the "id" extra, with
 * the title and spinner labels picked by the cached DuntailsBean's duntaitype (0 pier, 1 culvert).
 * Picking a spinner entry swaps one of two fragments into fragment_container and keeps it in
 * topLevelFrgmt. The protect button flips the static bh flag and then calls bh(), which passes the
 * change on to the fragment being shown. findViews must run before initDatas, and initDatas sets
 * bh back to 1, so each new screen starts protected.
 */
package com.nortetia.daoluceliang.q2x89duntai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 墩台/涵洞设计数据输入
 * 
 */
public class DuntaiActivity extends AppCompatActivity{
	/**常量**/
	int xm_id;// id
	/**
	 * Static, so every instance shares one value: 1 is protected and 0 is unprotected.
	 */
	public static int bh = 1;// 是否保护（输入框是否可用）

	/**layout**/
	private Spinner mSpinner_inputparam_type;// 选择输入坐标方式
	Button btn_bh;// 保护锁定/解除

	/**其他**/
	Fragment topLevelFrgmt = null;// fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q2x9_activity_duntai);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing "id" key gives 0, and with no extras at all getExtras() returns null and this
		// call throws.
		xm_id = bundle.getInt("id");
		
		PushAgent.getInstance(this).onAppStart();// 友盟统计
		
		// DuntailsBean.get caches by id, so these repeated calls reuse one loaded object. For a
		// duntaitype other than 0 or 1, no title is set.
		if(DuntailsBean.get(xm_id, this).duntaitype==0){
			TitleBarUtil.setFaiTitleBar(this,
					"输入墩台设计数据"+" [" +DuntailsBean.get(xm_id, this).xm_name+"]", 0, 0);
		}else if(DuntailsBean.get(xm_id, this).duntaitype==1){
			TitleBarUtil.setFaiTitleBar(this,
					"输入涵洞设计数据"+" [" +DuntailsBean.get(xm_id, this).xm_name+"]", 0, 0);
		}
		findViews();
		initDatas();
	}
	
	private void findViews() {
		mSpinner_inputparam_type = (Spinner) findViewById(R.id.spinner_inputparam_type);
		btn_bh = (Button) findViewById(R.id.btn_bh);
	}
	
	private void initDatas() {
		bh = 1;
		
		// The label names what the next tap does: while bh is 1 the button offers to lift
		// protection.
		btn_bh.setText("取消保护");
		btn_bh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(bh ==1){
					bh = 0;
					btn_bh.setText("保护");
				}else{
					bh = 1;
					btn_bh.setText("取消保护");
				}
				// Runs after bh has changed, so the fragment sees the new state. Before any
				// fragment is set, topLevelFrgmt is null, both instanceof checks fail and nothing
				// happens.
				bh();
			}
		});

		String []  sss = null;
		if(DuntailsBean.get(xm_id,this).duntaitype==0){// 墩台
			sss = new String []{
					"输入墩台中心参数",
					"输入墩台中心坐标"
			};
		}else if(DuntailsBean.get(xm_id,this).duntaitype==1){// 涵洞
			sss = new String []{
					"输入涵洞中心参数",
					"输入涵洞中心坐标"
			};
		}
		ArrayAdapter<String> spinner_inputparam_type_adapter = new ArrayAdapter<>(this,
				R.layout.spinner_no, sss);
		spinner_inputparam_type_adapter.setDropDownViewResource(R.layout.spinner_list);
        mSpinner_inputparam_type.setAdapter(spinner_inputparam_type_adapter);
        
        // The spinner's initial selection of item 0 also fires this listener, so the
        // centre-parameter fragment appears without a tap.
        mSpinner_inputparam_type.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setFragment(position);
			}
			public void onNothingSelected(AdapterView<?> parent) {}});
	}
	
	/**设置fragment*/
	private void setFragment(int position){
		Bundle bundle = new Bundle();
		bundle.putInt("id", xm_id);
		
		// Position 0 (centre parameters) maps to DuntaizhongxinFragment and position 1
		// (coordinates) maps to DuntaixiejiaoFragment. Each new fragment gets the project id in
		// its arguments.
		if(position==0){// 输入中心参数
			topLevelFrgmt = new DuntaizhongxinFragment();
		}else if(position==1){// 输入坐标
			topLevelFrgmt = new DuntaixiejiaoFragment();
		}
		topLevelFrgmt.setArguments(bundle);
		// The fragment is kept in topLevelFrgmt before this, so a later bh() reaches the fragment
		// now on screen.
		replaceFragment(topLevelFrgmt);
		
		// The reminder appears on every selection while protection is on.
		if(bh==1)
			ContextUtils.showToast(this, "数据保护中，要修改数据请点击“取消保护”按钮");
	}
	
	/**保护事件*/
	public void bh(){
		if(topLevelFrgmt instanceof DuntaizhongxinFragment){
			((DuntaizhongxinFragment)topLevelFrgmt).bh();
		}else if(topLevelFrgmt instanceof DuntaixiejiaoFragment){
			((DuntaixiejiaoFragment) topLevelFrgmt).bh();
		}
	}
	
	/**替换fragment*/
	private void replaceFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics session is counted.
		MobclickAgent.onResume(this);// 友盟统计
	}
	@Override
	public void onPause() {		
		super.onPause();
        MobclickAgent.onPause(this);// 友盟统计
	}
}
