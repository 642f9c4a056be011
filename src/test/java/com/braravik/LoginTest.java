/*
 * Tests SMS sign-in. Requesting a code starts a countdown on the button, and the test reads the
 * code the server recorded for the phone through server.smsCode. A correct code finishes the login
 * screen and stores token, mobile, userid and a true "flag" in the "config" preferences. It also
 * makes an already-open home screen load the user. The other tests check the server's refusal of a
 * wrong code and the order of the input checks, fixing one complaint per click so each toast names
 * the next check in line.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.braravik.activity.LoginActivity;
import com.braravik.activity.MainActivity;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.kzhongyiclient.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Signing in with an SMS code (LoginActivity). */
public class LoginTest extends AppTestCase {

    @Test
    public void codeFromTheServerSignsIn() throws Exception {
        // The home screen is opened first, so it is there to receive the sign-in success and fetch
        // the user.
        MainActivity main = open(MainActivity.class);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_activity_login_phonenumber, PHONE);
        click(login, R.id.id_activity_login_getyanzheng);
        // Right after the tap the button shows a countdown value in place of its label, and it
        // stays disabled so no second code can be requested.
        assertEquals("59", text(login, R.id.id_activity_login_getyanzheng));
        assertFalse(login.findViewById(R.id.id_activity_login_getyanzheng).isEnabled());
        waitForToast("验证码已发送");

        // The code comes from the server's record for this phone, so the test does not depend on a
        // fixed code.
        type(login, R.id.id_activity_login_yanzhengma, server.smsCode(PHONE));
        click(login, R.id.id_activity_login_confirm);
        waitForFinish(login);
        assertEquals("登录成功", toast());
        // Every stored value is compared with the server's record for the phone. The "flag" entry
        // defaults to false when absent, which the wrong-code test relies on.
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
        assertEquals(server.user(PHONE).getString("token"), config.getString("token", null));
        assertEquals(PHONE, config.getString("mobile", null));
        assertEquals(server.user(PHONE).getString("userid"), config.getString("userid", null));
        assertTrue(config.getBoolean("flag", false));
        // ACTION_LOGIN_SUCCESS: the home screen fetches the user with the stored token
        waitForVisible(main, R.id.id_main_user_info);
        assertEquals("张三", text(main, R.id.id_main_name));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_activity_login_phonenumber, "13900000099");
        click(login, R.id.id_activity_login_getyanzheng);
        waitForToast("验证码已发送");
        // Putting "1" in front always makes a string one character longer than the real code, so
        // it can never match it.
        type(login, R.id.id_activity_login_yanzhengma, "1" + server.smsCode("13900000099"));
        click(login, R.id.id_activity_login_confirm);
        waitForToast("验证码错误");
        // A refused code leaves the screen open and saves nothing, so "flag" still reads its
        // default of false.
        assertFalse(login.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getBoolean("flag", false));
    }

    @Test
    public void checksInOrderAndAgreement() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // With no phone number the phone check fails first. No request reaches the server, as the
        // null code for "" confirms, and the button stays enabled.
        click(login, R.id.id_activity_login_getyanzheng);
        assertEquals("请输入手机号", toast());
        assertTrue(login.findViewById(R.id.id_activity_login_getyanzheng).isEnabled());
        assertNull(server.smsCode(""));

        // Confirm checks the code before the phone. With both fields empty it complains about the
        // code, and only once a code is typed does it complain about the phone.
        click(login, R.id.id_activity_login_confirm);
        assertEquals("请输入验证码", toast());
        type(login, R.id.id_activity_login_yanzhengma, "123456");
        click(login, R.id.id_activity_login_confirm);
        assertEquals("请输入手机号", toast());
        // This number has 11 digits yet is still rejected, while PHONE passes, so the check looks
        // at more than emptiness.
        type(login, R.id.id_activity_login_phonenumber, "12800000000");
        click(login, R.id.id_activity_login_confirm);
        assertEquals("请检查输入的手机号", toast());
        type(login, R.id.id_activity_login_phonenumber, PHONE);
        ((CheckBox) login.findViewById(R.id.id_activity_login_check)).setChecked(false);
        // With a valid phone and code, the agreement box is the last check to block confirm.
        click(login, R.id.id_activity_login_confirm);
        assertEquals("请先阅读服务协议", toast());

        // The agreement link opens the web view screen with the agreement title in its "title"
        // extra.
        click(login, R.id.user_doc);
        Intent doc = started(login);
        assertOpens(MyWebViewActivity.class, doc);
        assertEquals("中医服务协议", doc.getStringExtra("title"));
    }
}
