/*
 * Home screen of the calculation module. It lists five calculations plus a "更多..." entry and
 * starts the activity matching the tapped row. The title bar button opens the base-class menu,
 * whose "查看历史" entry opens HistiryActivity.
 */
package faai.develop.cehuijisuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;

import faai.develop.cehuijisuan.beans.RecordManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CehuijisuanMainActivity extends BaseActivity {
	/**
	 * The index must match the row's position in liststr. liststr is one entry longer, because its
	 * last row has no activity.
	 */
	public static Class<?>[] listclass={CebianjiaohuiActivity.class,HfcejiaoActivity.class,QfcejiaoActivity.class,YxzbhbjActivity.class, FjzbActivity.class};
	ListView listview;

	@Override
	protected int setContentViewResId() {
		return R.layout.ch5800_activity_main;
	}

	@Override
	protected void initView() {
		setmOnMenuCallback(new String[]{"查看历史"},new FaiApi.OnMenuCallback() {
			@Override
			public void menuAdd(int type) {
				// Only type 1 starts an activity; any other type is ignored.
				if(type==1){
					startActivity(new Intent(CehuijisuanMainActivity.this,HistiryActivity.class));
				}
			}
		});
	}

	public String[] liststr = {
			"测边交会点的坐标",
			"多次后方测角交会点",
			"多次前方测角交会点",
			"圆心坐标和半径的计算",
			"房角坐标的计算",
			"更多..."
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		new RecordManager(this);
		super.onCreate(savedInstanceState);
		TitleBarUtil.setHomeTitle(this,2,"5800测绘计算",R.drawable.text_titlebar,0xFF000066,null,null,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
		ArrayList<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
		// Each row shows its title with the same icon; SimpleAdapter binds the "title" and "image"
		// keys to the two views in the list item.
		for(int i=0;i<liststr.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", liststr[i]);
			map.put("image", R.drawable.ch5800_director_icon);
			data_list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data_list, R.layout.ch5800_chapter1_list_item,
				new String[] { "title", "image" }, new int[] {
						R.id.textcatalog_chapter1, R.id.director_icon_chapter1 });
		listview = (ListView)this.findViewById(R.id.listview_chapter1);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View view,
									int position, long id)
			{
				// The last row only shows a toast. Positions 0–4 index listclass, so a new title
				// inserted before "更多..." needs its class at the same index.
				if(position==liststr.length-1){
					Toast.makeText(CehuijisuanMainActivity.this,"每个月会持续更新...",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(CehuijisuanMainActivity.this,listclass[position]);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initData() {

	}
}
