/*
 * Checks UserCenterActivity's entries signed in and signed out, and the sign-out paths in the user
 * centre and in FunctionSettingActivity. It also checks ContactCustomerActivity's dial intent and
 * AboutUsActivity. PERSONAL and SCREENS are parallel arrays paired by index. assertOpenEitherWay
 * checks the three entries whose target does not depend on the session. Sign-in state is set at
 * the start of each test that needs it.
 */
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
import com.braravik.activity.ui.ItemView;
import com.braravik.kzhongyiclient.R;
import com.braravik.utils.AppSetting;

import org.junit.Test;

/** The user centre, settings, contact and about. */
public class UserCenterTest extends AppTestCase {

    /** each personal entry of the user centre and the screen it opens when signed in */
    private static final int[] PERSONAL = {R.id.id_user_center_mine_money, R.id.id_user_center_customer,
            R.id.id_user_center_order, R.id.id_user_center_liaocheng, R.id.id_user_center_bingli,
            R.id.id_user_center_basic_information, R.id.id_user_center_address_manger, R.id.id_user_center_coupons};
    /**
     * SCREENS[i] is the screen PERSONAL[i] opens when signed in. The arrays must keep the same
     * length and order, since the loop indexes SCREENS with PERSONAL's index.
     */
    private static final Class<?>[] SCREENS = {CenterMineBalance.class, ConsumerRecardActivity.class,
            OrderMangerActivity.class, TreateMangerActivity.class, MyRecordsActivity.class, UserInfoActivity.class,
            AddressMangerActivity.class, CouponsListActivity.class};

    @Test
    public void signedInShowsBalanceAndOpensEachEntry() throws Exception {
        signIn();
        UserCenterActivity center = open(UserCenterActivity.class);
        // The balance comes from the server after the screen opens, so the test waits for the
        // formatted amount.
        waitForText(center, R.id.id_user_money_num, "1276.00元");
        assertEquals(View.VISIBLE, center.findViewById(R.id.logout_btn).getVisibility());
        // Each click's started intent is read before the next click, so every entry is matched to
        // its own screen.
        for (int i = 0; i < PERSONAL.length; i++) {
            click(center, PERSONAL[i]);
            assertOpens(SCREENS[i], started(center));
        }
        assertOpenEitherWay(center);
    }

    @Test
    public void anEntrysNumberShowsBesideItsArrow() {
        // The centre is opened signed out. Only the layout of one ItemView matters here.
        ItemView customer = (ItemView) open(UserCenterActivity.class).findViewById(R.id.id_user_center_customer);
        customer.setNumIsVisible(true);
        customer.setNum(3);
        // Exact 720×96 specs followed by layout give the children real positions. In this
        // ItemView, child 1 is the arrow and child 2 is the number.
        customer.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        customer.layout(0, 0, 720, 96);
        View arrow = customer.getChildAt(1);
        View number = customer.getChildAt(2);
        // The number's right edge must sit 5 px left of the arrow's left edge.
        assertEquals(arrow.getLeft() - 5, number.getRight());
    }

    @Test
    public void signedOutEntriesOpenLogin() {
        // Signed out, the sign-out button is gone and every personal entry opens LoginActivity
        // instead of its screen.
        UserCenterActivity center = open(UserCenterActivity.class);
        assertEquals(View.GONE, center.findViewById(R.id.logout_btn).getVisibility());
        for (int id : PERSONAL) {
            click(center, id);
            assertOpens(LoginActivity.class, started(center));
        }
        assertOpenEitherWay(center);
    }

    /**
     * Settings, contact and about open their own screens whether or not a session exists.
     */
    private static void assertOpenEitherWay(UserCenterActivity center) {
        click(center, R.id.id_user_center_function_setting);
        assertOpens(FunctionSettingActivity.class, started(center));
        click(center, R.id.id_user_center_contact);
        assertOpens(ContactCustomerActivity.class, started(center));
        click(center, R.id.id_user_center_about_us);
        assertOpens(AboutUsActivity.class, started(center));
    }

    @Test
    public void signOutClearsSessionAndHidesButton() {
        signIn();
        UserCenterActivity center = open(UserCenterActivity.class);
        // Signing out from the centre toasts, hides the button, clears the login flag and leaves
        // the token as an empty string.
        click(center, R.id.logout_btn);
        assertEquals("退出登录成功", toast());
        assertEquals(View.GONE, center.findViewById(R.id.logout_btn).getVisibility());
        assertFalse(AppSetting.getInstance().isLogin());
        assertEquals("", AppSetting.getInstance().getToken());
    }

    @Test
    public void settingsSignOutHidesHomeUserPanel() throws Exception {
        // MainActivity is opened and left open, so the test can see the settings sign-out reach a
        // screen that already exists.
        signIn();
        MainActivity main = open(MainActivity.class);
        waitForText(main, R.id.id_main_name, "张三");
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_main_user_info).getVisibility());

        FunctionSettingActivity settings = open(FunctionSettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout_btn).getVisibility());
        click(settings, R.id.logout_btn);
        assertEquals("退出成功", toast());
        assertEquals(View.GONE, settings.findViewById(R.id.logout_btn).getVisibility());
        assertFalse(AppSetting.getInstance().isLogin());
        // The main screen's user panel is hidden without reopening the main screen.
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
        // The contact entry places a direct ACTION_CALL to the service number as a tel: URI.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void aboutShowsVersionAndOpensDisclaimer() {
        AboutUsActivity about = open(AboutUsActivity.class);
        // The version text is shown as "v1.0".
        assertEquals("v1.0", text(about, R.id.vsersion));
        click(about, R.id.id_about_us_disclaimer);
        Intent page = started(about);
        assertOpens(MyWebViewActivity.class, page);
        assertEquals("免责声明", page.getStringExtra("title"));
        // The disclaimer opens in MyWebViewActivity with this title and this agreement link.
        assertEquals("http://admin.app.example/index.php?r=index/agreement", page.getStringExtra("linkItem"));
    }
}
