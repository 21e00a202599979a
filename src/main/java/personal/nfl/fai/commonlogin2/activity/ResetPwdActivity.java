/*
 * Drives a password reset by phone. onClick branches on the pressed view's id: one button asks the
 * server for a verification code, the other validates the form and sends the reset. Both server
 * calls run as inner AsyncTaskRequestBase subclasses, which copy the EditText contents in their
 * constructors on the calling thread and handle the reply in onPostExecute. A successful reset
 * stores the account through Constants.saveAccount, hands over to FaiApi's re-login and finishes
 * this screen. The login link finishes it as well.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.nortetia.common.FaiApi;
import com.nortetia.common.activity.CommonActivity;
import com.nortetia.common.asynctask.AsyncTaskRequestBase;
import com.nortetia.common.bean.ResponeData;
import com.nortetia.common.utils.Constants;

import personal.nfl.fai.commonlogin2.R;
import personal.nfl.permission.support.util.AbcPermission;

public class ResetPwdActivity extends CommonActivity {

    private EditText etPhoneNumber, etVerificationCode, etPassword, etPasswordAgain;
    private Button btnRegister;
    private TextView tvLogin;

    /**
     * Holds this activity so the anonymous permission callback can show dialogs without naming the
     * outer class.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        AbcPermission.install(this);

        context = this;
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etPassword = findViewById(R.id.et_password);
        etPasswordAgain = findViewById(R.id.et_password_again);
        etVerificationCode = findViewById(R.id.et_verification_code);

        btnRegister = findViewById(R.id.btn_register);

        tvLogin = findViewById(R.id.tv_login);
        // Opens LoginActivity and finishes this one, so back does not return to the reset form.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResetPwdActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Takes every clicked view and acts by its id; ids other than the two buttons fall through
     * both checks and do nothing.
     */
    public void onClick(final View view) {
        if (view.getId() == R.id.btn_send_verification_code) {
            // Only the length is checked, after trimming: a ten-character entry is rejected, while
            // twelve characters of any kind pass.
            if (etPhoneNumber.getText().toString().trim().length() < 11) {
                ContextUtils.showDialog(ResetPwdActivity.this,
                        "请输入正确的手机号码！", null);
                return;
            }
            try {
                RequestPermissions.PermissionCallBack permissionCallBack = new RequestPermissions.PermissionCallBack() {

                    @Override
                    public void setOnPermissionListener(Boolean isGetPermision) {
                        if (isGetPermision) {
                            new GetVerifyCode(ResetPwdActivity.this)
                                    .execute();
                            // The countdown starts only once the permission is granted and the
                            // request is queued; a refusal shows a dialog and leaves the button as
                            // it is.
                            TimerCountView countView = new TimerCountView((Button) view, 60000, 1000);
                            countView.start();
                        } else {
                            ContextUtils.showDialog(context, "没有权限，请授权后再操作！", null);
                        }
                    }
                };
                // The callback above runs when sqPermission reports its result; an exception
                // thrown by this call, or while building the callback, is caught below and
                // reported as a failed code request.
                RequestPermissions.sqPermission(context, permissionCallBack,
                        RequestPermissions.REQUEST_EXTERNAL_STORAGE, new String[][]{RequestPermissions.PERMISSIONS_PHONE});
            } catch (Exception e) {
                ContextUtils.showDialog(this, "获取验证码失败！", null);
                Log.e("sssssssssssss获取验证码失败", "onClick: ", e);
            }
        }
        if (view.getId() == R.id.btn_register) {
            String pwd = etPassword.getText().toString() + "";
            String pwdAgain = etPasswordAgain.getText().toString() + "";
            // Unlike the code request, the phone is only tested for emptiness here, not for
            // length.
            if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
                ContextUtils.showToast(this, "手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                ContextUtils.showToast(this, "密码不能为空");
                return;
            }
            // Compared exactly, so a trailing space in one field makes the two differ.
            if (!pwd.equals(pwdAgain)) {
                ContextUtils.showToast(this, "两次输入的密码不一致");
                return;
            }

            if (TextUtils.isEmpty(etVerificationCode.getText().toString())) {
                ContextUtils.showToast(this, "验证码不能为空！");
                return;
            }
            // Phone, password, its repeat and code are checked in that order. The first that fails
            // shows a toast and stops the reset.
            register();
        }
    }

    private void register() {

        new AsyncRegister(ResetPwdActivity.this)
                .execute();
    }

    class GetVerifyCode extends AsyncTaskRequestBase {
        /**
         * Read on the calling thread when the task is built, so doInBackground never touches the
         * view.
         */
        private String phoneNumber;

        public GetVerifyCode(Context ctx) {
            super(ctx);
            phoneNumber = etPhoneNumber.getText().toString();
        }

        @Override
        protected ResponeData doInBackground(Void... voids) {
            return Client.getVerifyCode(ctx, phoneNumber);
        }

        @Override
        protected void onPostExecute(ResponeData responeData) {
            super.onPostExecute(responeData);

            // A null reply is treated as a network failure. Status 0 shows nothing, and any other
            // status shows the server's message.
            if (responeData == null) {
                ContextUtils.showDialog(ctx, "与服务器通讯失败！请检查网络后重试",
                        null);
            } else if (responeData.getStatus() != 0) {
                ContextUtils.showDialog(ctx, responeData.getMsg(), null);
            }
        }
    }

    class AsyncRegister extends AsyncTaskRequestBase {
        /**
         * Copied from the form at construction for the background request.
         */
        private String password, phoneNumber, verificationCode;

        public AsyncRegister(Context ctx) {
            super(ctx);
            password = etPassword.getText().toString();
            phoneNumber = etPhoneNumber.getText().toString();
            verificationCode = etVerificationCode.getText().toString();
        }

        @Override
        protected ResponeData doInBackground(Void... voids) {
            // Empty strings fill the second and fourth arguments; only the password, phone and
            // code come from the form.
            return Client.resetNewPwd(ctx, "", password, "", phoneNumber, verificationCode, 10001);
        }

        @Override
        protected void onPostExecute(ResponeData responeData) {
            super.onPostExecute(responeData);
            // The reply's code picks the message, tested in this order: -1, -7 and -5 have fixed
            // texts, 2 shows the server message alone, any other non-zero code prefixes the server
            // message with a failure text, and 0 is success. For example, code 3 with message m
            // shows the failure prefix followed by m.
            if (responeData == null) {
                ContextUtils.showDialog(ctx, "与服务器通讯失败！请检查网络后重试",
                        null);
            } else if (responeData.getCode() == -1) {
                ContextUtils.showDialog(ctx, "重置失败!该邮箱已经注册", null);
            } else if (responeData.getCode() == -7) {
                ContextUtils.showDialog(ctx, "重置失败!此手机号已绑定其他账号", null);
            } else if (responeData.getCode() == -5) {
                ContextUtils.showDialog(ctx, "重置失败!验证码错误", null);
            } else if (responeData.getCode() == 2) {
                ContextUtils.showDialog(ctx, responeData.getMsg(), null);
            } else if (responeData.getCode() != 0) {
                ContextUtils.showDialog(ctx, "重置失败!" + responeData.getMsg(), null);
            } else {//重置成功,保存账号后重新登录
                ContextUtils.showToast(ctx, "重置成功！");
                // The account name is the phone text with a fixed mail suffix appended. Phone and
                // password are read from the views again here, not from the copies made in the
                // constructor.
                Constants.saveAccount(
                        ResetPwdActivity.this,
                        etPhoneNumber.getText()
                                .toString() + "@139.com",
                        etPassword.getText()
                                .toString(),
                        etPhoneNumber.getText().toString());
                FaiApi.getInstance(ResetPwdActivity.this).AgainLoginActivity();
                finish();
            }
        }
    }


}
