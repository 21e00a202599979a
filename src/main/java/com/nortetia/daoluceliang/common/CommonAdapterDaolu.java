/*
 * Generic list adapter base that keeps a data list and an item layout id, and leaves row filling
 * to subclasses through convert. For each row, getView fetches or reuses a ViewHolderDaolu by way
 * of convertView, passes it the item and position, and returns the holder's root view, so recycled
 * rows are refilled rather than inflated again.
 */
package com.nortetia.daoluceliang.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapterDaolu<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapterDaolu(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mDatas != null ? mDatas.size() : 0;
	}
	public void setDataList(List<T> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}
	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing convertView lets a recycled row's tagged holder be reused instead of inflating a
		// new row.
		final ViewHolderDaolu viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}
	private ViewHolderDaolu getViewHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolderDaolu.get(mContext, convertView, parent, mItemLayoutId, position);
	}
    public abstract void convert(ViewHolderDaolu helper, T item, int position);


}
