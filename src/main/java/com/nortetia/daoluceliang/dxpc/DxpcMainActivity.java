/*
 * Hosts the input pages for one traverse project and runs its adjustment. onCreate takes the
 * project id from the intent and loads the JSON-encoded DxpclsBean and the name from the dxpcls
 * table into static fields, which the static bcsql and querysql share. A spinner switches between
 * the known-point page and the observation page, and saves the outgoing page first. The submit
 * button saves the visible page and calls doCalcute. doCalcute checks the inputs in a fixed order,
 * runs calculate(), opens DxpcDxtjActivity with the result and writes the bean back with wc set to
 * 1.
 */
package com.nortetia.daoluceliang.dxpc;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.Log;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.nortetia.daoluceliang.dxpc.beans.DxpclsBean;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class DxpcMainActivity extends FragmentActivity {

	private Spinner mSpinner_Type;
	int dlcl_id;//项目id
	/**
	 * These fields are static, so they hold one project at a time and a later onCreate overwrites
	 * them. xm_id starts at -1, which querysql treats as having no project.
	 */
	static String xm_name;
	static int xm_id=-1; //数据库中的id
	static DxpclsBean xm_data;


	//保存数据
	public static void bcsql(int wc,Context context){
		try {
			if(wc!=-1)//不为-1时赋值
				xm_data.wc=wc;
			ContentValues values = new ContentValues();
			values.put("beans",new Gson().toJson(xm_data,DxpclsBean.class));

			DlclDB.update(context, "dxpcls", values, "id=?", new String[]{xm_id+""});
		} catch (Exception e) {
			Log.e("ssss", e);
			ContextUtils.showDialog(context,"保存失败",null);
		}
	}

	//加载数据
	public static void querysql(Context context){
		if(xm_id!=-1){
			Cursor cursor = DlclDB.query(context,"select * from dxpcls" 
					+ " where id='"+xm_id+ "'");
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				xm_data=new Gson().fromJson(cursor.getString(cursor.getColumnIndex("beans")), DxpclsBean.class);
				xm_name=cursor.getString(cursor.getColumnIndex("name"));
			}
			cursor.close();
		}else{
			ContextUtils.showToast(context, "项目id不对，返回项目列表！");
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dxpc_activity_main);

		// 得到传入的bundle
		Bundle bundle = this.getIntent().getExtras();
		// xm_id has to be set before querysql runs, and querysql has to run before the title
		// below, because the title reads xm_name.
		xm_id = bundle.getInt("id");
		dlcl_id=bundle.getInt("dlclid");
		querysql(this);

		PushAgent.getInstance(this).onAppStart();
		//加载title
		TitleBarUtil.setHomeTitleBack(this,"导线平差["+xm_name+"]");	
		// 初始化views
		findViews();
		// 初始化数据
		initDatas();
	}

	private void findViews() {
		// 观测数据类型,从已知点名及其坐标 从未知点名及其观测值
		mSpinner_Type = (Spinner) findViewById(R.id.spinner_type);
	}

	// 设置Spinner初始值，
	private void initDatas() {
		// 1.为Spinner准备数据
		String[] arraySpinner = {"输入已知点名及坐标", "输入未知点名及其观测数据"};
		// The array order fixes the spinner positions that setFragment maps to pages: 0 is the
		// known-point page and 1 is the observation page.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_no, arraySpinner);
		// 2、为Spinner设置一个style
		adapter.setDropDownViewResource(R.layout.spinner_list);
		// 3、为Spinner设置Adapter
		mSpinner_Type.setAdapter(adapter);
		// The spinner's initial selection also reaches this listener, and that call places the
		// first page in the container.
		mSpinner_Type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setFragment(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
				//先保存当前页的数据
				if(currentFragment instanceof DxpcYzDianFragment){
					DxpcYzDianFragment dxpcYzDianFragment = (DxpcYzDianFragment)currentFragment;
					dxpcYzDianFragment.bcsql(); 
				}else if(currentFragment instanceof DxpcYzGcFragment){
					DxpcYzGcFragment dxpcYzGcFragment = (DxpcYzGcFragment)currentFragment;
					dxpcYzGcFragment.bcsql();
				}
				doCalcute();

			}
		});
	}

	// 根据选中的不同类型，来替换fragment
	private void setFragment(int position) {
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if(currentFragment instanceof DxpcYzDianFragment){
			DxpcYzDianFragment dxpcYzDianFragment = (DxpcYzDianFragment)currentFragment;
			dxpcYzDianFragment.bcsql(); 
		}else if(currentFragment instanceof DxpcYzGcFragment){
			DxpcYzGcFragment dxpcYzGcFragment = (DxpcYzGcFragment)currentFragment;		
			dxpcYzGcFragment.bcsql();
		}
			
		// The outgoing page has already been saved at this point. When num is 0, setSelection(0)
		// changes the selection, the listener calls this method again with 0, and the known-point
		// page is shown.
		Fragment newFragment = null;			
		if(position==1&&xm_data.num==0){
			ContextUtils.showDialog(DxpcMainActivity.this,"未知点个数 请输入大于0的数",null);
			mSpinner_Type.setSelection(0);//选中已知点名及其坐标
			return ;
		}
		Bundle args=new Bundle();
		args.putInt("dlclid", dlcl_id);
		// Only positions 0 and 1 create a page, and both pages receive the same dlclid argument.
		if (0 == position) {
			newFragment = new DxpcYzDianFragment();
		}else if(1==position){
			newFragment=new DxpcYzGcFragment();
		}
		newFragment.setArguments(args);
		replaceFragment(newFragment);
	}

	// 替换fragment
	private void replaceFragment(Fragment newFragment) {	
		// No back-stack entry is added, so the replaced page is dropped and Back does not return
		// to it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_container, newFragment);
		ft.commit();
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//判断输入是否完整，完整则计算
	public void doCalcute(){
		// 首先检查已知点是否有数据
		if(xm_data.type==0||xm_data.type==4){
			if(xm_data.inC.size() < 2 
					|| xm_data.inC.get(0).x==0 && xm_data.inC.get(0).y==0 && xm_data.inC.get(1).x==0 && xm_data.inC.get(1).y==0){
				ContextUtils.showDialog(this,"A、B点有参数为空，请输入", null);
				mSpinner_Type.setSelection(0);
				return;
			}
		}else if(xm_data.type==1){
			if(xm_data.inC.size() < 4 
					|| xm_data.inC.get(0).x==0 && xm_data.inC.get(0).y==0 && xm_data.inC.get(1).x==0 && xm_data.inC.get(1).y==0 
					&& xm_data.inC.get(2).x==0 && xm_data.inC.get(2).y==0 && xm_data.inC.get(3).x==0 && xm_data.inC.get(3).y==0){
				ContextUtils.showDialog(this,"A、B、C、D点有参数为空，请输入", null);
				mSpinner_Type.setSelection(0);
				return;
			}
		}else if(xm_data.type==2){
			if(xm_data.inC.size() < 3 
					|| xm_data.inC.get(0).x==0 && xm_data.inC.get(0).y==0 && xm_data.inC.get(1).x==0 && xm_data.inC.get(1).y==0
					&& xm_data.inC.get(2).x==0 && xm_data.inC.get(2).y==0){
				ContextUtils.showDialog(this,"A、B、C点有参数为空，请输入", null);
				mSpinner_Type.setSelection(0);
				return;
			}
		}else if(xm_data.type==3){
			if(xm_data.inC.size() < 2 
					|| xm_data.inC.get(0).x==0 && xm_data.inC.get(0).y==0 && xm_data.inC.get(1).x==0 && xm_data.inC.get(1).y==0){
				ContextUtils.showDialog(this,"B、C点有参数为空，请输入", null);
				mSpinner_Type.setSelection(0);
				return;
			}
		}

		// Each failed check shows a dialog and moves the spinner to the page where the missing
		// data is entered: 0 for points and num, 1 for observations.
		if(xm_data.num == 0){
			ContextUtils.showDialog(this,"未知点个数 请输入大于0的数", null);
			mSpinner_Type.setSelection(0);
			return;
		}
		if(xm_data.inAngle.size() == 0){
			ContextUtils.showDialog(this,"请输入未知点名及其观测数据", null);
			mSpinner_Type.setSelection(1);
			return;
		}
		// The loop stops i at the first nonzero distance, so i equals inSide.size() only when the
		// list is empty or all zero. For example, [0, 0, 35.2] stops at 2 and passes.
		int i=0;
		for(i=0;i<xm_data.inSide.size();i++){
			if(xm_data.inSide.get(i)!=0)
				break;
		}
		if(xm_data.inSide.size() == i){
			ContextUtils.showDialog(this,"请输入HD数据", null);
			mSpinner_Type.setSelection(1);
			return;
		}

		boolean bl=false;
		// On false only an error dialog appears: the result page is not opened and nothing is
		// saved.
		bl=xm_data.calculate();
		if(bl){
			Intent intent = new Intent(DxpcMainActivity.this, DxpcDxtjActivity.class);
			// Bundle传中间的值
			Bundle bundle = new Bundle();
			bundle.putInt("dlclid", dlcl_id);
			bundle.putInt("id", xm_id);
			// The bean is encoded before date is set below, so only the copy saved by bcsql
			// carries the new date.
			bundle.putString("beans", new Gson().toJson(xm_data));
			bundle.putString("name", xm_name);
			intent.putExtras(bundle);
			startActivity(intent);

			SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			xm_data.date=sDateFormat.format(System.currentTimeMillis()); 
			// In the same database write, bcsql's non -1 branch sets wc to 1.
			bcsql(1,this);//平差结果保存到数据库
		}else{
			ContextUtils.showDialog(this,"计算错误，请检查输入数据",null);
		}
	}
}
