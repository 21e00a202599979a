/*
 * Base AsyncTask for the splash request: it aborts with a dialog when no network is available and
 * leaves the request itself to subclasses.
 */
package personal.nfl.fai.commonlogin2.net;

import android.content.Context;
import android.os.AsyncTask;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.Log;
import com.nortetia.common.bean.SplashBean;
import com.nortetia.common.utils.DialogManager;

public class AsyncTaskSplash extends AsyncTask<Void, Void, SplashBean> {

    protected Context ctx;

    public AsyncTaskSplash(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void onPreExecute() {
        if (!ContextUtils.isNetworkAvailable(ctx)) {
            // Once cancelled before running, the task skips doInBackground and onPostExecute, so
            // the subclass's result handling never runs.
            cancel(true);
            ContextUtils.showDialog(ctx, "网络不可用!", null);
            return;
        }
        Log.e("onPreExecute");
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(SplashBean result) {
        DialogManager.dismissProgressDialog();//取消等待对话框
        super.onPostExecute(result);
    }

    @Override
    protected SplashBean doInBackground(Void... params) {
        // Returns null here; AsyncSplash overrides it with the splash request.
        return null;
    }


}
