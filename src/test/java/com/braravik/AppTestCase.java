package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.braravik.activity.AddressMangerActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: the stand-in server on the port of server_url, with fresh state for each
 * test class, and the helpers that drive the app's real activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    /** the seeded user */
    public static final String PHONE = "13800000000";

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** answers to requests still on their way reach the test that sent them, not the next one */
    @After
    public void finishRequests() throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("com.braravik.network.APIClient")) {
                    thread.join(10000);
                    break;
                }
            }
        }
        idle();
    }

    /** signs in as the seeded user, leaving "config" as LoginActivity does */
    protected static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("token", server.user(PHONE).getString("token"))
                .putString("mobile", PHONE)
                .putString("userid", server.user(PHONE).getString("userid"))
                .putBoolean("flag", true).commit();
    }

    /** the session runs out: the server refuses the stored token */
    protected static void signOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .remove("token").commit();
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main looper until the condition holds (answers of the server arrive there) */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** the next activity the given one started, or null */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** the text of the latest toast */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the intent starts that activity */
    protected static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** types the text into the view */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** waits until the view shows the text */
    protected static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    /** waits until the view is visible */
    protected static void waitForVisible(final Activity activity, final int id) throws Exception {
        waitFor("the view to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** waits until the activity finishes */
    protected static void waitForFinish(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** the ListView inside the PullToRefreshListView of that id */
    protected static ListView listView(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** the data rows of the list, besides headers and footers */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** waits until the list shows exactly count data rows */
    protected static void waitForRows(final ListView list, final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && rows(list) == count;
            }
        });
    }

    /** a new view of the row at position (headers included) */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** the text of view id in the row at position */
    protected static String rowText(AdapterView<?> list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** today plus n days, as the server writes them */
    protected static String day(int n) {
        return LocalDate.now().plusDays(n).toString();
    }

    /** the seeded user's order at index, as the app's bean */
    protected static OrderInfoBean order(int index) {
        return JSON.parseObject(server.user(PHONE).getJSONArray("orders").getJSONObject(index).toJSONString(),
                OrderInfoBean.class);
    }

    /** a booking of 颈肩推拿 as ServiceDetailActivity passes it */
    protected static Intent newSub() {
        return new Intent().putExtra("menuid", "1").putExtra("services", "101")
                .putExtra("servicenames", "推拿(颈肩推拿 60分钟)").putExtra("price", "158").putExtra("is_time", "2");
    }

    /** taps row, then the address at index in AddressMangerActivity */
    protected static void pickAddress(Activity caller, int row, int index) throws Exception {
        click(caller, row);
        Intent request = started(caller);
        assertTrue(request.getBooleanExtra("is_select", false));
        AddressMangerActivity picker = open(AddressMangerActivity.class, request);
        ListView list = listView(picker, R.id.id_address_manger_list);
        waitForRows(list, server.user(PHONE).getJSONArray("addresses").size());
        list.performItemClick(null, index + 1, 0);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }
}
