/*
 * Tests the booking path: the doctor browser with four sorted tabs in a ViewPager, a failed page
 * being asked for again, and a full order from the booking form through doctor and coupon choice
 * to payment. Screens are chained by opening each next screen with the intent the previous one
 * started. Coupon picks return through receiveResult. After payment, the test checks the server's
 * JSON for PHONE: the new order at index 0, and the coupon marked used.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.braravik.activity.AppointDoctorActivity;
import com.braravik.activity.AppointDoctorActivity2;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.activity.NewSub_Message_Activity;
import com.braravik.activity.OrderPaymentActivity;
import com.braravik.activity.SelectCouponsActivity;
import com.braravik.bean.AddressInfoBean;
import com.braravik.bean.DoctorBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** Choosing a doctor, browsing doctors, paying for the order. */
public class PaymentTest extends AppTestCase {

    @Test
    public void browsingDoctorsInFourTabs() throws Exception {
        AppointDoctorActivity doctors = open(AppointDoctorActivity.class);
        int[] tabs = {R.id.tab_ll1, R.id.tab_ll2, R.id.tab_ll3, R.id.tab_ll4};
        // 综合, 好评 (most praise first), 接单量 (most orders first), 名医 (famous only)
        String[] firstTwo = {"王建国 李秀英 ", "刘志强 周敏 ", "王建国 杨光 ", "王建国 刘志强 "};
        // Each tab's list lives in its own fragment. The first three tabs fill a page of 10, and
        // the famous-only tab has 3 doctors.
        for (int i = 0; i < 4; i++) {
            click(doctors, tabs[i]);
            ListView list = doctorList(doctors, i);
            waitForRows(list, i < 3 ? 10 : 3);
            assertEquals(firstTwo[i], names(list, 2));
        }
        ListView famous = doctorList(doctors, 3);
        assertEquals(3, rows(famous));
        // Position 3 is the last famous doctor after the header. Tapping it opens the doctor's
        // page at doctor/9.
        famous.performItemClick(null, 3, 0);
        Intent intent = started(doctors);
        assertOpens(MyWebViewActivity.class, intent);
        assertEquals(server.baseUrl() + "doctor/9", intent.getStringExtra("linkItem"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        AppointDoctorActivity doctors = open(AppointDoctorActivity.class);
        ListView list = doctorList(doctors, 0);
        waitForRows(list, 10);
        // The first tab's fragment is itself the refresh listener, so pull-up is called on it
        // directly with a null view.
        PullToRefreshBase.OnRefreshListener2<?> tab = (PullToRefreshBase.OnRefreshListener2<?>)
                ((FragmentPagerAdapter) ((ViewPager) doctors.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        server.stop(); // the network fails on a pull-up
        tab.onPullUpToRefresh(null);
        waitForToast("加载失败");
        server = StubServer.start(StubServer.PORT);
        tab.onPullUpToRefresh(null);
        // The retry adds the 2 remaining doctors (10 + 2 = 12), so the failed page was asked for
        // again rather than skipped.
        waitForRows(list, 12);
    }

    @Test
    public void choosingADoctorAndPayingWithACouponLeavesTheOrderUnpaid() throws Exception {
        signIn();
        NewSub_Message_Activity form = open(NewSub_Message_Activity.class, newSub());
        // The form chooses today's first time slot by default; the test waits for it because it
        // fills in asynchronously.
        waitForText(form, R.id.time_tv2, day(0) + " 08:00-10:00");
        pickAddress(form, R.id.title_ll, 0);
        click(form, R.id.service_doctor);
        AppointDoctorActivity2 doctors = open(AppointDoctorActivity2.class, started(form));
        ListView list = doctorList(doctors, 0);
        // Only 8 doctors offer this service, so one page holds them all.
        waitForRows(list, 8);
        // only the doctors who offer 推拿
        assertEquals("王建国 李秀英 刘志强 ", names(list, 3));
        click(doctors, R.id.confirm);
        assertEquals("请选择一个医生", toast());
        // Tapping position 2 twice unchecks it again. After a third tap, the tap on position 1
        // makes that doctor the choice, as the docid "1" passed on confirm shows.
        list.performItemClick(null, 2, 0);
        assertTrue(checkbox(list, 2).isChecked());
        list.performItemClick(null, 2, 0);
        assertFalse(checkbox(list, 2).isChecked());
        list.performItemClick(null, 2, 0);
        list.performItemClick(null, 1, 0);
        // Tapping the head opens the doctor's page instead of selecting the row.
        row(list, 1).findViewById(R.id.head).performClick();
        Intent intent = started(doctors);
        assertOpens(MyWebViewActivity.class, intent);
        assertEquals(server.baseUrl() + "doctor/1 医生详情", intent.getStringExtra("linkItem") + " "
                + intent.getStringExtra("title"));
        click(doctors, R.id.confirm);
        intent = started(doctors);
        assertOpens(OrderPaymentActivity.class, intent);
        assertEquals("1 张三", ((DoctorBean) intent.getSerializableExtra("DoctorBean")).getDocid() + " "
                + ((AddressInfoBean) intent.getSerializableExtra("AddressInfoBean")).getName());

        OrderPaymentActivity pay = open(OrderPaymentActivity.class, intent);
        assertEquals("推拿(颈肩推拿 60分钟) 王建国 " + day(0) + " 08:00-10:00 张三 13800000000 ￥158",
                text(pay, R.id.id_order_payment_services) + " " + text(pay, R.id.id_order_payment_doctor) + " "
                + text(pay, R.id.id_order_payment_time) + " " + text(pay, R.id.id_order_payment_contact) + " "
                + text(pay, R.id.id_order_payment_price));
        assertEquals("￥158.00", text(pay, R.id.id_order_payment_amount));

        // Coupon 1 takes 20 off 158, giving 138. Tapping coupon 2 twice leaves no coupon and the
        // full 158. Coupon 2 alone takes 50 off, giving 108.
        chooseCoupon(pay, 1);
        assertEquals("优惠券 -￥20 ￥138.00", coupon(pay));
        chooseCoupon(pay, 2, 2);
        assertEquals("选择优惠券 ￥158.00", coupon(pay));
        chooseCoupon(pay, 2);
        assertEquals("优惠券 -￥50 ￥108.00", coupon(pay));

        // used up meanwhile: the server refuses it, the screen stays
        JSONObject coupon = server.user(PHONE).getJSONArray("coupons").getJSONObject(1);
        coupon.put("isuse", "1");
        click(pay, R.id.id_order_payment_pay);
        waitForToast("优惠券不可用");
        // The refused payment leaves both the payment screen and the booking form open.
        assertFalse(pay.isFinishing() || form.isFinishing());

        coupon.put("isuse", "0");
        click(pay, R.id.id_order_payment_pay);
        // Paying finishes the payment screen, the form and the doctor chooser together.
        waitForFinish(pay);
        assertEquals("下单成功", toast());
        assertTrue(form.isFinishing() && doctors.isFinishing());
        JSONObject order = server.user(PHONE).getJSONArray("orders").getJSONObject(0);
        // The new order is stored first with status "0", the service code "101", doctor 1 and
        // amount 108 (158 - 50). The coupon is now marked used.
        assertEquals("0 101 1 108 " + day(0), order.getString("status") + " " + order.getString("services") + " "
                + order.getString("doctor_id") + " " + order.getString("amount") + " " + order.getString("sub_date"));
        assertEquals("1", coupon.getString("isuse"));
    }

    private static ListView doctorList(Activity doctors, int tab) {
        ViewPager pager = (ViewPager) doctors.findViewById(R.id.viewpager);
        // getItem gives the fragment for the tab, and its view holds that tab's pull-to-refresh
        // list.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.id_doctor_list)).getRefreshableView();
    }

    private static String names(ListView list, int count) {
        String names = "";
        // Starts at position 1 to skip the header and adds a space after each name, which is why
        // the expected strings end in a space.
        for (int i = 1; i <= count; i++) {
            names += rowText(list, i, R.id.name) + " ";
        }
        return names;
    }

    private static CheckBox checkbox(ListView list, int position) {
        return (CheckBox) row(list, position).findViewById(R.id.checkbox);
    }

    private static String coupon(Activity pay) {
        return text(pay, R.id.id_order_payment_coupon) + " " + text(pay, R.id.id_order_payment_amount);
    }

    /** taps those coupons in SelectCouponsActivity, confirms */
    private static void chooseCoupon(Activity pay, int... taps) throws Exception {
        click(pay, R.id.id_order_payment_coupon);
        Intent request = started(pay);
        // The coupon picker receives the order's service code "101", which the coupon list is
        // fetched for.
        assertEquals("101", request.getStringExtra("services"));
        SelectCouponsActivity coupons = open(SelectCouponsActivity.class, request);
        ListView list = listView(coupons, R.id.listview);
        waitForRows(list, 3);
        for (int tap : taps) {
            list.performItemClick(null, tap, 0);
        }
        click(coupons, R.id.ok);
        // Hands the picker's own result code and intent to the payment screen as the answer to
        // this request. idle then lets the screen update its totals.
        shadowOf(pay).receiveResult(request, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        idle();
    }
}
