package com.nortetia.common.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.R;
import com.nortetia.common.bean.ResponeData;
import com.nortetia.common.utils.DialogManager;

/**
 * Base task of the account requests: refuses to start without a network, shows the waiting dialog
 * while it runs. Subclasses supply doInBackground and call super.onPostExecute first.
 */
public class AsyncTaskRequestBase extends AsyncTask<Void, Void, ResponeData> {
    protected Context ctx;

    public AsyncTaskRequestBase(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void onPreExecute() {
        if (!ContextUtils.isNetworkAvailable(ctx)) {
            cancel(true);
            ContextUtils.showDialog(ctx, "网络不可用!", null);
            return;
        }
        DialogManager.showProgressDialog(ctx, ctx.getString(R.string.dialog_waiting));
        super.onPreExecute();
    }

    @Override
    protected ResponeData doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(ResponeData responeData) {
        DialogManager.dismissProgressDialog();
        super.onPostExecute(responeData);
    }
}
