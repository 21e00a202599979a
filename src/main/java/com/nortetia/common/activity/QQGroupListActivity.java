/*
 * Shows a list of QQ groups: initView finds the list view, initData attaches a new QQGroupAdapter
 * to it, and onCreate starts AsyncTaskRequestQQGroup with that adapter.
 */
package com.nortetia.common.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.nortetia.common.R;
import com.nortetia.common.adapter.QQGroupAdapter;
import com.nortetia.common.asynctask.AsyncTaskRequestQQGroup;

public class QQGroupListActivity extends BaseActivity {

    private ListView listView;
    private QQGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // adapter is assigned only in initData, so the task gets a non-null adapter only if
        // super.onCreate has already run initData.
        new AsyncTaskRequestQQGroup(QQGroupListActivity.this, adapter).execute();
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.fai_activity_qq_grouplist;
    }

    @Override
    protected void initView() {
        setFaiTitleBar("工程行业用户QQ群");
        listView = (ListView) findViewById(R.id.list);

    }

    @Override
    protected void initData() {
        adapter = new QQGroupAdapter(QQGroupListActivity.this);
        listView.setAdapter(adapter);

    }
}
