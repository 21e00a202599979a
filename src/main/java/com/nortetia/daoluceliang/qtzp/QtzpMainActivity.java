/*
 * Lets the user edit one of four slope records held in a QtzplsData (two abutments, each with a
 * left and a right side), calculate all four, and open QtzpJgActivity with the results. onCreate
 * loads the record by the intent's id and wires the spinners, field watchers and list. It then
 * calls refreshContent, which copies the selected record into the views and points the list at
 * that record's Cone list. Watchers write each edit straight back into the selected record and
 * clear its end flag, and doCalcute either reuses the stored results when end is 1 or
 * recalculates. The data is saved with bcsql after list changes, after a calculation and in
 * onPause.
 */
package com.nortetia.daoluceliang.qtzp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.activity.BaseActivity;
import com.nortetia.common.utils.TitleBarUtil;
import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.CoorXYEditView;
import com.nortetia.common.views.OneEditView;
import com.nortetia.daoluceliang.App;
import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.common.BaseTextWatcher;
import com.nortetia.daoluceliang.common.CommonNoEfficientAdapter;
import com.nortetia.daoluceliang.common.ViewHolderDaolu;
import com.nortetia.daoluceliang.qtzp.beans.QtzplsData;
import com.nortetia.daoluceliang.utils.FoematIntegerUtil;
import com.nortetia.java.util.FaiMath;
import com.nortetia.mathcommon.qiaotaizuipo.Cone;
import com.nortetia.service.ResMathCloud;
import com.google.gson.Gson;
import com.qqm.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 桥台锥坡主页
 */

public class QtzpMainActivity extends BaseActivity {

	EditText newnumber = null;
	
	private ListView listView;

	/**
	 * Static, so the loaded record is shared by every instance of this screen and outlives it;
	 * onCreate reloads it from the intent's id each time.
	 */
	static QtzplsData xm_data;
	static int xm_id=-1;
	/**
	 * Adapter over the row list; refreshContent hands it a new list with setDataList whenever the
	 * selected record changes.
	 */
	private CommonNoEfficientAdapter adapter;
	int cmd;
	int dlcl_id;
	ProgressDialog proDialog;
	String[] resqData;
	ResMathCloud[] result;

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected int setContentViewResId() {
		return R.layout.qtzp_activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the starting intent to carry extras holding "id" (the record to load) and
		// "dlclid" (passed on to the result screen).
		Bundle b=getIntent().getExtras();
		xm_id=b.getInt("id");
		dlcl_id=b.getInt("dlclid");
		xm_data=QtzplsData.querysql(this,xm_id);

		TitleBarUtil.setFaiTitleBar(this,""+"桥台锥坡["+xm_data.xm_name+"]",0,0);
		spinner_zy = (Spinner)findViewById(R.id.spinner_zy);
        final String[] mItems = this.getResources().getStringArray(R.array.zuoyou_type_names);
 
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_no,mItems);
        adapter.setDropDownViewResource(R.layout.spinner_list);
        spinner_zy.setAdapter(adapter);
        spinner_zy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// Comparing with the stored side skips a refresh when nothing changed, for example
            	// on the spinner's own initial callback. In refreshContent, position 0 means left
            	// and any other position means right.
            	if(position!=xm_data.isLeft){
            		xm_data.isLeft=position;
            		refreshContent();
            	}
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
		
		spinner_qth = (Spinner)findViewById(R.id.spinner_qth);
        // Labels for the two abutments come from qtzp (first) and qtzp3 (second). refreshContent
        // rewrites both entries in place and then notifies the adapter, so this array must stay
        // the same object.
        qth_mItems = new String[]{
        		""+xm_data.qtzp.abutment_no+"#", 
        		""+xm_data.qtzp3.abutment_no+"#", 
        };
 
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.layout.spinner_no,qth_mItems);
        adapter2.setDropDownViewResource(R.layout.spinner_list);
        spinner_qth.setAdapter(adapter2);
        spinner_qth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	if(position!=xm_data.abutment_no){
            		xm_data.abutment_no=position;
            		refreshContent();
            	}
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        
        et_qth= (OneEditView)findViewById(R.id.et_qth);
		layout_o =(CoorXYEditView)findViewById(R.id.layout_o);
		layout_yzfwj =(AngleEditView)findViewById(R.id.layout_yzfwj);
		layout_zpjj =(AngleEditView)findViewById(R.id.layout_zpjj);

		
		// Filled before its watcher is attached below, so loading the stored number neither clears
		// end nor triggers refreshContent.
		et_qth.setET(xm_data.qtzp3.abutment_no);
		spinner_zy.setSelection(xm_data.isLeft);
		spinner_qth.setSelection(xm_data.abutment_no);

        et_qth.et.setMinWidth(DensityUtil.dip2px(this,40));
		et_qth.et.addTextChangedListener(new textWatcher(et_qth.et));

		// Each coordinate and angle part gets its own watcher; the watcher tells the fields apart
		// by identity to decide which value of the selected record to rewrite.
		layout_o.x.addTextChangedListener(new textWatcher(layout_o.x));
		layout_o.y.addTextChangedListener(new textWatcher(layout_o.y));
		layout_yzfwj.d.addTextChangedListener(new textWatcher(layout_yzfwj.d));
		layout_yzfwj.f.addTextChangedListener(new textWatcher(layout_yzfwj.f));
		layout_yzfwj.m.addTextChangedListener(new textWatcher(layout_yzfwj.m));
		layout_zpjj.d.addTextChangedListener(new textWatcher(layout_zpjj.d));
		layout_zpjj.f.addTextChangedListener(new textWatcher(layout_zpjj.f));
		layout_zpjj.m.addTextChangedListener(new textWatcher(layout_zpjj.m));

        listView = (ListView) findViewById(R.id.list);

        // Starts on the initially empty data list. refreshContent later swaps in the selected
        // record's own list, so edits to Cone items change the record directly.
        this.adapter = new CommonNoEfficientAdapter<Cone>(this, data, R.layout.qtzp_layout_edit) {
            public void convert(ViewHolderDaolu helper, final Cone item, final int position) {
            	setViewvalue(helper, item, position);
            }
        };
        listView.setAdapter(this.adapter);
        listView.setOnScrollListener(
				new AbsListView.OnScrollListener() {
				    public void onScrollStateChanged(AbsListView view, int scrollState) {
				        // Focus is cleared only when a finger drag starts, not on fling or idle,
				        // so the field being edited gives up focus before its row scrolls away.
				        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				        	View v = QtzpMainActivity.this.getCurrentFocus();
				            if (v != null) {
				                //视图取消焦点
				            	v.clearFocus();
				            }
				        }
				    }

				    public void onScroll(AbsListView view, int firstVisibleItem,
				            int visibleItemCount, int totalItemCount) {}
				});
        
        setListViewHeightBasedOnChildren(listView,this.adapter);

        btn_js = (Button)findViewById(R.id.btn_js);
        btn_js.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				doCalcute();
			}
		});

		// Must run after the adapter exists, because refreshContent calls adapter.setDataList; it
		// also loads the selected record into every view.
		refreshContent();
		
		cssj();
		
		// Pressing the keyboard action on the last field of one group moves focus to the first
		// field of the next group.
		layout_o.y.setOnEditorActionListener(new EditorAction(layout_o.y,layout_yzfwj.d));
		layout_yzfwj.m.setOnEditorActionListener(new EditorAction(layout_yzfwj.m,layout_zpjj.d));
	}

	 /**
	  * 在指定位置插入一级锥坡
	  */
	private void addOnItem(int n) {
		Cone cone=new Cone();
		data.add(n,cone);
	}

	Spinner spinner_qth;
	OneEditView et_qth;
	String[] qth_mItems;
	Spinner spinner_zy;
	CoorXYEditView layout_o;
	AngleEditView layout_yzfwj;
	AngleEditView layout_zpjj;
	Button btn_js;
	/**
	 * 按所选桥台和左右侧刷新界面
	 */
	private void refreshContent(){
		// Each refresh resets the first abutment's records (qtzp, qtzp2) to number "0". The second
		// abutment's number comes from et_qth through qtzp3 and qtzp4.
		xm_data.qtzp.abutment_no="0";
		xm_data.qtzp2.abutment_no="0";
		
		xm_data.qtzp.isLeft=true;
		xm_data.qtzp2.isLeft=false;
		xm_data.qtzp3.isLeft=true;
		xm_data.qtzp4.isLeft=false;
		
		// Rewrites the shared label array in place so the abutment spinner shows the current
		// numbers after notifyDataSetChanged.
		qth_mItems[0]=""+xm_data.qtzp.abutment_no+"#";
		qth_mItems[1]=""+xm_data.qtzp3.abutment_no+"#";
		((BaseAdapter)spinner_qth.getAdapter()).notifyDataSetChanged();
		TextView v=(TextView)findViewById(R.id.tv_bt);

		
		
		// Picks one of four records: index 0 with isLeft 0 is qtzp, index 0 otherwise is qtzp2,
		// any other index with isLeft 0 is qtzp3, and otherwise qtzp4. Each branch repeats the
		// same steps for its record.
		if(xm_data.abutment_no==0){
			//0#桥台
			if(xm_data.isLeft==0){
				//左侧
				v.setText(xm_data.qtzp.abutment_no+"#桥台左侧锥坡坡顶设计数据");
				layout_o.setTVXY("xO_"+xm_data.qtzp.abutment_no+"#L(m)", "yO_"+xm_data.qtzp.abutment_no+"#L(m)");

				// A point at exactly (0,0) and an angle of exactly 0 count as unset and are shown
				// as empty fields, so an entered zero reappears blank after a refresh.
				if(xm_data.qtzp.O_xy.x==0&&xm_data.qtzp.O_xy.y==0)layout_o.setXY("", "");
				else layout_o.setXY(xm_data.qtzp.O_xy);
				
				if(xm_data.qtzp.bearing.angle!=0)layout_yzfwj.setAngle(xm_data.qtzp.bearing, new String[0]);
				else layout_yzfwj.setAngle("", "", "");
				
				if(xm_data.qtzp.sita.angle!=0)layout_zpjj.setAngle(xm_data.qtzp.sita, new String[0]);
				else layout_zpjj.setAngle("", "", "");
				
				// The label follows the sign: 0 or positive shows the clockwise label, negative
				// the counter-clockwise one.
				if(xm_data.qtzp.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
				else layout_zpjj.setRightName("逆时针角");
				
				// Shares the record's list rather than copying it, so adding, deleting and editing
				// rows acts on xm_data itself.
				data = xm_data.qtzp.list;
			}else{
				//右侧
				v.setText(xm_data.qtzp2.abutment_no+"#桥台右侧锥坡坡顶设计数据");
				layout_o.setTVXY("xO_"+xm_data.qtzp2.abutment_no+"#R(m)", "yO_"+xm_data.qtzp2.abutment_no+"#R(m)");
				
				if(xm_data.qtzp2.O_xy.x==0&&xm_data.qtzp2.O_xy.y==0)layout_o.setXY("", "");
				else layout_o.setXY(xm_data.qtzp2.O_xy);
				
				if(xm_data.qtzp2.bearing.angle!=0)layout_yzfwj.setAngle(xm_data.qtzp2.bearing, new String[0]);
				else layout_yzfwj.setAngle("", "", "");
				
				if(xm_data.qtzp2.sita.angle!=0)layout_zpjj.setAngle(xm_data.qtzp2.sita, new String[0]);
				else layout_zpjj.setAngle("", "", "");
				
				if(xm_data.qtzp2.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
				else layout_zpjj.setRightName("逆时针角");
				
				data = xm_data.qtzp2.list;
			}
		}else{
			if(xm_data.isLeft==0){
				//左侧
				v.setText(xm_data.qtzp3.abutment_no+"#桥台左侧锥坡坡顶设计数据");
				layout_o.setTVXY("xO_"+xm_data.qtzp3.abutment_no+"#L(m)", "yO_"+xm_data.qtzp3.abutment_no+"#L(m)");

				if(xm_data.qtzp3.O_xy.x==0&&xm_data.qtzp3.O_xy.y==0)layout_o.setXY("", "");
				else layout_o.setXY(xm_data.qtzp3.O_xy);
				
				if(xm_data.qtzp3.bearing.angle!=0)layout_yzfwj.setAngle(xm_data.qtzp3.bearing, new String[0]);
				else layout_yzfwj.setAngle("", "", "");
				
				if(xm_data.qtzp3.sita.angle!=0)layout_zpjj.setAngle(xm_data.qtzp3.sita, new String[0]);
				else layout_zpjj.setAngle("", "", "");
				
				if(xm_data.qtzp3.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
				else layout_zpjj.setRightName("逆时针角");
				
				data = xm_data.qtzp3.list;
			}else{
				//右侧
				v.setText(xm_data.qtzp4.abutment_no+"#桥台右侧锥坡坡顶设计数据");
				layout_o.setTVXY("xO_"+xm_data.qtzp4.abutment_no+"#R(m)", "yO_"+xm_data.qtzp4.abutment_no+"#R(m)");
				
				if(xm_data.qtzp4.O_xy.x==0&&xm_data.qtzp4.O_xy.y==0)layout_o.setXY("", "");
				else layout_o.setXY(xm_data.qtzp4.O_xy);
				
				if(xm_data.qtzp4.bearing.angle!=0)layout_yzfwj.setAngle(xm_data.qtzp4.bearing, new String[0]);
				else layout_yzfwj.setAngle("", "", "");
				
				if(xm_data.qtzp4.sita.angle!=0)layout_zpjj.setAngle(xm_data.qtzp4.sita, new String[0]);
				else layout_zpjj.setAngle("", "", "");
				
				if(xm_data.qtzp4.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
				else layout_zpjj.setRightName("逆时针角");
				
				data = xm_data.qtzp4.list;
			}
		}
		
		// Guarantees at least one editable row; the new empty Cone is also added to the record's
		// own list.
		if(data.size()==0)addOnItem(0);
		// Drops any remembered focus target, since row positions may now belong to another record.
		index=-1;
		adapter.setDataList(data);
		setListViewHeightBasedOnChildren(listView, adapter);
	}
	
	private List<Cone> data = new ArrayList<Cone>();
	
    /**
     * Binds one row. It builds titles from the selected abutment number, the side and the 1-based
     * row number, fills a, b and divide_no, and attaches the touch, add, delete and text
     * listeners. For position 0 on the first abutment's left side, the long-axis label reads "长半轴
     * a1_0#L(m)".
     */
    private void setViewvalue(final ViewHolderDaolu helper, final Cone item, final int position) {
    	helper.getOneEdit(R.id.title_name).et.setVisibility(View.INVISIBLE);
    	helper.getOneEdit(R.id.title_name).setName(""+(xm_data.abutment_no==0?xm_data.qtzp.abutment_no:xm_data.qtzp3.abutment_no)+"#桥台"+(xm_data.isLeft==0?"左侧":"右侧")+FoematIntegerUtil.foematInteger(""+(position+1))+"级锥坡设计数据");
		helper.getOneEdit(R.id.layout_cbz).setName("长半轴 a"+(position+1)+"_"+(xm_data.abutment_no==0?xm_data.qtzp.abutment_no:xm_data.qtzp3.abutment_no)+"#"+(xm_data.isLeft==0?"L":"R")+"(m)");
		helper.getOneEdit(R.id.layout_dbz).setName("短半轴 b"+(position+1)+"_"+(xm_data.abutment_no==0?xm_data.qtzp.abutment_no:xm_data.qtzp3.abutment_no)+"#"+(xm_data.isLeft==0?"L":"R")+"(m)");
		
		// The sign of b picks the axis note: b >= 0 puts the short-axis note on the b field, and b
		// < 0 puts the long-axis note on the a field. CustomTextWatcher applies the same rule when
		// b is edited.
		if(item.b>=0){
			helper.getOneEdit(R.id.layout_cbz).setRightName("");
			helper.getOneEdit(R.id.layout_dbz).setRightName("短轴位于Y'轴");
		}else if(item.b<0){
			helper.getOneEdit(R.id.layout_cbz).setRightName("长轴位于Y'轴");
			helper.getOneEdit(R.id.layout_dbz).setRightName("");
		}
		
		// Zero values are not written into the fields, matching refreshContent's treatment of zero
		// as unset.
		if(item.a!=0)helper.setEditText(R.id.layout_cbz, item.a);
		if(item.b!=0)helper.setEditText(R.id.layout_dbz, item.b);
		helper.getOneEdit(R.id.layout_dfs).setName(FoematIntegerUtil.foematInteger(""+(position+1))+"级锥坡等分数");
		if(item.divide_no!=0)helper.setEditText(R.id.layout_dfs, item.divide_no);

		OneEditView one_temp=helper.getOneEdit(R.id.layout_cbz);
    	// The numbers 1, 2 and 3 identify the a, b and divide_no fields; they are passed with the
    	// row position and the shared touch listener, which later reads a numeric tag back into
    	// index.
    	ViewHolderDaolu.setOneOnTouchListener(one_temp.et, position, newnumber, index, 1, listener);

		OneEditView one_temp2 =helper.getOneEdit(R.id.layout_dbz);
		ViewHolderDaolu.setOneOnTouchListener(one_temp2.et, position, newnumber, index, 2, listener);

		OneEditView one_temp3=helper.getOneEdit(R.id.layout_dfs);
		ViewHolderDaolu.setOneOnTouchListener(one_temp3.et, position, newnumber, index, 3, listener);

		helper.setOnClickListener(R.id.add, new View.OnClickListener() {
	        public void onClick(View v) {
	        	// Inserts the new empty level right after this row, then resizes the list, scrolls
	        	// to the new row and saves with end cleared, because the inputs changed.
	        	addOnItem(position+1);
	        	adapter.setDataList(data);
	        	setListViewHeightBasedOnChildren(listView,adapter);
	        	
	        	listView.smoothScrollToPosition(position+1);
	        	// Encodes the new row and field 1 as one number by joining strings: for position 2
	        	// the new row is 3, which gives "3"+"1" = 31.
	        	index=Integer.parseInt((position+1)+"1");

				xm_data.end=0;
				QtzplsData.bcsql(QtzpMainActivity.this, xm_data,xm_id);
	        }
	    });
	    helper.setOnClickListener(R.id.dele, new View.OnClickListener() {

	        public void onClick(View v) {
	        	// Deletion is refused when only one row is left, which keeps the list non-empty.
	        	if(data.size()>1){
	        		// position is the value captured when this row was bound. The list is rebound
	        		// right after, so later clicks use fresh positions.
	        		data.remove(position);
	        		adapter.setDataList(data);
	        		setListViewHeightBasedOnChildren(listView,adapter);

					xm_data.end=0;
					QtzplsData.bcsql(QtzpMainActivity.this, xm_data,xm_id);
	        	}
	        }
	    });
	    
	    // Each bind of this row adds new watchers, and each one carries this row's Cone and
	    // holder.
	    helper.addTextChangedListener(R.id.layout_cbz, new CustomTextWatcher(item,helper));
	    helper.addTextChangedListener(R.id.layout_dbz, new CustomTextWatcher(item,helper));
	    helper.addTextChangedListener(R.id.layout_dfs, new CustomTextWatcher(item,helper));
    }
    
    /**
     * Holds the field code from the last touched field, and -1 when there is none.
     */
    int index = -1;//刷新后焦点位置
    
	/**
	 * Records the tag of the last field touched; returning false leaves the touch to the field's
	 * normal handling, so the field still takes focus.
	 */
	View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The tag must hold an integer string, or parseInt throws.
                index = Integer.parseInt(v.getTag().toString());
            }
            return false;
        }
	};
	/**
     * 把输入框的值写回对应的 Cone
     */
    private class CustomTextWatcher extends BaseTextWatcher {

        Cone item;
        ViewHolderDaolu helper;
        public CustomTextWatcher(Cone item, ViewHolderDaolu helper) {
            this.item = item;
            this.helper=helper;
        }

        @Override
        public void afterTextChanged(Editable s) {
        	EditText et = getEditText();
            // FaiMath.getDouble turns the field text into a number. The result goes to whichever
            // of a, b or divide_no matches this EditText by identity.
            double temp = FaiMath.getDouble(et.getText().toString());

        	if(et== helper.getOneEdit(R.id.layout_cbz).et){
        		item.a=temp;
        	}else if(et== helper.getOneEdit(R.id.layout_dbz).et){
        		item.b=temp;
        		if(item.b>=0){
        			helper.getOneEdit(R.id.layout_cbz).setRightName("");
        			helper.getOneEdit(R.id.layout_dbz).setRightName("短轴位于Y'轴");
        		}else if(item.b<0){
        			helper.getOneEdit(R.id.layout_cbz).setRightName("长轴位于Y'轴");
        			helper.getOneEdit(R.id.layout_dbz).setRightName("");
        		}
        	}else if(et== helper.getOneEdit(R.id.layout_dfs).et){
        		// The cast truncates toward zero, so 20.7 becomes 20.
        		item.divide_no=(int)temp;
        	}
			// Any edit marks stored results as stale, but this watcher does not save; saving
			// happens on add, delete, calculate or onPause.
			xm_data.end=0;
        }
    }

	/**
	 * Sizes the ListView to show every row at once. Each row view is created fresh, measured
	 * without limits, and the heights are summed with the dividers. With 3 rows of 200 px and a 2
	 * px divider, the height is 600 + 2 × 2 = 604 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView, CommonNoEfficientAdapter adapter) {
		if (adapter == null)return;
		int totalHeight = 0;
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = adapter.getView(i, null, listView);
			// Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height
			// whatever the list's width.
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
    /**
     * 计算
     */
	public void doCalcute() {
			// end==1 means the stored results match the inputs, so the results screen opens
			// without recalculating.
			if(xm_data.end==1){
				// The whole QtzplsData is passed to the result screen as JSON under "beans".
				Intent intent = new Intent(this,QtzpJgActivity.class);
				intent.putExtra("beans",new Gson().toJson(xm_data, QtzplsData.class));
				intent.putExtra("dlclid", dlcl_id);
				startActivity(intent);
				return;
			}

        try {
			// All four records are calculated each time, not only the one on screen; an exception
			// from any of them ends in the catch below.
			xm_data.qtzp.calculate();
			xm_data.qtzp2.calculate();
			xm_data.qtzp3.calculate();
			xm_data.qtzp4.calculate();

			// end is set after refreshContent, whose setXY/setAngle fire the watchers that reset it,
			// and before bcsql so the saved record knows its results are current.
        	refreshContent();
			xm_data.end=1;
			Bundle bundle = new Bundle();
	        Intent intent = new Intent(this,QtzpJgActivity.class);
	        bundle.putString("beans",new Gson().toJson(xm_data, QtzplsData.class));
	        bundle.putInt("dlclid", dlcl_id);
	        intent.putExtras(bundle);
			startActivity(intent);

			// The save comes after end is set to 1, so the stored record is marked as holding
			// current results.
			QtzplsData.bcsql(QtzpMainActivity.this, xm_data,xm_id);
        } catch (Exception e) {
            // On failure, end keeps its earlier value and nothing is saved here. Each Cone's own
            // list is emptied in all four records.
            ContextUtils.showDialog(this, "计算错误", null);
			for(Cone cone: xm_data.qtzp.list)cone.list.clear();
			for(Cone cone: xm_data.qtzp2.list)cone.list.clear();
			for(Cone cone: xm_data.qtzp3.list)cone.list.clear();
			for(Cone cone: xm_data.qtzp4.list)cone.list.clear();
        }
    }

    
    /**
     * 测试数据
     */
    int cs_type=0;
	/**
	 * Acts only when App.cs is set. It shows a spinner of two presets, and choosing the second
	 * loads fixed inputs into all four records and refreshes the screen.
	 */
	public void cssj() {
		if(App.cs){
			Spinner group = (Spinner)findViewById(R.id.spinner_cs_type);
			group.setVisibility(View.VISIBLE);

			String mItems[] = new String[2];
			for(int i=0;i<2;i++){
				mItems[i]="测试数据——"+(i+1);
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_no,mItems);
			adapter.setDropDownViewResource(R.layout.spinner_list);
			group.setAdapter(adapter);
			group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					int type=0;
					// The spinner fires a callback for its initial selection; that first call only
					// sets cs_type and is ignored, so opening the screen does not overwrite data.
					if(cs_type==0){
						cs_type=1;
						return;
					}else{
						type=position+1;
					}

					// Preset 1 changes nothing and only refreshes.
					if(type==1){
					}else if(type==2){
						// Each angle is given as three parts and combined by FaiMath.angle3to1
						// before being set.
						xm_data.qtzp.O_xy.set(91711.107,84531.643);
						xm_data.qtzp.bearing.set(FaiMath.angle3to1(49,54,18));
						xm_data.qtzp.sita.set(FaiMath.angle3to1(-69,-41,-48));
						xm_data.qtzp.list.clear();
						xm_data.qtzp.list.add(new Cone());
						xm_data.qtzp.list.get(xm_data.qtzp.list.size()-1).a=14.055;
						xm_data.qtzp.list.get(xm_data.qtzp.list.size()-1).b=12.513;
						xm_data.qtzp.list.get(xm_data.qtzp.list.size()-1).divide_no=20;
						xm_data.qtzp.list.add(new Cone());
						xm_data.qtzp.list.get(xm_data.qtzp.list.size()-1).a=43.336;
						xm_data.qtzp.list.get(xm_data.qtzp.list.size()-1).b=31.071;
						xm_data.qtzp.list.get(xm_data.qtzp.list.size()-1).divide_no=30;

						xm_data.qtzp2.O_xy.set(91673.470,84545.187);
						xm_data.qtzp2.bearing.set(FaiMath.angle3to1(49,54,18));
						xm_data.qtzp2.sita.set(FaiMath.angle3to1(110,18,12));
						xm_data.qtzp2.list.clear();
						xm_data.qtzp2.list.add(new Cone());
						xm_data.qtzp2.list.get(xm_data.qtzp2.list.size()-1).a=15.623;
						xm_data.qtzp2.list.get(xm_data.qtzp2.list.size()-1).b=12.516;
						xm_data.qtzp2.list.get(xm_data.qtzp2.list.size()-1).divide_no=20;
						xm_data.qtzp2.list.add(new Cone());
						xm_data.qtzp2.list.get(xm_data.qtzp2.list.size()-1).a=45.197;
						xm_data.qtzp2.list.get(xm_data.qtzp2.list.size()-1).b=31.052;
						xm_data.qtzp2.list.get(xm_data.qtzp2.list.size()-1).divide_no=30;

						xm_data.qtzp3.O_xy.set(92036.838,84873.022);
						xm_data.qtzp3.bearing.set(FaiMath.angle3to1(227,40,47));
						xm_data.qtzp3.sita.set(FaiMath.angle3to1(119,11,8));
						xm_data.qtzp3.list.clear();
						xm_data.qtzp3.list.add(new Cone());
						xm_data.qtzp3.list.get(xm_data.qtzp3.list.size()-1).a=13.276;
						// The second abutment's presets use a negative b, which shows the
						// long-axis note on a.
						xm_data.qtzp3.list.get(xm_data.qtzp3.list.size()-1).b=-12.067;
						xm_data.qtzp3.list.get(xm_data.qtzp3.list.size()-1).divide_no=20;
						xm_data.qtzp3.list.add(new Cone());
						xm_data.qtzp3.list.get(xm_data.qtzp3.list.size()-1).a=44.542;
						xm_data.qtzp3.list.get(xm_data.qtzp3.list.size()-1).b=-30.673;
						xm_data.qtzp3.list.get(xm_data.qtzp3.list.size()-1).divide_no=30;

						xm_data.qtzp4.O_xy.set(91997.885,84882.112);
						xm_data.qtzp4.bearing.set(FaiMath.angle3to1(227,40,47));
						xm_data.qtzp4.sita.set(FaiMath.angle3to1(-60,48,52));
						xm_data.qtzp4.list.clear();
						xm_data.qtzp4.list.add(new Cone());
						xm_data.qtzp4.list.get(xm_data.qtzp4.list.size()-1).a=13.675;
						xm_data.qtzp4.list.get(xm_data.qtzp4.list.size()-1).b=-12.125;
						xm_data.qtzp4.list.get(xm_data.qtzp4.list.size()-1).divide_no=20;
						xm_data.qtzp4.list.add(new Cone());
						xm_data.qtzp4.list.get(xm_data.qtzp4.list.size()-1).a=43.987;
						xm_data.qtzp4.list.get(xm_data.qtzp4.list.size()-1).b=-31.653;
						xm_data.qtzp4.list.get(xm_data.qtzp4.list.size()-1).divide_no=30;
					}

					// Shows the preset for the current abutment and side; the other records change
					// only in memory until the next save.
					refreshContent();
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	@Override
	public void onPause() {
		// Saving before super.onPause stores the record whenever the screen leaves the foreground,
		// including when the result screen opens.
		QtzplsData.bcsql(QtzpMainActivity.this, xm_data,xm_id);
		super.onPause();
	}

	/**
	 * Writes each change of a top-section field into the selected record as the user types; the
	 * work is done in onTextChanged, not afterTextChanged.
	 */
	private class textWatcher implements TextWatcher {
		private EditText mEditText = null;

		public textWatcher(EditText editText) {
			mEditText = editText;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Editing the abutment number does not mark the results stale; every other field does.
			if(mEditText!=et_qth.et)xm_data.end=0;

			if(xm_data.abutment_no==0){
				//0#桥台
				if(xm_data.isLeft==0){
					//左侧
					if(mEditText==layout_o.x||mEditText==layout_o.y){
						// getXY supplies a point object that replaces O_xy, while the angles are
						// updated in place with set.
						xm_data.qtzp.O_xy=layout_o.getXY();
					}

					if(mEditText==layout_yzfwj.d||mEditText==layout_yzfwj.f||mEditText==layout_yzfwj.m){
						xm_data.qtzp.bearing.set(layout_yzfwj.getAngle());
					}
					if(mEditText==layout_zpjj.d||mEditText==layout_zpjj.f||mEditText==layout_zpjj.m){
						xm_data.qtzp.sita.set(layout_zpjj.getAngle());
						// The label is recomputed on each edit so it follows the sign of the angle
						// as typed.
						if(xm_data.qtzp.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
						else layout_zpjj.setRightName("逆时针角");
					}

				}else{
					//右侧
					if(mEditText==layout_o.x||mEditText==layout_o.y){
						xm_data.qtzp2.O_xy=layout_o.getXY();
					}

					if(mEditText==layout_yzfwj.d||mEditText==layout_yzfwj.f||mEditText==layout_yzfwj.m){
						xm_data.qtzp2.bearing.set(layout_yzfwj.getAngle());
					}
					if(mEditText==layout_zpjj.d||mEditText==layout_zpjj.f||mEditText==layout_zpjj.m){
						xm_data.qtzp2.sita.set(layout_zpjj.getAngle());
						if(xm_data.qtzp2.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
						else layout_zpjj.setRightName("逆时针角");
					}

				}
			}else{
				if(xm_data.isLeft==0){
					//左侧
					if(mEditText==layout_o.x||mEditText==layout_o.y){
						xm_data.qtzp3.O_xy=layout_o.getXY();
					}

					if(mEditText==layout_yzfwj.d||mEditText==layout_yzfwj.f||mEditText==layout_yzfwj.m){
						xm_data.qtzp3.bearing.set(layout_yzfwj.getAngle());
					}
					if(mEditText==layout_zpjj.d||mEditText==layout_zpjj.f||mEditText==layout_zpjj.m){
						xm_data.qtzp3.sita.set(layout_zpjj.getAngle());
						if(xm_data.qtzp3.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
						else layout_zpjj.setRightName("逆时针角");
					}

				}else{
					//右侧
					if(mEditText==layout_o.x||mEditText==layout_o.y){
						xm_data.qtzp4.O_xy=layout_o.getXY();
					}

					if(mEditText==layout_yzfwj.d||mEditText==layout_yzfwj.f||mEditText==layout_yzfwj.m){
						xm_data.qtzp4.bearing.set(layout_yzfwj.getAngle());
					}
					if(mEditText==layout_zpjj.d||mEditText==layout_zpjj.f||mEditText==layout_zpjj.m){
						xm_data.qtzp4.sita.set(layout_zpjj.getAngle());
						if(xm_data.qtzp4.sita.angle>=0)layout_zpjj.setRightName("顺时针角");
						else layout_zpjj.setRightName("逆时针角");
					}

				}
			}
			// Changing the second abutment's number updates both qtzp3 and qtzp4. refreshContent
			// then rewrites the spinner label and the titles, whichever abutment is selected.
			if(mEditText==et_qth.et){
				xm_data.qtzp3.abutment_no=et_qth.getETStr();
				xm_data.qtzp4.abutment_no=et_qth.getETStr();
				refreshContent();
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Ignores the action id and key event: any editor action moves focus to the given next field.
	 * Returning true consumes the action, so the keyboard's default action does not run.
	 */
	private class EditorAction implements TextView.OnEditorActionListener {

		EditText mEditText;
		EditText nextEditText;

		public EditorAction(EditText editText,EditText et2) {
			mEditText = editText;
			nextEditText=et2;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			nextEditText.requestFocus();
			return true;
		}

	}
}
