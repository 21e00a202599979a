/*
 * Opens the slope-design input screen for one survey record: onCreate finds or creates the
 * bianpols row tied to the "dlclid" extra and keeps that row's id in xm_id. It then shows a
 * fill-slope or cut-slope page in fragment_container. The spinner picks which page is shown, and
 * each pick builds a new page that carries xm_id in its arguments under "id".
 */
package com.nortetia.daoluceliang.q2x89bianpo;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;

public class BianPoActivity extends AppCompatActivity {
	private Spinner mSpinner_inputparam_type;
	Fragment topLevelFrgmt = null;
	int xm_id;
	int dlcl_id;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// The starting intent must carry an int extra "dlclid"; the bianpols row is matched on it.
		dlcl_id = getIntent().getExtras().getInt("dlclid");
		Cursor cursor = DlclDB.query(BianPoActivity.this, "bianpols",
				null, "dlclid = ?", new String []{dlcl_id+""}, null, null, null);
		// An existing row for this dlclid is reused; with several matches, the first one the
		// cursor returns is used.
		if(cursor.getCount()>0){
			cursor.moveToNext();
			xm_id = cursor.getInt(cursor.getColumnIndex("id"));
		}else{
			// No row yet, so store a new one named after the dlclid, whose beans column holds the
			// JSON of an empty BianPolsBean.
			BianPolsBean bean = new BianPolsBean();
			ContentValues values = new ContentValues();
			values.put("name", dlcl_id+"");
			values.put("beans", new Gson().toJson(bean, BianPolsBean.class));
			values.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
			values.put("end",0);
			values.put("dlclid",dlcl_id);
			values.put("type",0);
			if(DlclDB.insert(BianPoActivity.this, "bianpols", values)==false){
				Toast.makeText(BianPoActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
			// The new id is read back by querying again with the newest id first; if nothing comes
			// back, xm_id keeps its default 0.
			Cursor cursor1 = DlclDB.query(BianPoActivity.this, "bianpols",
					null, "dlclid = ?", new String []{dlcl_id+""}, null, null, "id desc");
			if(cursor1.getCount()>0){
				cursor1.moveToNext();
				xm_id = cursor1.getInt(cursor1.getColumnIndex("id"));
			}
			cursor1.close();
		}
		cursor.close();
		setContentView(R.layout.q2x89_bianpo_activity_zhengfansuan);
		PushAgent.getInstance(this).onAppStart();
		TitleBarUtil.setFaiTitleBar(this, "输入填、挖方边坡设计数据", 0, 0);

		// xm_id is resolved above before this call, because setFragment copies it into the page's
		// arguments.
		setFragment(0);
		findViews();
		initDatas();
	}

	private void initDatas() {
		String [ ] datas = new String[] {
				"输入填方边坡设计数据",
				"输入挖方边坡设计数据" 
		};
		ArrayAdapter< String > adapter = new ArrayAdapter< String >(
				this, R.layout.spinner_no, datas); 
		adapter.setDropDownViewResource(R.layout.spinner_list);
		mSpinner_inputparam_type.setAdapter( adapter );
		mSpinner_inputparam_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				setFragment(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void findViews() {
		mSpinner_inputparam_type = (Spinner) findViewById(R.id.spinner_inputparam_type);
	}

	/**
	 * Position 0 gives TianfanMianFragment and 1 gives WafanMianFragment, matching the order of
	 * the two spinner entries in initDatas.
	 */
	private void setFragment(int position) {
		Bundle bundle  = new Bundle();
		bundle.putInt("id", xm_id);
		switch ( position ) {
		case 0:
			topLevelFrgmt = new TianfanMianFragment();
			break;
		case 1:
			topLevelFrgmt = new WafanMianFragment();
			break;
		}
		topLevelFrgmt.setArguments(bundle);
		replaceFragment( topLevelFrgmt );
	}

	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment );
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause of this screen to the analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
