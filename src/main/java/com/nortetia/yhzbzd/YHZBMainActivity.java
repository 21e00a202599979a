/*
 * Hosts three calculation pages in a non-swiping view pager and switches between them with three
 * buttons that restyle themselves to mark the active page. onCreate binds views and button
 * listeners, fills the fragment list and only then attaches the pager adapter, because the adapter
 * reads that list and the pager field. An int extra "tztype" picks the header: 0 runs the update
 * checks and shows the app name with its version, 1 shows a fixed title, and 2 hides the title
 * bar.
 */
package com.nortetia.yhzbzd;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortetia.android.util.CheckUpdata;
import com.nortetia.common.Client;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.yhzb.R;
import com.nortetia.yhzbzd.fragment.HXZDFragment;
import com.nortetia.yhzbzd.fragment.JLPFFragment;
import com.nortetia.yhzbzd.fragment.SLPFFragment;
import com.nortetia.yhzbzd.ui.NoScollViewPager;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 圆弧坐标跳转页
 * </p>
 * 
 */
public class YHZBMainActivity extends FragmentActivity {

	private NoScollViewPager nmpMain;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private Button slButton,jlButton,zdButton;
	private RadioGroup rgMenu;
	/**
	 * Stays 0 when the intent has no extras, and Bundle.getInt also gives 0 when the key is
	 * absent, so both cases take the full start-page branch.
	 */
	int tztype = 0;//0为主起始页；1为标题页；2为隐藏标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhzb_activity_main);

		// itin must run before initAdapter, which dereferences nmpMain, and itin is the only
		// method that assigns it.
		itin();
		initFragment();
		initAdapter();
		
		/**
		 * 控制界面初始化设置
		 */
		Bundle bundle = new Bundle();
		Intent intent = getIntent();
		Bundle bundle2 = intent.getExtras();
		if (bundle2 != null) {
			tztype = bundle2.getInt("tztype");
		}
		
		// Any value other than 0, 1 or 2 skips all three branches, so no header call is made.
		if (tztype == 0) {
			/**
			 * 友盟
			 */
			UmengUpdateAgent.update(this);
			// 设置AppId,Secret
			Client.setWxAppId_Secret("修改", "修改");
			CheckUpdata checkUpdata = new CheckUpdata(this, "2021-08-01", "2021-09-01",
					"http://updates.example/baiduyun");// 时间格式 ： 2014-02-02
			// The check runs only if this CheckUpdata instance reports that it has not already
			// run.
			if (!checkUpdata.isRuned) {
				checkUpdata.execute();
			}
			
			// If the package lookup fails, the exception is only printed and this branch sets no
			// title.
			try {
				// 根据包信息获取版本信息
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

				/*
				 * 设置标题栏
				 */
				TitleBarUtil.setHomeTitle(this,  4, this.getString(R.string.app_name) + "V"+ info.versionName ,
										  0, 0, null, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (tztype==1) {
			//标题页要设置上标题
			/*
			 * 设置标题栏
			 */
			TitleBarUtil.setHomeTitle(this,  2, "圆弧坐标放样计算" ,
									  0, 0, null, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
		} else if (tztype == 2) {
			//隐藏标题栏
			findViewById(R.id.titlehome).setVisibility(View.GONE);
		}

	}
	private TextView textView;
	private void itin() {
		
		slButton = (Button) findViewById(R.id.btn_yhzb_slpf);
		jlButton = (Button) findViewById(R.id.btn_yhzb_jlpf);
		zdButton =(Button)findViewById(R.id.btn_yhzb_hxzd);
		nmpMain = (NoScollViewPager) findViewById(R.id.YHZB_main);
		textView = (TextView) findViewById(R.id.title_text);
		textView.setText("圆弧坐标放样计算");
		
		// Each button passes false to setCurrentItem so the page changes without a scroll
		// animation, and swaps backgrounds so only the pressed button shows the highlight
		// drawable; indexes 0, 1 and 2 must match the order in which initFragment adds the
		// fragments.
		slButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nmpMain.setCurrentItem(0, false);
				slButton.setBackgroundResource(R.drawable.jianbao);
				jlButton.setBackgroundResource(R.drawable.selector_et_2_enabled_true);
				zdButton.setBackgroundResource(R.drawable.selector_et_2_enabled_true);
				
			}
		});
		jlButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nmpMain.setCurrentItem(1, false);
				jlButton.setBackgroundResource(R.drawable.jianbao);
				slButton.setBackgroundResource(R.drawable.selector_et_2_enabled_true);
				zdButton.setBackgroundResource(R.drawable.selector_et_2_enabled_true);
			}
		});
		zdButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nmpMain.setCurrentItem(2, false);
				zdButton.setBackgroundResource(R.drawable.jianbao);
				jlButton.setBackgroundResource(R.drawable.selector_et_2_enabled_true);
				slButton.setBackgroundResource(R.drawable.selector_et_2_enabled_true);
			}
		});

	}

	private void initFragment() {
		SLPFFragment ysfragment = new SLPFFragment();
		JLPFFragment glFragment = new JLPFFragment();
		HXZDFragment hxzdFragment=new HXZDFragment();
		// Insertion order fixes the page index: SLPFFragment is 0, JLPFFragment is 1 and
		// HXZDFragment is 2.
		mFragments.add(ysfragment);
		mFragments.add(glFragment);
		mFragments.add(hxzdFragment);
	}

	private void initAdapter() {
		// getCount and getItem read mFragments live, so the page count and order follow that list.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};

		nmpMain.setAdapter(mAdapter);

		// With three pages, a limit of 1 keeps the neighbours of the current page alive: from the
		// middle page all three stay, while from page 0 the view of page 2 can be released and
		// rebuilt later.
		nmpMain.setOffscreenPageLimit(1);

	}

}
