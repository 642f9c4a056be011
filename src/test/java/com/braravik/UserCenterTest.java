package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.braravik.activity.AboutUsActivity;
import com.braravik.activity.AddressMangerActivity;
import com.braravik.activity.CenterMineBalance;
import com.braravik.activity.ConsumerRecardActivity;
import com.braravik.activity.ContactCustomerActivity;
import com.braravik.activity.CouponsListActivity;
import com.braravik.activity.FunctionSettingActivity;
import com.braravik.activity.LoginActivity;
import com.braravik.activity.MainActivity;
import com.braravik.activity.MyRecordsActivity;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.activity.OrderMangerActivity;
import com.braravik.activity.TreateMangerActivity;
import com.braravik.activity.UserCenterActivity;
import com.braravik.activity.UserInfoActivity;
import com.braravik.kzhongyiclient.R;
import com.braravik.utils.AppSetting;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The user centre, settings, contact and about. */
public class UserCenterTest extends AppTestCase {

    /** each personal entry of the user centre and the screen it opens when signed in */
    private static final int[] PERSONAL = {R.id.id_user_center_mine_money, R.id.id_user_center_customer,
            R.id.id_user_center_order, R.id.id_user_center_liaocheng, R.id.id_user_center_bingli,
            R.id.id_user_center_basic_information, R.id.id_user_center_address_manger, R.id.id_user_center_coupons};
    private static final Class<?>[] SCREENS = {CenterMineBalance.class, ConsumerRecardActivity.class,
            OrderMangerActivity.class, TreateMangerActivity.class, MyRecordsActivity.class, UserInfoActivity.class,
            AddressMangerActivity.class, CouponsListActivity.class};

    @Test
    public void signedInShowsBalanceAndOpensEachEntry() throws Exception {
        signIn();
        final UserCenterActivity center = open(UserCenterActivity.class);
        waitFor("the balance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1276.00元".equals(text(center, R.id.id_user_money_num));
            }
        });
        assertEquals(View.VISIBLE, center.findViewById(R.id.logout_btn).getVisibility());
        for (int i = 0; i < PERSONAL.length; i++) {
            click(center, PERSONAL[i]);
            assertEquals(SCREENS[i].getName(), started(center).getComponent().getClassName());
        }
        assertOpenEitherWay(center);
    }

    @Test
    public void signedOutEntriesOpenLogin() {
        UserCenterActivity center = open(UserCenterActivity.class);
        assertEquals(View.GONE, center.findViewById(R.id.logout_btn).getVisibility());
        for (int id : PERSONAL) {
            click(center, id);
            assertEquals(LoginActivity.class.getName(), started(center).getComponent().getClassName());
        }
        assertOpenEitherWay(center);
    }

    private static void assertOpenEitherWay(UserCenterActivity center) {
        click(center, R.id.id_user_center_function_setting);
        assertEquals(FunctionSettingActivity.class.getName(), started(center).getComponent().getClassName());
        click(center, R.id.id_user_center_contact);
        assertEquals(ContactCustomerActivity.class.getName(), started(center).getComponent().getClassName());
        click(center, R.id.id_user_center_about_us);
        assertEquals(AboutUsActivity.class.getName(), started(center).getComponent().getClassName());
    }

    @Test
    public void signOutClearsSessionAndHidesButton() {
        signIn();
        UserCenterActivity center = open(UserCenterActivity.class);
        click(center, R.id.logout_btn);
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, center.findViewById(R.id.logout_btn).getVisibility());
        assertFalse(AppSetting.getInstance().isLogin());
        assertEquals("", AppSetting.getInstance().getToken());
    }

    @Test
    public void settingsSignOutHidesHomeUserPanel() throws Exception {
        signIn();
        final MainActivity main = open(MainActivity.class);
        waitFor("the user panel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(text(main, R.id.id_main_name));
            }
        });
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_main_user_info).getVisibility());

        FunctionSettingActivity settings = open(FunctionSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout_btn).getVisibility());
        click(settings, R.id.logout_btn);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.findViewById(R.id.logout_btn).getVisibility());
        assertFalse(AppSetting.getInstance().isLogin());
        assertEquals(View.GONE, main.findViewById(R.id.id_main_user_info).getVisibility());

        // signed out, the settings offer no sign-out
        settings = open(FunctionSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.logout_btn).getVisibility());
    }

    @Test
    public void contactDialsServiceLine() {
        ContactCustomerActivity contact = open(ContactCustomerActivity.class);
        click(contact, R.id.id_contact_customer_phone);
        Intent call = started(contact);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void aboutShowsVersionAndOpensDisclaimer() {
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("v1.0", text(about, R.id.vsersion));
        click(about, R.id.id_about_us_disclaimer);
        Intent page = started(about);
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("免责声明", page.getStringExtra("title"));
        assertEquals("http://admin.app.example/index.php?r=index/agreement", page.getStringExtra("linkItem"));
    }
}
