/*
 * Base AsyncTask for login requests. It refuses to start without a network, shows a waiting dialog
 * while a subclass's doInBackground runs, and dismisses that dialog on completion.
 */
package personal.nfl.fai.commonlogin2.net;

import android.content.Context;
import android.os.AsyncTask;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.Log;
import com.nortetia.common.R;
import com.nortetia.common.bean.LoginResultBean;
import com.nortetia.common.utils.DialogManager;

public class AsyncTaskLogin extends AsyncTask<Void, Void, LoginResultBean> {
    protected Context ctx;

    public AsyncTaskLogin(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void onPreExecute() {
        if (!ContextUtils.isNetworkAvailable(ctx)) {
            // Cancelling here means doInBackground and onPostExecute do not run, so no waiting
            // dialog is shown and none needs dismissing.
            cancel(true);
            ContextUtils.showDialog(ctx, "网络不可用!", null);
            return;
        }
        Log.e("onPreExecute");
        DialogManager.showProgressDialog(ctx, ctx.getString(R.string.dialog_waiting));//弹出等待对话框
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(LoginResultBean result) {
        DialogManager.dismissProgressDialog();//取消等待对话框
        super.onPostExecute(result);
    }

    @Override
    protected LoginResultBean doInBackground(Void... params) {
        // Returns null; subclasses override this with the real request.
        return null;
    }


}
