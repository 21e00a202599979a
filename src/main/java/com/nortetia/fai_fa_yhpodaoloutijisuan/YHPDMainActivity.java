/*
 * Main screen for the arc ramp and stair calculation. It holds three fragment pages in a custom
 * ViewPager and a row of top buttons. onCreate runs itin, then initFragment, then initAdapter.
 * This order matters: itin must find nmpMain before initAdapter sets its adapter, and initFragment
 * must fill mFragments before the adapter reports its count. The slButton and jlButton both end up
 * showing a "coming soon" toast, and the back button finishes the activity.
 */
package com.nortetia.fai_fa_yhpodaoloutijisuan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nortetia.fai_fa_yhpodaoloutijisuan.fragment.DPYHFragment;
import com.nortetia.fai_fa_yhpodaoloutijisuan.fragment.SPCDFragment;
import com.nortetia.fai_fa_yhpodaoloutijisuan.ui.YHPDNoScollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 圆弧排导程序主函数
 *
 */
public class YHPDMainActivity extends FragmentActivity implements OnClickListener{
	/*顶部按钮*/
	private Button slButton,/*实例排导*/
		   jlButton,/*纪律排导*/
		   zdButton,/*横向坐落*/
		   bakButton;/*返回*/
	
	//顶部标题
	private TextView textView;//圆弧排导标题
	private ImageView imageView;//标题图标
	
	//传递Viewpager中需要显示的界面
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	
	/**
	 * An anonymous FragmentPagerAdapter that serves pages straight from mFragments.
	 */
	private FragmentPagerAdapter mAdapter;
	
	//自定义禁止滑动的ViewPager
	private YHPDNoScollViewPager nmpMain;
	
	
	
	
	private RadioGroup rgMenu;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yhpd_mainactivity);
		//初始化控件
		itin();
		//添加出要显示的Fragment界面
		initFragment();
		//设置圆弧排导适配器
		initAdapter();
	}
	
	/**
	 * 设置圆弧排导适配器
	 */
	private void initAdapter(){
		//添加Viewpager适配器
				mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){

					@Override
					public int getCount() {
						// The page count is read from the list on each call, so the list must not
						// change after the pager starts using it.
						return mFragments.size();//添加Fragment数量
					}

					@Override
					public Fragment getItem(int position){
						return mFragments.get(position);//获取界面
					}
					
				};
				nmpMain.setAdapter(mAdapter);//设置适配器
				// A limit of 1 keeps one page built on each side of the current page, so their
				// layout code runs before they are shown.
				nmpMain.setOffscreenPageLimit(1);					//设置预加载界面，在预加载界面中如果有布局的实例化代码则在预加载的过程中就会被调用
	}
	
	/**
	 * 添加Fragment界面
	 */
	private void initFragment(){
		// The pages are indexed in the order they are added: 0 is a DPYHFragment, 1 is the
		// SPCDFragment, and 2 is a separate DPYHFragment instance.
		DPYHFragment dpyhFragment_jgzd_hx = new DPYHFragment();//载入角放置点横向Fragment
		SPCDFragment dpyhFragment_rm_fwl = new SPCDFragment();//载入通排数据Fragment
		DPYHFragment dpyhFragment_jgzd_zx = new DPYHFragment();//载入角放置点纵向Fragment
		//将载入的界面添加到集合中，按加载的顺序添加（只是添加界面，没有显示操作）
		mFragments.add(dpyhFragment_jgzd_hx);
		mFragments.add(dpyhFragment_rm_fwl);
		mFragments.add(dpyhFragment_jgzd_zx);
	}
	
	
	/**
	 * 初始化控件
	 */
	private void itin(){
		slButton = (Button) findViewById(R.id.btn_yhpd_slpf);//实例排导（数学分析）
		jlButton = (Button) findViewById(R.id.btn_yhpd_jlpf);//纪律排导（后期开发）
		zdButton = (Button) findViewById(R.id.btn_yhpd_hxzd);//横向坐落纵向坐落（底盘正反面仿型）
		bakButton = (Button) findViewById(R.id.btn_back);//返回
		nmpMain = (YHPDNoScollViewPager) findViewById(R.id.yhpd_main);
		textView = (TextView) findViewById(R.id.title_text);
		imageView = (ImageView) findViewById(R.id.imageView1);
		// Sets the title text in code, over whatever the layout defines.
		textView.setText("圆弧坡道楼梯计算");
		
		// A View holds only one click listener, so the setOnClickListener call below replaces this
		// one. As a result, tapping slButton shows the toast rather than switching to page 0.
		slButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nmpMain.setCurrentItem(0, false);//切换到实例排导
			}
		});
		//替换上面的监听，提示敬请期待
		slButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The application context keeps the toast independent of this activity's lifetime.
				Toast.makeText(YHPDMainActivity.this.getApplication(), "敬请期待...", Toast.LENGTH_SHORT).show();
			}
		});
		jlButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(YHPDMainActivity.this.getApplication(), "敬请期待...", Toast.LENGTH_SHORT).show();
			}
		});
				
		// Finishing the activity returns to whatever screen started it.
		bakButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YHPDMainActivity.this.finish();
			}
		});
		
	}

	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
}
