/*
 * Embeddable form of the slope-design input screen: onCreateView finds or creates the bianpols row
 * for the "dlclid" argument and keeps its id in xm_id. It shows the fill-slope or cut-slope page
 * as a child fragment in lin_bp. The spinner over the page switches between the two, and each
 * switch builds a fresh page carrying xm_id under "id".
 */
package com.nortetia.daoluceliang.q2x89bianpo;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.nortetia.daoluceliang.R;
import com.nortetia.daoluceliang.db.DlclDB;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;

public class BianPoFragment extends Fragment {
	private Spinner mSpinner_inputparam_type;
	Fragment topLevelFrgmt = null;
	int xm_id;
	int dlcl_id;
	public BianPoFragment(){
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold an int "dlclid"; rows in bianpols are matched on it.
		dlcl_id = getArguments().getInt("dlclid");
		Cursor cursor = DlclDB.query(getActivity(), "bianpols",
				null, "dlclid = ?", new String []{dlcl_id+""}, null, null, null);
		// When a row exists, the first matching row's id is reused.
		if(cursor.getCount()>0){
			cursor.moveToNext();
			xm_id = cursor.getInt(cursor.getColumnIndex("id"));
		}else{
			// Otherwise a row is inserted holding an empty BianPolsBean as JSON, with end and type
			// 0, and its id is read back newest-first; xm_id stays 0 if neither query returns a
			// row.
			BianPolsBean bean = new BianPolsBean();
			ContentValues values = new ContentValues();
			values.put("name", dlcl_id+"");
			values.put("beans", new Gson().toJson(bean, BianPolsBean.class));
			values.put("date", new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒").format(System.currentTimeMillis()));
			values.put("end",0);
			values.put("dlclid",dlcl_id);
			values.put("type",0);
			if(DlclDB.insert(getActivity(), "bianpols", values)==false){
				Toast.makeText(getActivity(), "添加失败", Toast.LENGTH_SHORT).show();
			}
			Cursor cursor1 = DlclDB.query(getActivity(), "bianpols",
					null, "dlclid = ?", new String []{dlcl_id+""}, null, null, "id desc");
			if(cursor1.getCount()>0){
				cursor1.moveToNext();
				xm_id = cursor1.getInt(cursor1.getColumnIndex("id"));
			}
			cursor1.close();
		}
		cursor.close();
		final View view = inflater
				.inflate(R.layout.q2x89_bianpo_activity_zhengfansuan, container, false);
		// Touching the background makes the root view focusable and gives it focus, so an edit
		// field loses focus; returning false lets the touch carry on to other handlers.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
				return false;
			}
		});

		// This is called before onCreateView returns; the child transaction runs once this
		// fragment's view, which holds R.id.lin_bp, is in place.
		setFragment(0);
		findViews(view);
		initDatas();
		return view;
	}

	private void initDatas() {
		String [ ] datas = new String[] {
				"输入填方边坡设计数据",
				"输入挖方边坡设计数据" 
		};
		ArrayAdapter< String > adapter = new ArrayAdapter< String >(
				getActivity(), R.layout.spinner_no, datas); 
		adapter.setDropDownViewResource(R.layout.spinner_list);
		mSpinner_inputparam_type.setAdapter( adapter );
		// Picking an entry replaces the child page; onNothingSelected leaves the current page in
		// place.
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

	private void findViews(View view) {
		mSpinner_inputparam_type = (Spinner) view.findViewById(R.id.spinner_inputparam_type);
	}

	/**
	 * Only positions 0 and 1 are handled, fill slope then cut slope, in the order of the two
	 * entries in initDatas.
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
		// lin_bp lies in this fragment's own view, so the slope page is a child fragment and
		// goes away with this one.
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.lin_bp, fragment);
		transaction.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
