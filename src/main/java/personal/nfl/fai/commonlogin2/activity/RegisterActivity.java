/*
 * Collects registration input and requests a verification code while running a 60-second countdown
 * on the button. It submits registration on a background task and, on success, saves the account
 * and returns to LoginActivity. onClick dispatches by view ID; the register path validates the
 * fields and wraps register() in call advice from RegisterPermissionAspect. register() in turn
 * hands execution advice a RegisterAroundClosure whose run starts AsyncRegister. Both background
 * tasks take their inputs from the EditTexts when constructed and report server results in
 * dialogs.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortetia.android.util.ContextUtils;
import com.nortetia.android.util.RequestPermissions;
import com.nortetia.android.util.TimerCountView;
import com.nortetia.common.Client;
import com.nortetia.common.activity.CommonActivity;
import com.nortetia.common.asynctask.AsyncTaskRequestBase;
import com.nortetia.common.bean.ResponeData;
import com.nortetia.common.utils.Constants;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import personal.nfl.fai.commonlogin2.R;
import personal.nfl.permission.support.util.AbcPermission;

/**
 * Registration screen with phone number, password and verification code
 */
public class RegisterActivity extends CommonActivity {

    // join points used to route register() through the aspect's advice
    private static JoinPoint.StaticPart registerCallPart;
    private static JoinPoint.StaticPart registerExecutionPart;

    private EditText etPhoneNumber;
    private EditText etPassword;
    private EditText etPasswordAgain;
    private EditText etVerificationCode;
    private Button btnRegister;
    private TextView tvLogin;
    private TextView tvAppName;
    private TextView tvUserRead;
    private Context context;

    static {
        // Built once at class load, so both join-point parts exist before onCreate or any click.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Describe the no-argument void register() method of this class twice, once as a call and
        // once as an execution, for the aspect's join points.
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity.class);
        registerCallPart = factory.makeSJP("method-call",
                factory.makeMethodSig("2", "register", "personal.nfl.fai.commonlogin2.activity.RegisterActivity", "",
                        "", "", "void"), 101);
        registerExecutionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "register", "personal.nfl.fai.commonlogin2.activity.RegisterActivity", "",
                        "", "", "void"), 110);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AbcPermission.install(this);
        // The context field is kept for the permission callback, where this refers to the
        // anonymous callback object.
        context = this;
        tvUserRead = (TextView) findViewById(R.id.tv_user_read);
        tvUserRead.setText(Html.fromHtml("<u>用户必读</u>"));
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvAppName = (TextView) findViewById(R.id.tv_app_name);
        // The app name label comes from the application's label resource.
        tvAppName.setText(getApplicationInfo().labelRes);
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Handles clicks by view ID (send code, register, or open the user notice); any other ID does
     * nothing.
     */
    public void onClick(final View view) {
        if (view.getId() == R.id.btn_send_verification_code) {
            // 发送验证码
            if (etPhoneNumber.getText().toString().trim().length() < 11) {
                // A number with fewer than 11 characters after trimming is rejected before any
                // permission request; length is the only check, so 11 or more passes.
                ContextUtils.showDialog(this, "请输入正确的手机号码！", null);
                return;
            }
            try {

                // The code is requested only after the phone permissions are granted; a denial
                // shows a dialog instead.
                RequestPermissions.PermissionCallBack permissionCallBack = new RequestPermissions.PermissionCallBack() {
                    @Override
                    public void setOnPermissionListener(Boolean permission) {
                        if (permission) {
                            GetVerifyCode getVerifyCode = new GetVerifyCode(RegisterActivity.this);
                            getVerifyCode.execute();
                            Button btn = ((Button) view);
                            // A 60 * 1000 ms total with 1000 ms ticks gives a 60-second countdown
                            // of 60 steps on the tapped button, started right after the request is
                            // launched.
                            TimerCountView timerCountView = new TimerCountView(btn, 60 * 1000, 1000);
                            timerCountView.start();
                        } else {
                            ContextUtils.showDialog(context, "没有权限，请授权后再操作！", null);
                        }
                    }
                };
                RequestPermissions.sqPermission(context, permissionCallBack, RequestPermissions.REQUEST_EXTERNAL_STORAGE, RequestPermissions.PERMISSIONS_PHONE);
            } catch (Exception e) {
                // Any exception while setting up the permission request is reported as a failed
                // code request.
                ContextUtils.showDialog(this, "获取验证码失败！", null);
                Log.e("sssssssssssss获取验证码失败", "onClick: ", e);
            }
        } else if (view.getId() == R.id.btn_register) {
            // 开始注册
            String password = "" + etPassword.getText().toString();
            String pwd_again = etPasswordAgain.getText().toString();
            // Checks run in the order phone, password, confirmation, code, and the first failure
            // shows a toast and stops.
            if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                ContextUtils.showToast(this, "手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ContextUtils.showToast(this, "密码不能为空");
                return;
            }
            // The comparison is exact, so a trailing space in one field makes the passwords
            // differ.
            if (!password.equals(pwd_again)) {
                ContextUtils.showToast(this, "两次输入的密码不一致");
                return;
            }
            if (TextUtils.isEmpty(etVerificationCode.getText().toString())) {
                ContextUtils.showToast(this, "验证码不能为空！");
                return;
            }
            // call advice of the aspect around register()
            JoinPoint joinPoint = Factory.makeJP(registerCallPart, this, this);
            // afterCall sits in finally, so it runs even if beforeCall or register throws.
            try {
                RegisterPermissionAspect.aspectOf().beforeCall(joinPoint);
                register();
            } finally {
                RegisterPermissionAspect.aspectOf().afterCall(joinPoint);
            }
        } else if (view.getId() == R.id.tv_user_read) {
            // 打开用户须知
            startActivity(new Intent(this, NoticeActivity.class));
        }
    }

    private void register() {
        // execution advice of the aspect; the closure runs registerAroundBody
        JoinPoint joinPoint = Factory.makeJP(registerExecutionPart, this, this);
        RegisterPermissionAspect aspect = RegisterPermissionAspect.aspectOf();
        // Closure state order matters: RegisterAroundClosure.run reads index 0 as the activity and
        // index 1 as the join point.
        Object[] closureState = {this, joinPoint};
        aspect.aroundExe(new RegisterAroundClosure(closureState).linkClosureAndJoinPoint(69648));
    }

    /**
     * Called from RegisterAroundClosure.run; it is the actual body of register() and starts the
     * registration task.
     */
    static final void registerAroundBody(RegisterActivity activity, JoinPoint joinPoint) {
        activity.new AsyncRegister(activity).execute();
    }

    @SuppressWarnings("deprecation")
    class AsyncRegister extends AsyncTaskRequestBase {
        /**
         * username is always sent as an empty string.
         */
        private String username = "";
        private String password;
        private String phoneNumber;
        private String verificationCode;

        /**
         * Inputs are read on the UI thread at construction, so doInBackground never touches views.
         */
        public AsyncRegister(Context context) {
            super(context);
            this.password = etPassword.getText().toString();
            this.phoneNumber = etPhoneNumber.getText().toString();
            this.verificationCode = etVerificationCode.getText().toString();
        }

        @Override
        protected ResponeData doInBackground(Void... voids) {
            // Runs off the UI thread; onPostExecute treats a null result as a network failure.
            return Client.registerNew(ctx, username, password, "", phoneNumber, verificationCode, 10001);
        }

        @Override
        protected void onPostExecute(ResponeData respone_) {
            super.onPostExecute(respone_);
            if (respone_ == null) {
                ContextUtils.showDialog(ctx,
                        "与服务器通讯失败！请检查网络后重试",
                        null);
                return;
            }
            // Known status codes get specific messages and are checked before code 2, so a
            // response with status -5 and code 2 shows the verification-code message.
            if (respone_.getStatus() == -1) {
                ContextUtils.showDialog(
                        ctx,
                        "注册失败!该邮箱已经注册",
                        null);
                return;
            }
            if (respone_.getStatus() == -7) {
                ContextUtils.showDialog(
                        ctx,
                        "注册失败!此手机号已绑定其他账号",
                        null);
                return;
            }
            if (respone_.getStatus() == -5) {
                ContextUtils.showDialog(
                        ctx,
                        "注册失败!验证码错误",
                        null);
                return;
            }
            if (respone_.getCode() == 2) {
                ContextUtils.showDialog(ctx, respone_.getMsg(), null);
                return;
            }
            // Any other nonzero status shows its number; only status 0 with a code other than 2
            // reaches success.
            if (respone_.getStatus() != 0) {
                ContextUtils.showDialog(
                        ctx,
                        "注册失败!错误码：" + respone_.getStatus(),
                        null);
                return;
            }
            ContextUtils.showToast(ctx, "注册成功！");
            // The account is saved under the phone number plus a fixed mail suffix, with the
            // password and phone number, read again from the fields rather than from the task's
            // copies.
            Constants.saveAccount(RegisterActivity.this, etPhoneNumber.getText().toString() + "@139.com", etPassword.getText().toString(), etPhoneNumber.getText().toString());
            Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
            // Opens LoginActivity with reLogin set to true and finishes, which removes this screen
            // from the back stack.
            intent.putExtra("reLogin", true);
            startActivity(intent);
            finish();
        }
    }

    class GetVerifyCode extends AsyncTaskRequestBase {
        /**
         * The phone number is captured when the task is created on the UI thread, before
         * doInBackground runs.
         */
        private String phoneNumber = etPhoneNumber.getText().toString();

        public GetVerifyCode(Context context) {
            super(context);
        }

        @Override
        protected ResponeData doInBackground(Void... voids) {
            return Client.getVerifyCode(ctx, phoneNumber);
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(ResponeData responseMessage) {
            super.onPostExecute(responseMessage);
            if (responseMessage == null) {
                ContextUtils.showDialog(ctx,
                        "与服务器通讯失败！请检查网络后重试",
                        null);
                return;
            }
            // A nonzero status shows the server's message; on success nothing is shown, since the
            // countdown already started when the task was launched.
            if (responseMessage.getStatus() != 0) {
                ContextUtils.showDialog(ctx, responseMessage.getMsg(), null);
                return;
            }
        }
    }

}
