/*
 * Shows each QQ group as a two-line row of the platform's simple_list_item_2 layout.
 * AsyncTaskRequestQQGroup passes the fetched list to setData, which swaps it in and redraws.
 */
package com.nortetia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortetia.common.bean.QQGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the QQ group list: the group's name and number.
 */
public class QQGroupAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts as an empty list so the ListView can be shown before the request returns.
     */
    private List<QQGroupBean> groups = new ArrayList<>();

    public QQGroupAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<QQGroupBean> groups) {
        // Keeps the caller's list itself rather than a copy; AsyncTaskRequestQQGroup only passes a
        // non-null list.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public QQGroupBean getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; a recycled row already has this layout.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // text1 gets the group's name, and text2 gets its number after a fixed label.
        QQGroupBean group = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText("群号：" + group.getNumber());
        return convertView;
    }
}
