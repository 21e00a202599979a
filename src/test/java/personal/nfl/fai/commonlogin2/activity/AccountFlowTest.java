/*
 * Robolectric tests that drive the account screens through their widgets. Each test builds a fresh
 * activity, types into its fields, clicks its buttons, then checks the next started activity, a
 * toast, a dialog message or a stored preference. The inherited server is seeded with addAccount
 * and read for the code sent to a phone. Steps that go to the server are followed by idleUntil
 * with a condition before anything is asserted. The register and login helpers only submit the
 * form, so each caller waits for and asserts success or failure itself.
 */
package personal.nfl.fai.commonlogin2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.Arrays;

import com.nortetia.common.utils.Constants;
import com.nortetia.testing.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import personal.nfl.fai.commonlogin2.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash, register, login, reset password and the pay screen, through the real Client over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest extends AppTestSupport {
    /**
     * Eleven digits. The short-phone test uses a seven-digit number to get the format error
     * instead.
     */
    private static final String PHONE = "13800000000";

    /**
     * Runs before every test, so each activity built afterwards finds READ_PHONE_STATE granted on
     * the Robolectric application.
     */
    @Before
    public void grantPhoneState() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Splash of a fresh install skips on to register; that is where each app starts. */
    private void assertStartsAtRegister() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        click(splash.get(), R.id.tv_skip);
        // getNextStartedActivity removes the intent it returns, so a second call in the same test
        // would give null.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting register, the splash must have finished itself.
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void roadAppStartsAtRegister() {
        // No @Config here, so this asserts which application class Robolectric uses by default;
        // the other two tests swap it per test with @Config.
        assertEquals(com.nortetia.daoluceliang.App.class, RuntimeEnvironment.getApplication().getClass());
        assertStartsAtRegister();
    }

    @Test
    @Config(application = com.nortetia.shuizhunceliang.App.class)
    public void levellingAppStartsAtRegister() {
        assertStartsAtRegister();
    }

    @Test
    @Config(application = com.nortetia.jianzhuceliang.App.class)
    public void constructionAppStartsAtRegister() {
        assertStartsAtRegister();
    }

    private Activity register(String phone, String password) {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone_number, phone);
        type(register, R.id.et_password, password);
        type(register, R.id.et_password_again, password);
        click(register, R.id.btn_send_verification_code);
        // The code only exists on the server once the send request has been handled, so it is read
        // again after the wait rather than before.
        idleUntil(() -> server.verifyCode(phone) != null);
        type(register, R.id.et_verification_code, server.verifyCode(phone));
        click(register, R.id.btn_register);
        return register;
    }

    @Test
    public void registerLeadsToLogin() {
        Activity register = register(PHONE, "abc123");
        // peek leaves the intent in place, so the getNextStartedActivity call below still finds
        // it.
        idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Expected toast text means "Registration successful!".
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerRefusesShortPhoneAndTakenPhone() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_phone_number, "1380000");
        click(register, R.id.btn_send_verification_code);
        // Asserted straight after the click with no wait. The message means "Please enter a
        // correct phone number!".
        assertEquals("请输入正确的手机号码！", latestDialogMessage());

        server.addAccount(PHONE, "abc123");
        // A different password is used, so the refusal can only come from the phone already being
        // registered ("Registration failed! This phone number is bound to another account").
        Activity again = register(PHONE, "other1");
        idleUntil(() -> "注册失败!此手机号已绑定其他账号".equals(latestDialogMessage()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void registerAndResetRefuseARepeatedPasswordThatDiffers() {
        for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, ResetPwdActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            type(activity, R.id.et_phone_number, PHONE);
            type(activity, R.id.et_password, "abc123");
            // The passwords differ in one character, and no verification code is typed. The
            // expected toast is still the mismatch one ("The two passwords entered do not match"),
            // and both screens submit with btn_register.
            type(activity, R.id.et_password_again, "abc124");
            click(activity, R.id.btn_register);
            assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        }
    }

    private Activity login(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("reLogin", true)).setup().get();
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_load);
        return login;
    }

    @Test
    public void loginLeadsToPayScreenBecauseUnpaid() {
        // A freshly added account, with nothing else set up on the server, is expected to land on
        // PayActivity rather than anywhere else.
        server.addAccount(PHONE, "abc123");
        Activity login = login(PHONE, "abc123");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE + "@139.com",
                com.nortetia.common.utils.PreferencesUtils.getString(login, Constants.account));
    }

    @Test
    public void loginRefusesWrongPassword() {
        server.addAccount(PHONE, "abc123");
        Activity login = login(PHONE, "wrong1");
        // Expected dialog means "Wrong username or password!". No activity may be started
        // afterwards.
        idleUntil(() -> "用户名或密码错误！".equals(latestDialogMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        server.addAccount(PHONE, "abc123");
        Activity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(reset, R.id.et_phone_number, PHONE);
        click(reset, R.id.btn_send_verification_code);
        idleUntil(() -> server.verifyCode(PHONE) != null);
        type(reset, R.id.et_verification_code, server.verifyCode(PHONE));
        type(reset, R.id.et_password, "new456");
        type(reset, R.id.et_password_again, "new456");
        click(reset, R.id.btn_register);
        // Waits for the "Reset successful!" toast. By then the LoginActivity intent is expected to
        // have been started already, so it is read without a further wait.
        idleUntil(() -> "重置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // Logging in with the new password and reaching PayActivity shows the reset changed the
        // password held by the server.
        Activity login = login(PHONE, "new456");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(PayActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payScreenTotalIsCappedAtFifty() {
        Activity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView sum = pay.findViewById(R.id.tv_sum);
        ((CheckBox) pay.findViewById(R.id.cb_04)).setChecked(true);
        // setChecked is asserted at once. cb_04 alone gives 40; adding cb_03 (30) would make 70
        // but shows 50; dropping cb_04 leaves cb_03's 30.
        assertEquals("40元", sum.getText().toString());
        ((CheckBox) pay.findViewById(R.id.cb_03)).setChecked(true);
        assertEquals("50元", sum.getText().toString());
        ((CheckBox) pay.findViewById(R.id.cb_04)).setChecked(false);
        assertEquals("30元", sum.getText().toString());
    }
}
