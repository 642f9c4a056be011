/*
 * Exercises MainActivity as the home screen. The tests cover the signed-in panel and carousel, a
 * token the server rejects, the update dialog, signing out from the user center, the service grid,
 * the bottom bar signed out and in, and JPush extras. assertStarted takes the next intent an
 * activity started, checks its target and asserts that nothing else was started, so each action is
 * shown to open exactly one screen. push opens a fresh MainActivity with a JPush extra string and
 * returns that single intent.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.braravik.activity.CouponsListActivity;
import com.braravik.activity.LoginActivity;
import com.braravik.activity.MainActivity;
import com.braravik.activity.MedicalDetailsActivity;
import com.braravik.activity.MyCallActivity;
import com.braravik.activity.MyRecordsActivity;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.activity.PhysicalTestActivity;
import com.braravik.activity.ServiceDetailActivity;
import com.braravik.activity.ServiceFamousDetailActivity;
import com.braravik.activity.SystemMessageDetailActivity;
import com.braravik.activity.UnpaidOrdersActivity;
import com.braravik.activity.UserCenterActivity;
import com.braravik.activity.paifang.PaiFangActivity;
import com.braravik.dialog.UpdateDialog;
import com.braravik.kzhongyiclient.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen (MainActivity): user panel, carousel, update dialog, sign-out, grid, bottom bar, push extras. */
public class HomeTest extends AppTestCase {

    @Test
    public void signedInShowsUserPanelAndCarousel() throws Exception {
        signIn();
        final MainActivity main = open(MainActivity.class);
        waitForVisible(main, R.id.id_main_user_info);
        assertEquals("张三", text(main, R.id.id_main_name));
        assertEquals("先生", text(main, R.id.id_main_user_sex));
        // The score 75 and the two types come from the user's seeded data on the server.
        assertEquals("75", text(main, R.id.zhishu_tv));
        assertEquals("您的体质：气虚质、阳虚质", text(main, R.id.zhishu_tv2));

        final ViewPager carousel = (ViewPager) ((ViewGroup) main.findViewById(R.id.id_main_img_scollview)).getChildAt(0);
        waitFor("the carousel", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter and at least one page are needed before the first page can be
                // clicked.
                return carousel.getAdapter() != null && carousel.getChildCount() > 0;
            }
        });
        assertEquals(3, carousel.getAdapter().getCount());
        carousel.getChildAt(0).performClick();
        // A carousel page opens its link built on the server's base URL.
        assertEquals(server.baseUrl() + "page/welcome", started(main).getStringExtra("linkItem"));

        // the panel follows getUserInfo again after a constitution test: 女士, then unknown
        server.user(PHONE).put("gender", 2);
        // The broadcast makes the screen fetch the user info again, so each gender change shows: 2
        // gives 女士 and 0 gives 先生/女士.
        main.sendBroadcast(new Intent("ACTION_UPDATE_USER_PHY_TEST"));
        waitForText(main, R.id.id_main_user_sex, "女士");
        server.user(PHONE).put("gender", 0);
        main.sendBroadcast(new Intent("ACTION_UPDATE_USER_PHY_TEST"));
        waitForText(main, R.id.id_main_user_sex, "先生/女士");
    }

    @Test
    public void unknownTokenShowsFailureAndNoPanel() throws Exception {
        signIn();
        // commit() writes the unknown token before the screen opens, so its user-info request
        // fails and the panel stays hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("token", "nobody").commit();
        MainActivity main = open(MainActivity.class);
        waitForToast("获取信息失败");
        assertEquals(View.GONE, main.findViewById(R.id.id_main_user_info).getVisibility());
    }

    @Test
    public void olderVersionGetsUpdateDialog() throws Exception {
        // Signed out, the screen still checks the version and shows the dialog for 1.1.
        MainActivity main = open(MainActivity.class);
        waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1", ((TextView) dialog.findViewById(R.id.id_update_dialog_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_update_dialog_left).getVisibility());
        // The right button closes the dialog and opens the download page with ACTION_VIEW.
        dialog.findViewById(R.id.id_update_dialog_right).performClick();
        assertFalse(dialog.isShowing());
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(server.baseUrl() + "page/download"), view.getData());
    }

    @Test
    public void signOutHidesThePanel() throws Exception {
        signIn();
        MainActivity main = open(MainActivity.class);
        waitForVisible(main, R.id.id_main_user_info);
        click(main, R.id.id_main_bottom3);
        UserCenterActivity center = open(UserCenterActivity.class, started(main));
        click(center, R.id.logout_btn);
        // Logging out from the user center hides the panel on the home screen that is already
        // open.
        assertEquals(View.GONE, main.findViewById(R.id.id_main_user_info).getVisibility());
        click(main, R.id.id_main_bottom1);
        // Once signed out, the constitution button leads to login again.
        assertStarted(main, LoginActivity.class);
    }

    @Test
    public void gridOpensServices() {
        MainActivity main = open(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.id_main_gridview);
        grid.performItemClick(null, 0, 0);
        // Grid 0 opens service 1 and grid 8 opens the famous hall as service 23.
        assertEquals("1", assertStarted(main, ServiceDetailActivity.class).getStringExtra("service_id"));
        grid.performItemClick(null, 8, 8);
        assertEquals("23", assertStarted(main, ServiceFamousDetailActivity.class).getStringExtra("service_id"));
    }

    @Test
    public void bottomBarSignedOutAndIn() {
        MainActivity main = open(MainActivity.class);
        // While signed out, each of these four buttons leads to login, while bottom3 and bottom4
        // open their screens anyway.
        for (int id : new int[]{R.id.id_main_bottom1, R.id.id_main_bottom2, R.id.wenzhen, R.id.zhuyao}) {
            click(main, id);
            assertStarted(main, LoginActivity.class);
        }
        click(main, R.id.id_main_bottom3);
        assertStarted(main, UserCenterActivity.class);
        click(main, R.id.id_main_bottom4);
        assertEquals("工坊", assertStarted(main, MyWebViewActivity.class).getStringExtra("title"));

        signIn();
        click(main, R.id.id_main_bottom1);
        assertStarted(main, PhysicalTestActivity.class);
        click(main, R.id.id_main_bottom2);
        assertStarted(main, MyRecordsActivity.class);
        click(main, R.id.wenzhen);
        String consultation = assertStarted(main, MyWebViewActivity.class).getStringExtra("linkItem");
        // The consultation link is YAO_PU_URL followed by the user's id from the server.
        assertEquals(MainActivity.YAO_PU_URL + server.user(PHONE).getString("userid"), consultation);
        assertTrue(consultation, consultation.startsWith("https://")); // it carries the user id
        click(main, R.id.zhuyao);
        assertStarted(main, PaiFangActivity.class);
    }

    @Test
    public void pushExtrasOpenTheirScreens() {
        // Type 1 opens the system message with its content; type 2 picks the screen by action: 1 a
        // web link, 2 coupons, 3, 4 and 6 calls, 5 medical details with contentid as nid, and 7
        // unpaid orders.
        assertEquals("停机维护", push("{type:1,content:'停机维护'}", SystemMessageDetailActivity.class).getStringExtra("content"));
        assertEquals("http://x/y", push("{type:2,action:1,href:'http://x/y'}", MyWebViewActivity.class).getStringExtra("linkItem"));
        push("{type:2,action:2}", CouponsListActivity.class);
        for (int action : new int[]{3, 4, 6}) {
            push("{type:2,action:" + action + "}", MyCallActivity.class);
        }
        assertEquals("1", push("{type:2,action:5,contentid:'1'}", MedicalDetailsActivity.class).getStringExtra("nid"));
        push("{type:2,action:7}", UnpaidOrdersActivity.class);
    }

    private static Intent push(String extra, Class<?> expected) {
        return assertStarted(open(MainActivity.class, new Intent().putExtra(JPushInterface.EXTRA_EXTRA, extra)), expected);
    }

    private static Intent assertStarted(Activity activity, Class<?> expected) {
        Intent intent = started(activity);
        assertOpens(expected, intent);
        // A second started() returning null shows that only one activity was started.
        assertNull(started(activity));
        return intent;
    }
}
