/*
 * Shows a phone-number and password login screen, prefilled from saved preferences, and starts a
 * login by itself when both saved values exist and the intent carries no reLogin flag. Text
 * watchers keep the phoneNumber and password fields in step with the inputs. AsyncLogin reads
 * those fields in the background and acts on the server result on the main thread. A load-button
 * click goes through LoginPermissionAspect: beforeCall, then login (whose around advice gets a
 * closure and join point), then afterCall, using join point parts built once in the static
 * initializer.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.common.Client;
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.CommonActivity;
import com.nortetia.common.bean.LoginResultBean;
import com.nortetia.common.utils.Constants;
import com.nortetia.common.utils.GsonTool;
import com.nortetia.common.utils.PreferencesUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import personal.nfl.fai.commonlogin2.R;
import personal.nfl.fai.commonlogin2.net.AsyncTaskLogin;
import personal.nfl.permission.support.util.AbcPermission;

public class LoginActivity extends CommonActivity {
    private static JoinPoint.StaticPart loginExecutionPart = null;
    private static JoinPoint.StaticPart loginCallPart = null;
	private Button btnLoad;
	private EditText etPhoneNumber;
	private EditText etPassword;
	private TextView tvAppName;
    private TextView tvUserRead;
    private boolean reLogin;
    private TextView resetPwd;

    /**
     * Current credentials, loaded from preferences, cleared on reLogin and then overwritten by the
     * watchers on each edit; doInBackground reads them off the main thread.
     */
    String phoneNumber,password;

    static {
        initJoinPoints();
    }

    // 登录方法的执行和调用连接点，供权限切面使用
    private static void initJoinPoints() {
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        loginExecutionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "login", "personal.nfl.fai.commonlogin2.activity.LoginActivity", "", "", "",
                "void"), 114);
        loginCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "login", "personal.nfl.fai.commonlogin2.activity.LoginActivity", "", "", "",
                "void"), 119);
    }

	/**
	 * Login task whose result picks the outcome: a null result shows a communication-failure
	 * dialog, a non-zero code a wrong-credentials dialog, and zero a stored session plus
	 * navigation.
	 */
	class AsyncLogin extends AsyncTaskLogin {

		public AsyncLogin(Context context) {
			super(context);
		}

		@Override
		protected LoginResultBean doInBackground(Void... params) {
			return Client.loginNew(ctx, phoneNumber, password);
		}

		@Override
		protected void onPostExecute(LoginResultBean bResult) {
			super.onPostExecute(bResult);
			if (bResult == null) {
				ContextUtils.showDialog(ctx, "与服务器通讯失败！login", null);
			} else {
				if (bResult.getCode() != 0) {
					ContextUtils.showDialog(ctx, "用户名或密码错误！", null);
				} else {
                    // The account is stored with the phone number plus a fixed mail suffix as its
                    // first argument, and the whole result is kept as JSON under
                    // Constants.loginResultBean.
                    Constants.saveAccount(ctx, phoneNumber + "@139.com", password, phoneNumber);
					PreferencesUtils.putString(LoginActivity.this, Constants.loginResultBean, GsonTool.object2String(bResult));

                    // Each link is null-checked, so missing data or registerVO sends the user to
                    // PayActivity; only the free-use case finishes this screen.
                    if(bResult.getData()!=null && bResult.getData().getRegisterVO() !=null && bResult.getData().getRegisterVO().isFreeUse()){
                        //跳转主页面
                        FaiApi.getInstance(LoginActivity.this).startHomeActivity(0);
                        finish();
                    }else{
                        startActivity(new Intent(LoginActivity.this, PayActivity.class));
                    }

				}
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

        AbcPermission.install(this);

		password = PreferencesUtils.getString(this, Constants.password, "");
		phoneNumber = PreferencesUtils.getString(this, Constants.cellphone, "");


        tvUserRead = (TextView) findViewById(R.id.tv_user_read);
        tvUserRead.setText(Html.fromHtml("<u>用户必读</u>"));
        resetPwd = (TextView) findViewById(R.id.resetPwd);
		etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
		etPassword = (EditText) findViewById(R.id.et_password);

		tvAppName = (TextView) findViewById(R.id.tv_app_name);
		tvAppName.setText(getApplicationInfo().labelRes);


		btnLoad = (Button) findViewById(R.id.btn_load);
		// With reLogin true the saved credentials are dropped and the inputs stay empty, so no
		// automatic login happens.
		reLogin = getIntent().getBooleanExtra("reLogin",false);
		if(reLogin){
			phoneNumber = "";
			password = "";
		} else {
			etPhoneNumber.setText(phoneNumber);
			etPassword.setText(password);
			// Auto-login needs both saved values non-empty and runs with the values read from
			// preferences.
			if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password))
				btnLoad.performClick();
		}

		// Watchers are attached after the prefill, so the setText calls above do not fire them.
		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				password = s.toString();
			}
		});

		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				phoneNumber = s.toString();
			}
		});

        resetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ResetPwdActivity.class);
                startActivity(intent);
            }
        });



	}

    // 登录的执行交给权限切面的环绕通知处理
    private void login(){
        // Instead of starting the task directly, this wraps the activity and an execution join
        // point in a closure and passes it to the aspect's around advice.
        JoinPoint joinPoint = Factory.makeJP(loginExecutionPart, this, this);
        LoginPermissionAspect.aspectOf().aroundExe(new LoginAroundClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void loginBody(LoginActivity activity, JoinPoint joinPoint) {
        // A new AsyncLogin is made on each call because an AsyncTask instance can be executed only
        // once.
        activity.new AsyncLogin(activity).execute();
    }

	public void onClick(View v) {

		if (v.getId() == R.id.btn_load) {
            JoinPoint joinPoint = Factory.makeJP(loginCallPart, this, this);
            // afterCall sits in finally so it runs even when beforeCall or login throws.
            try {
                LoginPermissionAspect.aspectOf().beforeCall(joinPoint);
                login();
            } finally {
                LoginPermissionAspect.aspectOf().afterCall(joinPoint);
            }
		}else if(v.getId() == R.id.tv_register){
            // Registration finishes this screen, while the notice screen below stays on top of it.
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        }else if(v.getId() == R.id.tv_user_read){
            startActivity(new Intent(this, NoticeActivity.class));
        }
	}

    private boolean hasRegistered() {
        return false;
    }


}
