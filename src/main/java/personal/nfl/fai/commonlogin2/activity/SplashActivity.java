/*
 * Shows a splash screen that starts a SkipCountView on the skip label and fetches a server image
 * through AsyncSplash. Tapping the label calls startNewActivity, which picks registration or login
 * from the saved password and phone and then finishes this screen. When the fetch succeeds, the
 * image is loaded with Glide. If the image carries a jump address, tapping it stops the countdown
 * and opens that address.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.Client;
import com.nortetia.common.activity.CommonActivity;
import com.nortetia.common.bean.SplashBean;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.PreferencesUtils;

import personal.nfl.fai.commonlogin2.R;
import personal.nfl.fai.commonlogin2.net.AsyncTaskSplash;
import personal.nfl.fai.commonlogin2.view.SkipCountView;

public class SplashActivity extends CommonActivity {
    private TextView tvSkip;
    private SkipCountView skipCountView;
    private ImageView ivSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        // The countdown is given this activity as well as the label; onDestroy cancels it.
        skipCountView = new SkipCountView(tvSkip, 4000, 1000);
        skipCountView.setActivity(this);
        skipCountView.start();
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity();
            }
        });
        // The image fetch runs alongside the countdown, so leaving the splash early does not wait
        // for it.
        new AsyncSplash(this).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after the activity is gone.
        if (skipCountView != null) {
            skipCountView.cancel();
        }
    }

    /*
     * 根据上次保存的密码和手机号是否为空，选择进入登录页或注册页
     */
    public void startNewActivity() {
        String passwordString = PreferencesUtils.getString(this,
                Constants.password, "");
        String cellphoneString = PreferencesUtils.getString(this,
                Constants.cellphone, "");

        if (TextUtils.isEmpty(passwordString)
                || TextUtils.isEmpty(cellphoneString)) {
            startActivity(new Intent(this, RegisterActivity.class));//闪屏进入注册
        } else {//密码与手机号都不为空
            startActivity(new Intent(this, LoginActivity.class));//闪屏进入登录
        }
        // Finishing keeps the splash out of the back stack, whichever screen was opened.
        finish();//结束当前activity
    }

    class AsyncSplash extends AsyncTaskSplash {

        public AsyncSplash(Context ctx) {
            super(ctx);
        }

        @Override
        protected SplashBean doInBackground(Void... params) {
            return Client.splash(ctx);
        }

        @Override
        protected void onPostExecute(SplashBean result) {
            super.onPostExecute(result);
            // A non-zero code is only logged, which leaves the image view as the layout set it.
            if (result == null) {//判断闪屏页数据是否为空
                ContextUtils.showDialog(ctx, "与服务器通讯失败！", null);
            } else if (result.getCode() != 0) {
                Log.d("onPostExecute", "!=0");
            } else {
                // Guards against a reply whose data is missing and would throw when read; such
                // errors are printed and the splash goes on.
                try {
                    Glide.with(SplashActivity.this)
                            .load(result.getData().getImageUrl()).into(ivSplash);
                    Log.d("onPostExecute", "加载图片");
                    ivSplash.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no jump address, taps are ignored and the countdown keeps
                            // running.
                            if (TextUtils.isEmpty(result.getData().getImageJump())) return;
                            // Once cancelled, the countdown no longer ticks and the label asks for
                            // a tap, so moving on needs the skip label.
                            skipCountView.cancel();
                            tvSkip.setText("点击进入");
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(result.getData().getImageJump());
                            intent.setData(content_url);
                            // If no app can open the address, the exception is printed and the
                            // splash stays.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
