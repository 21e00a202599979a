/*
 * Screen that lists every YHDateBean stored in "DateBean.db", read once when the activity is
 * created. Tapping a row shows that record's getData value in a toast. The back button closes the
 * screen.
 */
package com.nortetia.fai_fa_yhpodaoloutijisuan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.nortetia.fai_fa_yhpodaoloutijisuan.adapter.DPYHSeeHistoryAdapter;
import com.nortetia.fai_fa_yhpodaoloutijisuan.bean.YHDateBean;

import java.util.List;

import net.tsz.afinal.FinalDb;

//查看历史记录
public class DPYHSeeHistory extends Activity {

	private ListView historyListView;
	
	private Button abkButton;
	
	private DPYHSeeHistoryAdapter adapter;
	
	//存储查询数据
	private FinalDb db;//内置数据库帮助类
	private List<YHDateBean> listBeans;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yhpd_acticity_dpyhseehistory);
		
		historyListView = (ListView) findViewById(R.id.dphs_list_ltme);//圆弧历史记录
		abkButton=(Button) findViewById(R.id.btn_back);//返回按钮
		
		//返回事件
		abkButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DPYHSeeHistory.this.finish();
			}
		});
		
		//存储内容
		db = FinalDb.create(DPYHSeeHistory.this,"DateBean.db",true);
		// The list is loaded only here, so records saved while this screen is open do not appear
		// until it is created again.
		listBeans = db.findAll(YHDateBean.class);
		
		adapter = new DPYHSeeHistoryAdapter(DPYHSeeHistory.this, listBeans);
		this.historyListView.setAdapter(adapter);
		
		// listBeans.get(position) matches the tapped row because the adapter renders this same
		// list in the same order.
		historyListView.setOnItemClickListener(new OnItemClickListener() {

			/****可以查看那一项及其位置****/
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shows the clicked record's getData value.
				Toast.makeText(DPYHSeeHistory.this, listBeans.get(position).getData(), Toast.LENGTH_SHORT).show();
			}
		});
		
	}
}
