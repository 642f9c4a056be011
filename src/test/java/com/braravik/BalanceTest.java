/*
 * Drives the balance screens against the test server and checks both the UI and the server's
 * records. The first test runs the flow from the user center to the balance screen, its recharge
 * options and the recharge form. Paying there creates a pending order on the server while the
 * balance stays at 1276. Signing out then makes the same pay button fail with a toast. The second
 * test reads the consumption records under each tab through money(), which finds the tab's
 * fragment by tag and joins the amounts its list holds.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.braravik.activity.CenterMineBalance;
import com.braravik.activity.ConsumerRecardActivity;
import com.braravik.activity.RechargeActivity;
import com.braravik.activity.UserCenterActivity;
import com.braravik.bean.BanlanceItem;
import com.braravik.bean.ConsumerBean;
import com.braravik.kzhongyiclient.R;
import com.braravik.tablayout.CommonTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The balance, a recharge through the WeChat stand-in, and the records. */
public class BalanceTest extends AppTestCase {

    @Test
    public void rechargeOptionAsksForOrderAndBalanceStays() throws Exception {
        signIn();
        UserCenterActivity center = open(UserCenterActivity.class);
        // The balance reaches the user center only after the server answers, so the test polls for
        // the text before clicking through.
        waitForText(center, R.id.id_user_money_num, "1276.00元");
        click(center, R.id.id_user_center_mine_money);
        // started(center) is the intent the click produced, so the balance screen opens with the
        // same extras the app passed.
        CenterMineBalance balance = open(CenterMineBalance.class, started(center));
        assertEquals("余额:1276.00元", text(balance, R.id.yue));
        final ListView options = (ListView) balance.findViewById(R.id.id_balance_record_lv);
        // The options adapter is set only once the recharge options load; reading getCount()
        // before that would hit a null adapter.
        waitFor("the recharge options", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return options.getAdapter() != null;
            }
        });
        assertEquals(3, options.getAdapter().getCount());
        // Position 1 is the second of the three options, and its money "1000" is what the recharge
        // form must show later.
        assertEquals("1000", ((BanlanceItem.BanlanceItemChild) options.getAdapter().getItem(1)).money);
        click(balance, R.id.id_blance_record_bt);
        assertOpens(ConsumerRecardActivity.class, started(balance));

        // The recharge starts from the button inside the row, not from a click on the row itself.
        row(options, 1).findViewById(R.id.id_balance_item_bt).performClick();
        Intent option = started(balance);
        assertOpens(RechargeActivity.class, option);
        RechargeActivity recharge = open(RechargeActivity.class, option);
        assertEquals("1000", text(recharge, R.id.id_blance_recharge_money));
        assertEquals("充1000元送100元", text(recharge, R.id.id_balance_recharge_des));

        click(recharge, R.id.id_pay_button);
        // The loading dialog is captured right after the pay click so the wait below can check
        // that this same dialog has closed.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the order handed to WeChat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the order has reached the server, and the dismissed
                // dialog shows the client has handled the reply.
                return !server.user(PHONE).getJSONArray("recharges").isEmpty() && !loading.isShowing();
            }
        });
        JSONObject order = server.user(PHONE).getJSONArray("recharges").getJSONObject(0);
        assertEquals("2", order.getString("kid"));
        assertEquals("pending", order.getString("status"));
        // The first WXAPI log entry must contain the order's prepayid, which shows the server's
        // prepay id reached the payment call.
        assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains(order.getString("prepayid")));
        // Creating the order does not credit the account, so the balance is still 1276.
        assertEquals(1276.0, server.user(PHONE).getDoubleValue("balance"), 0);

        signOut(); // the server refuses the order and says why
        click(recharge, R.id.id_pay_button);
        waitForToast("请先登录");
        // After the refusal the loading dialog must be closed as well, not left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recordsTabsShowAllSpendingAndRecharges() throws Exception {
        signIn();
        ConsumerRecardActivity records = open(ConsumerRecardActivity.class);
        // Spending shows with a minus sign and recharges with a plus, interleaved in the order the
        // server returns them.
        assertEquals("-158.00 -98.00 +550.00 -118.00 +1100.00", money(records, "all"));
        CommonTabLayout tabs = (CommonTabLayout) records.findViewById(R.id.id_consumer_tab);
        // Tab 1 keeps only balance spending and tab 2 only recharges; idle() lets the tab switch
        // and its loading run before the list is read.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals("-158.00 -98.00 -118.00", money(records, "balance"));
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals("+550.00 +1100.00", money(records, "recharge"));
    }

    /** the amounts of the records the tab's list shows */
    private static String money(ConsumerRecardActivity records, String tab) throws Exception {
        // Each tab's fragment is registered under its tag ("all", "balance" or "recharge"), so the
        // tab must have been shown before this lookup.
        Fragment fragment = records.getSupportFragmentManager().findFragmentByTag(tab);
        final ListView list = ((PullToRefreshListView) fragment.getView()
                .findViewById(R.id.id_consumer_recard_all_refresh)).getRefreshableView();
        waitFor("the " + tab + " records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
        // gives the record items without header rows.
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> money = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            money.add(((ConsumerBean.ConsumerBeanChild) adapter.getItem(i)).money);
        }
        // For example, the balance tab gives "-158.00 -98.00 -118.00", and an empty list gives an
        // empty string.
        return String.join(" ", money);
    }
}
