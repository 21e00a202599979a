/*
 * Shows a Baidu map, starting in satellite mode, with the device position and heading, and draws
 * the route points in the static baiduBeanlist as overlays. onCreate wires the map, a location
 * client polling every 1000 ms, the orientation listener and the buttons, then after 500 ms sends
 * message 3 to mHandler, which runs ondraw. ondraw clears the map, redraws each enabled layer per
 * the b_ flags and sends message 2 to close the progress dialog. The layer dialog rewrites those
 * flags and repeats the delayed redraw. The location and orientation callbacks share the last fix
 * and heading fields, so either can rebuild the position marker.
 */
package com.nortetia.daoluceliang.baidu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.nortetia.daoluceliang.gpszd.beans.MyOrientationListener;
import com.nortetia.baidumapsdk.view.BaiduZoomView;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.daoluceliang.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduMainActivity extends BaseActivity {
	private MapView baidumapView;
	LocationClient mLocClient;
	private MyLocationListenner myListenerbaidu = new MyLocationListenner();

	BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;

	MyOrientationListener myOrientationListener;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	Button btn_2;
	Button btn_3;

	private BaiduZoomView zcvZomm;
	/**
	 * Set to the instance created last, in onCreate.
	 */
	public static BaiduMainActivity ma;
	//定位图层
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Last fix from onReceiveLocation, reused by the orientation callback; until the first fix
	 * arrives these stay 0.0, so a heading change before then places the marker at latitude 0,
	 * longitude 0.
	 */
	double mCurrentLantitude;
	double mCurrentLongitude;
	float mCurrentAccracy;
	// 方向传感器的X方向值(全局变量)
	int mXDirection = 100;
	/**
	 * Shared by every instance and read afresh by each ondraw call.
	 */
	public static BaiduBeanlist baiduBeanlist = new BaiduBeanlist(); 
	@Override
	protected int setContentViewResId() {
		// The SDK must be initialized and the title feature requested before the layout holding
		// the MapView is inflated, so both happen here, before the layout id is returned.
		SDKInitializer.initialize(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.gps_dlcl_activity_bd;
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ma=this;
		TitleBarUtil.setHomeTitle(this, 3,"逐桩路线",0,0,null, null, null);
		
		//获取地图控件引用
		baidumapView = (MapView) findViewById(R.id.gpsmj_baidumap);
		mBaiduMap = baidumapView.getMap();
		zcvZomm = (BaiduZoomView) findViewById(R.id.zcv_zoom);
		// The custom zoom view is optional in the layout; when present it drives the map zoom and
		// the built-in zoom buttons are hidden.
		if(zcvZomm!=null){
			zcvZomm.setMapView(baidumapView);
			baidumapView.showZoomControls(false);
		}
		// Starts in satellite mode, matching the initial button text set below.
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
		//按钮
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_2.setText("卫星");
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Normal goes to satellite, and any other type, satellite included, goes to
				// normal; the label names the type now shown.
				if(mBaiduMap.getMapType()==BaiduMap.MAP_TYPE_NORMAL){
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
					btn_2.setText("卫星");
				}else{
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
					btn_2.setText("平面");
				}
			}
		});
		
		
		
		//定位模式按钮
		requestLocButton = (Button) findViewById(R.id.button1);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		requestLocButton.setText("普通");
		// Hidden at start, so the mode stays NORMAL unless the button is shown.
		requestLocButton.setVisibility(View.INVISIBLE);
		requestLocButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cycles NORMAL to FOLLOWING to COMPASS to NORMAL, each time rebuilding the
				// configuration with direction enabled and the same mCurrentMarker.
				switch (mCurrentMode) {
				case NORMAL:
					requestLocButton.setText("跟随");
					mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
					mBaiduMap
					.setMyLocationConfigeration(new MyLocationConfiguration(
							mCurrentMode, true, mCurrentMarker));
					break;
				case COMPASS:
					requestLocButton.setText("普通");
					mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
				
					break;
				case FOLLOWING:
					requestLocButton.setText("罗盘");
					mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
					break;
				default:
					break;
				}
			}
		});
		//显示定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListenerbaidu); 
		// 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置返回的定位结果坐标系
		// Fixes are requested every 1000 ms, so onReceiveLocation runs about once a second while
		// the client is started.
		int span = 1000;
		option.setScanSpan(span); // 设置发起定位请求的间隔
		option.setNeedDeviceDirect(true); // 设置是否需要设备方向结果

		mLocClient.setLocOption(option);
		mLocClient.start();
		// Creates myOrientationListener, which must exist before the start call on the next line.
		initOritationListener();
		myOrientationListener.start();

		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_3.setText("图层选择");
		btn_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is built on each click; its checkboxes are loaded from the current
				// b_ flags, so they show the layers as last applied.
				final Dialog fxDialog = new Dialog(BaiduMainActivity.this,
						R.style.dialog);
				View image_view = LayoutInflater.from(BaiduMainActivity.this)
						.inflate(R.layout.gps_activity_dialog, null);

				TextView tv_1 = (TextView) image_view.findViewById(R.id.tv_1);
				TextView tv_2 = (TextView) image_view.findViewById(R.id.tv_2);
				TextView tv_3 = (TextView) image_view.findViewById(R.id.tv_3);
				TextView tv_4 = (TextView) image_view.findViewById(R.id.tv_4);
				TextView tv_5 = (TextView) image_view.findViewById(R.id.tv_5);
				// The swatches use the overlay colors: circle, label, then the three line types.
				tv_1.setBackgroundColor(circle_color );
				tv_2.setBackgroundColor(text_color );
				tv_3.setBackgroundColor(line_color_0 );
				tv_4.setBackgroundColor(line_color_1 );
				tv_5.setBackgroundColor(line_color_3 );
				//cb
				final CheckBox cb_1 = (CheckBox) image_view.findViewById(R.id.cb_1);
				final CheckBox cb_2 = (CheckBox) image_view.findViewById(R.id.cb_2);
				final CheckBox cb_3 = (CheckBox) image_view.findViewById(R.id.cb_3);
				final CheckBox cb_4 = (CheckBox) image_view.findViewById(R.id.cb_4);
				final CheckBox cb_5 = (CheckBox) image_view.findViewById(R.id.cb_5);
				cb_1.setText("节点圆圈");
				cb_2.setText("节点标注");
				cb_3.setText("直线");
				cb_4.setText("圆曲线");
				cb_5.setText("缓和曲线");
				cb_1.setChecked(b_circle);
				cb_2.setChecked(b_text);
				cb_3.setChecked(b_line_zx);
				cb_4.setChecked(b_line_yqx);
				cb_5.setChecked(b_line_hhqx);
				
				
				Button btn_1 = (Button) image_view.findViewById(R.id.btn_1);
				btn_1.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The flags are copied before the redraw thread starts, so the ondraw it
						// triggers sees the new choices.
						fxDialog.dismiss();
						b_circle=cb_1.isChecked();
						b_text=cb_2.isChecked();
						b_line_zx=cb_3.isChecked();
						b_line_yqx=cb_4.isChecked();
						b_line_hhqx=cb_5.isChecked();
						
						// Showing can throw if the window is gone; the failure is ignored and the
						// redraw still runs.
						try {
							progressDialog = ProgressDialog.show(BaiduMainActivity.this, "提示", "请稍后。。。");
						} catch (Exception e) {
						}
						// Sleeps 500 ms off the main thread, then sends message 3 so ondraw runs
						// on mHandler's thread after the progress dialog is shown.
						new Thread() {
							public void run() {
								try {
									sleep(500);
									Message msg = new Message();
									msg.what = 3;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
					}
				});
				fxDialog.setContentView(image_view);
				// Not cancelable, so only btn_1 closes it, and closing always applies the flags
				// and redraws.
				fxDialog.setCancelable(false);
				Display display = getWindowManager().getDefaultDisplay();
				Window dialogWindow = fxDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// Width is 90% of the display width, truncated: a 1080-pixel display gives 972.
				lp.width = (int) (display.getWidth() * 0.9); // 宽度
				dialogWindow.setAttributes(lp);
				fxDialog.show();
			}
		});
		// The first draw follows the same pattern as the layer dialog: progress dialog, 500 ms
		// pause, message 3.
		progressDialog = ProgressDialog.show(BaiduMainActivity.this, "提示", "请稍后。。。");
		new Thread() {
			public void run() {
				try {
					sleep(500);
			
				} catch (Exception e) {
					 
				}
				// Sent outside the try, so the draw request goes out even if the sleep is
				// interrupted.
				Message msg = new Message();
				msg.what = 3;
				mHandler.sendMessage(msg);
			};
		}.start();
		
	}

	@Override
	protected void initView() {
	}
	/**
	 * Reassigned by each show call; message 2 and onDestroy dismiss only the latest one.
	 */
	ProgressDialog progressDialog;
/**
 * Stroke width for every polyline and arc.
 */
int line_width=2;
//三种线类型的颜色
int line_color_0=0xffFFFF00;
int line_color_1=0xff00ff00;
int line_color_3=0xffff00ff;
//文字颜色
int text_color=0xff00ff00;
/**
 * The alpha byte is 0x00, so the label background is fully transparent.
 */
int text_color_back=0x00ff00;
/**
 * Font size passed to every TextOptions.
 */
int text_Size=25;
//节点尺寸
int circle_width=1;
/**
 * Stroke width and radius of each node circle; the fill color's alpha byte is 0x00, so circles
 * show only their outline.
 */
int circle_Size=1;
int circle_color=0xffff0000;
/**
 * Layer switches edited by the dialog and read by ondraw: circles, labels, then lines of segment
 * codes 0, 1 and 3.
 */
boolean b_circle=true;
boolean b_text=true;
boolean b_line_zx=true;
boolean b_line_yqx=true;
boolean b_line_hhqx=true;
boolean pro=true;
	/*
	 * 在地图上画图元和文字
	 */
	public  void  ondraw(){
		// Rebuilds all overlays from baiduBeanlist; clearing first keeps repeated calls from
		// stacking duplicate overlays. It is reached through message 3 on mHandler.
		mBaiduMap.clear();
	    //文字偏移量
double tt0=0,tt1=0;
// Each inner list is one route, drawn segment by segment from point j to point j+1.
for (int i = 0; i < BaiduMainActivity.baiduBeanlist.cLists.size(); i++) {
	List<BaiduBean> cList=BaiduMainActivity.baiduBeanlist.cLists.get(i);

	// Label offset in degrees by list index: list 0 shifts by +0.00005 latitude and +0.00005
	// longitude, list 1 by -0.00005 and +0.00005, list 2 by -0.00005 and -0.00005; lists from
	// index 3 keep list 2's offsets.
	if(i==0){
		tt0=0.00005;
		tt1=0.00005;
	}else if(i==1){
		tt0=-0.00005;
		tt1=0.00005;
	}else if(i==2){
		tt0=-0.00005;
		tt1=-0.00005;
	}
	// Stops at size-2 so j+1 is in range; an empty or single-point list draws nothing here.
	for (int j = 0; j < cList.size()-1; j++) {
		BaiduBean baiduBean1=cList.get(j);
		BaiduBean baiduBean2=cList.get(j+1);
		// The first segment of each list recenters the map at zoom 15 on its first point, so with
		// several lists the last one drawn sets the final view.
		if(j==0){
		MapStatus mMapStatus = new MapStatus.Builder().target(baiduBean1.point).zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
		.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		// Code 0 draws a straight polyline in line_color_0 and code 3 one in line_color_3, each
		// only when its flag is on; with the flag off the segment is skipped.
		if(baiduBean1.lineSeg==0&&b_line_zx){
			//添加普通折线绘制
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(baiduBean1.point);
		points.add(baiduBean2.point);
		OverlayOptions ooPolyline = new PolylineOptions().width(line_width)
		.color(line_color_0).points(points);
		mBaiduMap.addOverlay(ooPolyline);}
		else if(baiduBean1.lineSeg==3&&b_line_hhqx){
			//添加普通折线绘制
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(baiduBean1.point);
		points.add(baiduBean2.point);
		OverlayOptions ooPolyline = new PolylineOptions().width(line_width)
		.color(line_color_3).points(points);
		mBaiduMap.addOverlay(ooPolyline);}
		else if(baiduBean1.lineSeg==1){
			BaiduBean baiduBean3=cList.get(j+2);
			// 圆曲线占用后续三个点，跳过它们
			j+=3;
			// Read after the skip, so baiduBean4 is the original j+3 point.
			BaiduBean baiduBean4=cList.get(j);
			if(b_line_yqx){
			OverlayOptions ooArc = new ArcOptions().color(line_color_1)
			.width(line_width).points(baiduBean1.point, baiduBean3.point, baiduBean2.point);
			mBaiduMap.addOverlay(ooArc);}
			// The arc's end point gets its own label and circle here, because the skip means the
			// loop never visits it as baiduBean1.
			if(b_text){
			OverlayOptions textOption = new TextOptions()
			.bgColor(text_color_back).fontSize(text_Size).fontColor(text_color)
			.text("" + baiduBean2.name).rotate(baiduBean2.textAngle)
			.position(new LatLng(baiduBean2.point.latitude + tt0,
					baiduBean2.point.longitude + tt1));
			mBaiduMap.addOverlay(textOption);}

			if(b_circle){
			OverlayOptions cOverlayOptions = new CircleOptions()
			.fillColor(0x000000FF).center(baiduBean2.point)
			.stroke(new Stroke(circle_width, circle_color)).radius(circle_Size);
			mBaiduMap.addOverlay(cOverlayOptions);}
			// Only for the first list: a polyline from the start through point j+3 to the arc end,
			// in line_color_0 but gated by the arc flag, plus a label and circle for point j+3.
			if(i==0)//第1条线的单圆曲
		{
			//画四维点数组标注单弧
				if(b_line_yqx){
				List<LatLng> points = new ArrayList<LatLng>();
				points.add(baiduBean1.point);
				points.add(baiduBean4.point);
				points.add(baiduBean2.point);
				OverlayOptions ooPolyline = new PolylineOptions().width(line_width)
				.color(line_color_0).points(points);
				mBaiduMap.addOverlay(ooPolyline);}
				if(b_text){
				OverlayOptions textOption = new TextOptions()
				.align(10, 10).bgColor(text_color_back).fontSize(text_Size).fontColor(text_color)
				.text("" + baiduBean4.name).rotate(baiduBean4.textAngle)
				.position(new LatLng(baiduBean4.point.latitude + tt0,
						baiduBean4.point.longitude + tt1));
				mBaiduMap.addOverlay(textOption);}

				if(b_circle){
				OverlayOptions cOverlayOptions = new CircleOptions()
				.fillColor(0x000000FF).center(baiduBean4.point)
				.stroke(new Stroke(circle_width, circle_color)).radius(circle_Size);
				mBaiduMap.addOverlay(cOverlayOptions);}
			
		}
		
			// tempJJ is the point the loop visits next (original j+4); it is joined to the arc end
			// by a code 3 or code 0 polyline chosen by its own code, since the next iteration only
			// draws forward from it.
			int tempJJ=j+1;
			if(tempJJ<cList.size()&&cList.get(tempJJ).lineSeg==3&&b_line_hhqx){
				List<LatLng> points = new ArrayList<LatLng>();
				points.add(baiduBean2.point);
				points.add(cList.get(tempJJ).point);
				OverlayOptions ooPolyline = new PolylineOptions().width(line_width)
				.color(line_color_3).points(points);
				mBaiduMap.addOverlay(ooPolyline);
			}else if(tempJJ<cList.size()&&cList.get(tempJJ).lineSeg==0&&b_line_zx){
				List<LatLng> points = new ArrayList<LatLng>();
				points.add(baiduBean2.point);
				points.add(cList.get(tempJJ).point);
				OverlayOptions ooPolyline = new PolylineOptions().width(line_width)
				.color(line_color_0).points(points);
				mBaiduMap.addOverlay(ooPolyline);
			}
		
		}
		
		// Every visited point, an arc's start included, gets a label and circle as the segment's
		// start.
		if(b_text){
		OverlayOptions textOption = new TextOptions()
		.bgColor(text_color_back).fontSize(text_Size).fontColor(text_color)
		.text("" + baiduBean1.name).rotate(baiduBean1.textAngle)
		.position(new LatLng(baiduBean1.point.latitude + tt0,
				baiduBean1.point.longitude + tt1));
		mBaiduMap.addOverlay(textOption);}

		if(b_circle){
		OverlayOptions cOverlayOptions = new CircleOptions()
		.fillColor(0x000000FF).center(baiduBean1.point)
		.stroke(new Stroke(circle_width, circle_color)).radius(circle_Size);
		mBaiduMap.addOverlay(cOverlayOptions);}
		// When j is the last segment start the final point is also marked. Example: size 5, j=3
		// gives 3+2=5, so point 4 is labelled. If an arc skip moves j past size-2, as with a
		// code-1 point at j=1 in a list of 5 (j becomes 4), this branch does not run.
		if(j+2==cList.size()){
			BaiduBean lastBean=cList.get(j+1);
			if(b_text){
			OverlayOptions textOption = new TextOptions()
			.bgColor(text_color_back).fontSize(text_Size).fontColor(text_color)
			.text("" + lastBean.name).rotate(lastBean.textAngle)
			.position(new LatLng(lastBean.point.latitude + tt0,
					lastBean.point.longitude + tt1));
			mBaiduMap.addOverlay(textOption);}

			if(b_circle){
			OverlayOptions cOverlayOptions = new CircleOptions()
			.fillColor(0x000000FF).center(lastBean.point)
			.stroke(new Stroke(circle_width, circle_color)).radius(circle_Size);
			mBaiduMap.addOverlay(cOverlayOptions);}
		}
		
	}
}
// cLists2 points get labels and circles but no lines.
for (int i = 0; i < BaiduMainActivity.baiduBeanlist.cLists2.size(); i++) {
	List<BaiduBean> cList=BaiduMainActivity.baiduBeanlist.cLists2.get(i);

	// Same per-index label offsets as for cLists.
	if(i==0){
		tt0=0.00005;
		tt1=0.00005;
	}else if(i==1){
		tt0=-0.00005;
		tt1=0.00005;
	}else if(i==2){
		tt0=-0.00005;
		tt1=-0.00005;
	}
	// Unlike the first loop this visits every point, so a single-point list still gets its label
	// and circle.
	for (int j = 0; j < cList.size(); j++) {
		BaiduBean baiduBean1=cList.get(j);
		if(b_text){
		OverlayOptions textOption = new TextOptions().align(1000, 0)
		
		.bgColor(text_color_back).fontSize(text_Size).fontColor(text_color)
		.text("" + baiduBean1.name).rotate(baiduBean1.textAngle)
		.position(new LatLng(baiduBean1.point.latitude + tt0,
				baiduBean1.point.longitude + tt1));
		mBaiduMap.addOverlay(textOption);}

		if(b_circle){
		OverlayOptions cOverlayOptions = new CircleOptions()
		.fillColor(0x000000FF).center(baiduBean1.point)
		.stroke(new Stroke(circle_width, circle_color)).radius(circle_Size);
		mBaiduMap.addOverlay(cOverlayOptions);}
		
	}
}

		// Queued after the redraw finishes, to close the progress dialog shown before it.
		Message msg = new Message();
		msg.what = 2;
		mHandler.sendMessage(msg);
	}

	
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * Codes: 1 shows a progress dialog, 2 dismisses it, 3 redraws.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					progressDialog = ProgressDialog.show(BaiduMainActivity.this, 
							"提示", "请稍后。。。");	
				} catch (Exception e) {
				}
				break;
			case 2:
				//关闭旋转进度条
				try {progressDialog.dismiss();} catch (Exception e) {}
				break;
			case 3:
				// baidumapView is null after onDestroy, so a late message 3 does not draw on a
				// destroyed map.
				if (baidumapView != null) {
					ondraw();
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || baidumapView == null) {
				return;
			}
			// Combines the new fix with the latest heading from the orientation listener.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Stored so the orientation callback can rebuild the marker between fixes.
			mCurrentAccracy = location.getRadius();
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			// Only the first fix pans the map; later fixes move the marker only.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * Each heading change rebuilds the marker data from the stored fix, so the marker turns
	 * without waiting for the next location callback.
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(getApplicationContext());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

					@Override
					public void onOrientationChanged(float x) {
						
						// The heading is truncated to whole degrees, e.g. 123.9 becomes 123.
						mXDirection = (int) x;

						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccracy)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mXDirection)
								.latitude(mCurrentLantitude)
								.longitude(mCurrentLongitude).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);

					}
				});

	}
	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView lifecycle is forwarded here and in onPause; the view is hidden while paused
		// and shown again on resume.
		baidumapView.setVisibility(View.VISIBLE);
		baidumapView.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		baidumapView.setVisibility(View.GONE);
		baidumapView.onPause();
	
		
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending redraw requests; any that still arrive hit the null check in the handler.
		mHandler.removeMessages(3);
		// Closes a dialog that is still showing; a null dialog is ignored.
		try {progressDialog.dismiss();} catch (Exception e) {}
		mBaiduMap.setMyLocationEnabled(false);
		baidumapView.onDestroy();
		mLocClient.stop();
		// Nulled after onDestroy so the location listener and handler stop using it.
		baidumapView = null;
		myOrientationListener.stop();
		
	}
	
	
	
}
