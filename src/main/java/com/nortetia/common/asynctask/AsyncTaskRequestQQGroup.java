/*
 * Loads the QQ group list off the main thread. The waiting dialog opens first,
 * Client.getQQGroupList runs in the background, and back on the main thread the dialog closes and
 * either the adapter is filled or an error is shown.
 */
package com.nortetia.common.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.Client;
import com.nortetia.common.R;
import com.nortetia.common.adapter.QQGroupAdapter;
import com.nortetia.common.bean.QQGroupBean;
import com.nortetia.common.utils.DialogManager;

import java.util.List;

/**
 * Fetches the users' QQ groups and fills the list's adapter with them.
 */
public class AsyncTaskRequestQQGroup extends AsyncTask<Void, Void, List<QQGroupBean>> {
    private final Context ctx;
    private final QQGroupAdapter adapter;

    public AsyncTaskRequestQQGroup(Context ctx, QQGroupAdapter adapter) {
        this.ctx = ctx;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        // No network check runs here, so a missing network ends as a null list.
        DialogManager.showProgressDialog(ctx, ctx.getString(R.string.dialog_waiting));
    }

    @Override
    protected List<QQGroupBean> doInBackground(Void... voids) {
        // Runs on a worker thread, where Client's blocking post is allowed.
        return Client.getQQGroupList(ctx);
    }

    @Override
    protected void onPostExecute(List<QQGroupBean> groups) {
        DialogManager.dismissProgressDialog();
        // null stands for every failure: no server, an HTTP error or an unreadable reply. An empty
        // list is not a failure and simply clears the rows.
        if (groups == null) {
            ContextUtils.showDialog(ctx, "与服务器通讯失败！", null);
        } else {
            adapter.setData(groups);
        }
    }
}
