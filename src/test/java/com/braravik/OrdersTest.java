/*
 * Tests the order screens against the orders seeded on the server for PHONE. Cases are set up by
 * editing the live JSON returned by server.user, and finally blocks restore the edits so later
 * tests see the seed again. Every test signs in first. List screens page ten at a time, and each
 * pull-up is called directly on the activity as its OnRefreshListener2. The tests check that a
 * page that failed or was refused is asked for again rather than skipped. Detail screens take an
 * OrderInfoBean extra and load the order by its id. Their buttons start SMS, dialing, record and
 * comment screens, checked through the intents they start.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braravik.activity.CallTheEndActivity;
import com.braravik.activity.CompletedOrderActivity;
import com.braravik.activity.CompletedOrderDetailsActivity;
import com.braravik.activity.MedicalDetailsActivity;
import com.braravik.activity.MyCallActivity;
import com.braravik.activity.OrderDetailsActivity;
import com.braravik.activity.OrderMangerActivity;
import com.braravik.activity.UnpaidOrdersActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** All orders, order details by status, unpaid, completed, the current call. */
public class OrdersTest extends AppTestCase {

    /** seeded: unpaid, in progress, 3 completed; 8 more completed make a second page (10 a page) */
    @BeforeClass
    public static void moreCompletedOrders() {
        // Orders 0 and 1 are unpaid and in progress, and 2 to 4 are completed. Adding eight copies
        // of index 4 gives 13 orders in all: the all-orders list shows 10 and then 3 more, and the
        // completed list shows 10 and then 1.
        JSONArray orders = server.user(PHONE).getJSONArray("orders");
        for (int i = 0; i < 8; i++) {
            // Each copy gets its own order_id, "202300" to "202307", and index 4 is left
            // unchanged.
            orders.add(((JSONObject) orders.getJSONObject(4).clone()).fluentPut("order_id", "20230" + i));
        }
    }

    @Before
    public void setUp() {
        // Every order screen loads with the stored sign-in, so each test signs in before opening
        // one.
        signIn();
    }

    @Test
    public void allOrdersShowStatusPageAndOpenDetailsRecordAndComment() throws Exception {
        OrderMangerActivity activity = open(OrderMangerActivity.class);
        ListView list = listView(activity, R.id.id_order_manger_list);
        waitForRows(list, 10);
        // Positions start at 1 because position 0 is the list header, so position 1 is seeded
        // order 0.
        assertEquals("未支付", rowText(list, 1, R.id.status));
        assertEquals("进行中", rowText(list, 2, R.id.status));
        assertEquals("已完成", rowText(list, 3, R.id.status));
        assertEquals("￥238", rowText(list, 3, R.id.price));
        // The completed tip stays hidden on the unpaid row.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.completed_tips).getVisibility());

        // With the server stopped, the second page fails. A new server on the same port starts
        // from the seed again, so moreCompletedOrders must run again before the retry. The retry
        // then brings 3 rows (10 + 3 = 13). If the failed page had been skipped, the next request
        // would return nothing.
        server.stop(); // the network fails: the page is asked for again
        pullUp(activity, R.id.id_order_manger_list);
        waitForToast("加载失败");
        // Replacing the static field means later tests talk to the new server.
        server = StubServer.start(StubServer.PORT);
        moreCompletedOrders();
        pullUp(activity, R.id.id_order_manger_list);
        waitForRows(list, 13);
        // A third page has nothing, so a toast appears and the count stays at 13.
        pullUp(activity, R.id.id_order_manger_list);
        waitForToast("没有更多了");
        assertEquals(13, rows(list));

        // Position 2 is the header plus one, so this is the second data row, the in-progress
        // order.
        list.performItemClick(null, 1 + 1, 0);
        assertOrder("2024120004", started(activity), OrderDetailsActivity.class);
        // Position 3 holds a completed order. Its details, record and comment buttons each start a
        // screen for that same order.
        View row = row(list, 3);
        row.findViewById(R.id.more_btn).performClick();
        assertOrder("2024120003", started(activity), OrderDetailsActivity.class);
        row.findViewById(R.id.bingli_btn).performClick();
        Intent record = started(activity);
        assertOpens(MedicalDetailsActivity.class, record);
        assertEquals("2024120003", record.getStringExtra("oid"));
        row.findViewById(R.id.comment_btn).performClick();
        assertOrder("2024120003", started(activity), CallTheEndActivity.class);
    }

    @Test
    public void unpaidOrderDetailsCountDownThePayTime() throws Exception {
        final OrderDetailsActivity activity = details(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.doing).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.end).getVisibility());
        // The countdown shows minutes and seconds left to pay. The pattern accepts 24:xx or 25:xx,
        // and the actual text is given as the failure message.
        assertTrue(text(activity, R.id.time), text(activity, R.id.time).matches("2[45]:\\d\\d"));
        assertEquals("已支付158", text(activity, R.id.id_complete_order_details_havepay));
    }

    @Test
    public void orderInProgressTextsAndCallsTheDoctorAndTheServiceLine() throws Exception {
        // For an in-progress order both bottom buttons contact the doctor: the left one sends an
        // SMS, the right one dials.
        OrderDetailsActivity activity = details(1);
        assertEquals("联系医生", text(activity, R.id.bottom1));
        assertEquals("联系医生", text(activity, R.id.bottom2));
        click(activity, R.id.bottom_ll1);
        Intent sms = started(activity);
        assertEquals("android.intent.action.SENDTO", sms.getAction());
        assertEquals("smsto:13900000001", sms.getDataString());
        assertEquals("看中医", sms.getStringExtra("sms_body"));
        click(activity, R.id.bottom_ll2);
        assertEquals("tel:13900000001", started(activity).getDataString());
        // The service line uses ACTION_CALL, which places the call rather than opening the dialer.
        click(activity, R.id.kefu);
        Intent call = started(activity);
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void completedOrderDetailsOpenTheRecordAndTheComment() throws Exception {
        OrderDetailsActivity activity = details(2);
        assertEquals("查看病例", text(activity, R.id.bottom1));
        assertEquals("评价", text(activity, R.id.bottom2));
        // On a completed order the service button starts nothing.
        click(activity, R.id.kefu);
        assertNull(started(activity));
        click(activity, R.id.bottom_ll1);
        Intent record = started(activity);
        assertOpens(MedicalDetailsActivity.class, record);
        assertEquals("2024120003", record.getStringExtra("oid"));
        click(activity, R.id.bottom_ll2);
        assertOrder("2024120003", started(activity), CallTheEndActivity.class);
    }

    @Test
    public void detailsOfAnUnknownOrderSayItDoesNotExistAndDoNothing() throws Exception {
        // A bean whose id the server does not know, so no order loads and the bottom button starts
        // nothing.
        OrderInfoBean bean = new OrderInfoBean();
        bean.setOrder_id("1");
        OrderDetailsActivity activity = open(OrderDetailsActivity.class, new Intent().putExtra("OrderInfoBean", bean));
        waitForToast("订单不存在");
        click(activity, R.id.bottom_ll1);
        assertNull(started(activity));
    }

    @Test
    public void unpaidOrdersListTheUnpaidOrder() throws Exception {
        JSONObject unpaid = server.user(PHONE).getJSONArray("orders").getJSONObject(0);
        unpaid.put("status", "1"); // paid meanwhile: the tip shows until a refresh brings an unpaid order
        UnpaidOrdersActivity activity;
        // The try/finally puts status "0" back even if the wait fails, so the refresh below and
        // later tests find the unpaid order again.
        try {
            activity = open(UnpaidOrdersActivity.class);
            waitForVisible(activity, R.id.order_tip);
        } finally {
            unpaid.put("status", "0");
        }
        // Pull-down with a null view reloads from the first page, which now includes the order,
        // unpaid again.
        activity.onPullDownToRefresh(null);
        ListView list = listView(activity, R.id.listview);
        waitForRows(list, 1);
        assertEquals("李秀英", rowText(list, 1, R.id.id_complete_order_list_item_doctor_name));
        assertEquals("推拿(颈肩推拿 60分钟)", rowText(list, 1, R.id.id_complete_order_list_item_doctor_skill));
        assertEquals(View.GONE, activity.findViewById(R.id.order_tip).getVisibility());
        // Clears the toasts recorded so far, so the wait below can only match the one from this
        // pull-up.
        ShadowToast.reset();
        pullUp(activity, R.id.listview);
        waitForToast("没有更多了");
        // An empty next page leaves the tip hidden, because the list still has a row.
        assertEquals(View.GONE, activity.findViewById(R.id.order_tip).getVisibility());
        assertEquals(1, rows(list));
    }

    @Test
    public void completedOrdersPageAndOpenTheirDetailsAndRecord() throws Exception {
        CompletedOrderActivity activity = open(CompletedOrderActivity.class);
        ListView list = listView(activity, R.id.id_complete_order_list);
        waitForRows(list, 10);
        assertEquals("王建国", rowText(list, 1, R.id.id_complete_order_list_item_doctor_name));
        // Signed out, the server refuses the second page. After signing in, the same page is asked
        // for again and adds one row (10 + 1 = 11).
        signOut(); // a refused page is asked for again
        pullUp(activity, R.id.id_complete_order_list);
        waitForToast("请先登录");
        signIn();
        pullUp(activity, R.id.id_complete_order_list);
        waitForRows(list, 11);

        // The second data row after the header, which holds completed order "2024110002".
        list.performItemClick(null, 1 + 1, 0);
        Intent intent = started(activity);
        assertOrder("2024110002", intent, CompletedOrderDetailsActivity.class);
        CompletedOrderDetailsActivity details = open(CompletedOrderDetailsActivity.class, intent);
        assertEquals("张明华", text(details, R.id.id_complete_order_details_doctor));
        assertEquals("2024-11-20 16:00-18:00", text(details, R.id.id_complete_order_details_time));
        assertEquals("朝阳区国贸建国门外大街1号", text(details, R.id.id_complete_order_details_address));
        assertEquals("98", text(details, R.id.id_complete_order_details_havepay));
        click(details, R.id.confirm);
        Intent record = started(details);
        assertOpens(MedicalDetailsActivity.class, record);
        assertEquals("2024110002", record.getStringExtra("oid"));

        // Opened without an OrderInfoBean, the details screen finishes at once.
        assertTrue(open(CompletedOrderDetailsActivity.class).isFinishing());
    }

    @Test
    public void myCallShowsTheOrderInProgressOrSaysThereIsNone() throws Exception {
        MyCallActivity activity = open(MyCallActivity.class);
        waitForVisible(activity, R.id.content_layoyut);
        assertEquals("王建国医生已接单，将按预约时间上门为您服务", text(activity, R.id.id_my_call_tag2));
        assertEquals(server.user(PHONE).getJSONArray("orders").getJSONObject(1).getString("sub_date") + " 10:00-12:00",
                text(activity, R.id.id_my_call_tag3));

        JSONObject order = server.user(PHONE).getJSONArray("orders").getJSONObject(1);
        // Changing status away from "2" leaves no order in progress, so the screen hides its
        // content and shows a toast. The finally block restores "2".
        order.put("status", "3");
        try {
            activity = open(MyCallActivity.class);
            waitForToast("暂无进行中订单");
            assertEquals(View.GONE, activity.findViewById(R.id.content_layoyut).getVisibility());
        } finally {
            order.put("status", "2");
        }
    }

    /**
     * Opens the details screen for the seeded order at index, using order() from the base class.
     * Loading is asynchronous, so it waits until the title starts with the user's name, which
     * shows the reply has been applied.
     */
    private static OrderDetailsActivity details(int index) throws Exception {
        final OrderDetailsActivity activity = open(OrderDetailsActivity.class, new Intent().putExtra("OrderInfoBean", order(index)));
        waitFor("the order details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.title_tv).startsWith("张三");
            }
        });
        return activity;
    }

    /**
     * Raw types make the call unchecked. The activity must implement OnRefreshListener2 and the
     * view must be a PullToRefreshBase, or the casts throw.
     */
    @SuppressWarnings("unchecked")
    private static void pullUp(Activity activity, int id) {
        ((PullToRefreshBase.OnRefreshListener2) activity).onPullUpToRefresh((PullToRefreshBase) activity.findViewById(id));
    }

    /**
     * Checks both the target screen and the order_id in the OrderInfoBean extra, so a button that
     * opens the right screen with the wrong order still fails.
     */
    private static void assertOrder(String orderId, Intent intent, Class<?> screen) {
        assertOpens(screen, intent);
        assertEquals(orderId, ((OrderInfoBean) intent.getSerializableExtra("OrderInfoBean")).getOrder_id());
    }
}
