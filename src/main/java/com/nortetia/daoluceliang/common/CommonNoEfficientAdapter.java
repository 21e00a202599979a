/*
 * Same adapter shape as the recycling variant: it keeps a data list and an item layout id and
 * delegates row filling to convert, but every getView builds a fresh row. Because the holder and
 * its views are always new, view state set in convert for one row cannot carry over into another.
 * The cost is one layout inflation for every row displayed.
 */
package com.nortetia.daoluceliang.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonNoEfficientAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonNoEfficientAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}
	@Override
	public int getCount() {
		// A null data list yields zero rows.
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
		// Ids are only positions, so they change meaning whenever setDataList swaps the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolderDaolu viewHolder = getViewHolder(position, convertView, parent);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}
	// Views are never recycled: a new holder is inflated for every row
	private ViewHolderDaolu getViewHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolderDaolu.get(mContext, null, parent, mItemLayoutId, position);
	}
    public abstract void convert(ViewHolderDaolu helper, T item, int position);
}
