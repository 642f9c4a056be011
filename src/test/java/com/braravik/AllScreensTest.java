/*
 * Opens, one after another in a single signed-in test, every activity the app's manifest declares,
 * and checks that each neither finishes nor shows an empty content view. Screens that read extras
 * get them from a map keyed by simple class name. The map is built from the seeded user's stored
 * data and from hand-made beans shaped like what the callers pass; all other screens get an empty
 * intent. After each launch the main looper is idled twenty times with short sleeps, so the first
 * server answers arrive before the checks run.
 */
package com.braravik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.braravik.bean.AddressInfoBean;
import com.braravik.bean.BanlanceItem;
import com.braravik.bean.OrderInfoBean;
import com.braravik.bean.PhysicalTestResultBean;
import com.braravik.bean.SubmitOrderInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Every activity of the manifest opens, with the extras its callers pass, and stays up. */
public class AllScreensTest extends AppTestCase {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Requiring more than 50 entries stops a nearly empty package listing from letting the
        // loop pass while checking almost nothing.
        assertTrue(activities.length > 50);
        Map<String, Intent> intents = intents();
        for (ActivityInfo info : activities) {
            // forName and asSubclass make any manifest entry that is not an Activity fail the test
            // at once.
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = intents.get(cls.getSimpleName());
            // A class with no map entry gets a fresh Intent, and open only sets its component.
            Activity activity = open(cls, intent == null ? new Intent() : intent);
            // Twenty rounds of idle plus a 10 ms sleep, at least 200 ms in all, let requests sent
            // at launch be answered before the checks.
            for (int i = 0; i < 20; i++) { // the first answers of the server
                idle();
                Thread.sleep(10);
            }
            assertFalse(info.name + " closed", activity.isFinishing());
            // android.R.id.content is the frame that holds the activity's layout. A frame with no
            // children means no content view was set.
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            assertTrue(info.name + " shows nothing", content.getChildCount() > 0);
        }
    }

    /**
     * The extras use order 2 of the seeded user, the user's first stored address, a booking of
     * menu 1 and service 101 at price 158, a recharge item, one PhysicalTestResultBean and an
     * empty photo list.
     */
    private static Map<String, Intent> intents() {
        Map<String, Intent> intents = new HashMap<String, Intent>();
        OrderInfoBean order = order(2);
        AddressInfoBean address = JSON.parseObject(server.user(PHONE).getJSONArray("addresses").getJSONObject(0)
                .toJSONString(), AddressInfoBean.class);
        SubmitOrderInfoBean submit = new SubmitOrderInfoBean();
        submit.setMenuid("1");
        submit.setServices("101");
        submit.setServicenames("颈肩推拿 60分钟");
        submit.setPrice("158");
        // BanlanceItemChild is an inner class, so creating one needs an enclosing BanlanceItem
        // instance.
        BanlanceItem.BanlanceItemChild item = new BanlanceItem().new BanlanceItemChild();
        item.id = "1";
        item.money = "500";
        item.desc = "充500送50";
        ArrayList<PhysicalTestResultBean> results = new ArrayList<PhysicalTestResultBean>();
        // fastjson accepts the unquoted keys and single quotes in this literal.
        results.add(JSON.parseObject("{name:'平和质',img:''}", PhysicalTestResultBean.class));
        ArrayList<String> photos = new ArrayList<String>();

        intents.put("ServiceDetailActivity", new Intent().putExtra("service_id", "1"));
        intents.put("ServiceFamousDetailActivity", new Intent().putExtra("service_id", "23"));
        intents.put("ProjectMenuActivity", new Intent().putExtra("title", "基础诊疗").putExtra("otype", "0"));
        // The three booking screens take the same extras; the loop builds a separate Intent for
        // each name.
        for (String booking : new String[]{"NewSub_Message_Activity", "Sub_Message_Activity", "BookingInformationActivity"}) {
            intents.put(booking, new Intent().putExtra("menuid", "1").putExtra("serviceid", "1")
                    .putExtra("services", "101").putExtra("servicenames", "颈肩推拿 60分钟")
                    .putExtra("price", "158").putExtra("is_time", "1"));
        }
        intents.put("AppointDoctorActivity2", new Intent().putExtra("SubmitOrderInfoBean", submit)
                .putExtra("AddressInfoBean", address));
        intents.put("OrderPaymentActivity", new Intent().putExtra("SubmitOrderInfoBean", submit));
        intents.put("EditAddressActivity", new Intent().putExtra("AddressInfoBean", address));
        // The three order screens each get their own Intent carrying the same order bean.
        for (String orderScreen : new String[]{"OrderDetailsActivity", "CompletedOrderDetailsActivity", "CallTheEndActivity"}) {
            intents.put(orderScreen, new Intent().putExtra("OrderInfoBean", order));
        }
        intents.put("MedicalDetailsActivity", new Intent().putExtra("nid", "1"));
        // The page URL is built on the server's base URL, so StubServer serves the page.
        intents.put("MyWebViewActivity", new Intent().putExtra("title", "页面").putExtra("linkItem", server.baseUrl() + "page/spring"));
        intents.put("RechargeActivity", new Intent().putExtra("item", item));
        intents.put("CenterMineBalance", new Intent().putExtra("yue", "1276.00"));
        intents.put("SystemMessageDetailActivity", new Intent().putExtra("content", "系统消息"));
        intents.put("PhysicalReportActivity", new Intent().putExtra("result", results));
        // The extras mix types: a string list, plain strings, and zhuangtai as an int.
        intents.put("SubmitPaiFangActivity", new Intent().putStringArrayListExtra("list", photos)
                .putExtra("beizhu", "").putExtra("num", "3").putExtra("zhuangtai", 1).putExtra("sb", ""));
        return intents;
    }
}
