/*
 * Row holder for list adapters. It inflates an item layout once, tags the root view with itself so
 * a recycled view leads back to the same holder, and caches child views by id after their first
 * lookup. Setter methods fetch a child through that cache, apply a value or listener, and return
 * the holder so calls can be chained. The position field is rewritten on each reuse, so it
 * reflects the row currently bound.
 */
package com.nortetia.daoluceliang.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortetia.common.views.AngleEditView;
import com.nortetia.common.views.OneEditView;

public class ViewHolderDaolu {

	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private ViewHolderDaolu(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get recovers this holder from a recycled convertView, so any non-null
		// view passed to get must carry it.
		mConvertView.setTag(this);
	}
	public static ViewHolderDaolu get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolderDaolu(context, parent, layoutId, position);
		}
		// The holder is reused, and mPosition is updated to the position the row now shows.
		ViewHolderDaolu holder = (ViewHolderDaolu) convertView.getTag();
		holder.mPosition = position;
		return holder;
	}
	/**
	 * The tag is the decimal concatenation of id and maxline. For example, id 3 and maxline 12
	 * give "312", and the field is focused only when rowid equals 312; a rowid of -1 disables that
	 * check. When oet1 is given, it is focused both before and after, so the last focus request
	 * goes to oet1.
	 */
	public static void setOneOnTouchListener(EditText oetn, int id, EditText oet1, int rowid, int maxline, View.OnTouchListener onTouchListener) {
		if(oet1 != null) {
			oet1.requestFocus();
		}
		oetn.setTag(""+id+maxline);
		oetn.setOnTouchListener(onTouchListener);
		if(rowid != -1) {
			if(rowid == Integer.parseInt(""+id+maxline)) {
				oetn.requestFocus();
			}
		}
		if(oet1 != null) {
			oet1.requestFocus();
		}
	}
	public View getConvertView() {
		return mConvertView;
	}
	/**
	 * 通过控件的Id获取对于的控件，如果没有则加入views
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId) {
		// A null findViewById result is stored too, but SparseArray.get returns null for it again,
		// so a missing id is looked up anew on every call. The cast is unchecked: asking for the
		// wrong view type throws ClassCastException at the caller's assignment.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
	public OneEditView getOneEdit(int viewId){
		return getView(viewId);
	}
	public AngleEditView getAngleEdit(int viewId){
		return getView(viewId);
	}

	/**
	 * 为TextView设置字符串
	 * 
	 * @param viewId
	 * @param text
	 * @return this
	 */
	public ViewHolderDaolu setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}
	public ViewHolderDaolu setEditText(int viewId, double text) {
		OneEditView oet = getView(viewId);
		oet.setET(text);
		return this;
	}
	public ViewHolderDaolu setEditText(int viewId, String text) {
		OneEditView oet = getView(viewId);
		oet.setET(text);
		return this;
	}
	public ViewHolderDaolu setAngleText(int viewId, Double angle) {
		AngleEditView aet = getView(viewId);
		aet.setAngle(angle);
		return this;
	}
	public ViewHolderDaolu addTextChangedListener(int viewId, BaseTextWatcher tsetw) {
		OneEditView oet = getView(viewId);
		EditText et = oet.et;
		tsetw.setEditText(et);
		et.addTextChangedListener(tsetw);
		return this;
	}
	public ViewHolderDaolu addAngleTextChangedListener(int viewId, BaseTextWatcher tsetw) {
		AngleEditView aet = getView(viewId);

		//度
		EditText etd = aet.d;
		// The one watcher is attached to the degree, minute and second fields. setEditText is
		// called for each of them in turn, so the last call passes the seconds field.
		tsetw.setEditText(etd);
		etd.addTextChangedListener(tsetw);
		//分
		EditText etf = aet.f;
		tsetw.setEditText(etf);
		etf.addTextChangedListener(tsetw);
		//秒
		EditText etm= aet.m;
		tsetw.setEditText(etm);
		etm.addTextChangedListener(tsetw);
		return this;
	}
	public ViewHolderDaolu setOnClickListener(int viewId, View.OnClickListener listener) {
		Button view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @return
	 */
	public ViewHolderDaolu setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);

		return this;
	}

	/**
	 * 为ImageView设置图片
	 * 
	 * @param viewId
	 * @return
	 */
	public ViewHolderDaolu setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public int getPosition() {
		return mPosition;
	}
}
