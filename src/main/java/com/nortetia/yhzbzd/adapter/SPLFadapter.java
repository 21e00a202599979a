/*
 * Feeds a list of point maps to a ListView, showing each map's X and Y values in two OneEditView
 * fields and reusing row views through a ViewHolder stored as the tag.
 */
package com.nortetia.yhzbzd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nortetia.common.views.OneEditView;
import com.nortetia.yhzb.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 
 * 数据适配器
 * </p>
 */
public class SPLFadapter extends BaseAdapter {
	Context context;
	private ArrayList<HashMap<String, Object>> ListMap;
	LayoutInflater inflater;

	public SPLFadapter(Context context, ArrayList<HashMap<String, Object>> ListMap) {
		this.context = context;
		this.ListMap = ListMap;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so the list view never asks getView for a position.
		if (ListMap != null) {
			return ListMap.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return ListMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// A recycled view without a tag is inflated fresh, so only views built here get reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.yhzb_find_list_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.one_1 = (OneEditView) convertView.findViewById(R.id.one_1);
			viewHolder.one_2 = ( OneEditView) convertView.findViewById(R.id.one_2);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are numbered from 1, so position 0 shows "1、X="; the values come from the keys
		// "xitme" and "yitme", which JLPFFragment.zhengsuan writes as Double.
		viewHolder.one_1.setName((position + 1) + "、X=");
		viewHolder.one_1.setET((Double)ListMap.get(position).get("xitme"));
		viewHolder.one_2.setET((Double)ListMap.get(position).get("yitme"));
		return convertView;
	}

	public class ViewHolder {
		OneEditView one_1, one_2;
	}
}
