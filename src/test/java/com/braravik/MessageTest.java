/*
 * Tests the message list reached from the home title's right button. Signed out, the button leads
 * to login. After signIn it starts MessageActivity, which is then opened with that same intent.
 * Messages load ten per page, and each pull-up appends the next page until the server has none
 * left. The tap helper clicks data rows, offset by the list's header count, and checks which
 * screen each message opens, if any. The last test checks that MessageAdapter tolerates being
 * built with a null list.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.braravik.activity.CouponsListActivity;
import com.braravik.activity.LoginActivity;
import com.braravik.activity.MainActivity;
import com.braravik.activity.MedicalDetailsActivity;
import com.braravik.activity.MessageActivity;
import com.braravik.activity.MyCallActivity;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.activity.UnpaidOrdersActivity;
import com.braravik.adapter.MessageAdapter;
import com.braravik.bean.MessageBean;
import com.braravik.kzhongyiclient.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The message list (MessageActivity, from the home title's right button): paging, and what a tap opens. */
public class MessageTest extends AppTestCase {

    @Test
    public void pagesThroughAndTapsOpenTheAction() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Signed out, the message button opens the login screen instead of the messages.
        click(main, R.id.id_base_title_right);
        assertOpens(LoginActivity.class, started(main));
        signIn();
        click(main, R.id.id_base_title_right);
        Intent intent = started(main);
        assertOpens(MessageActivity.class, intent);
        MessageActivity messages = open(MessageActivity.class, intent);
        PullToRefreshListView pull = (PullToRefreshListView) messages.findViewById(R.id.pull_to_listview);
        ListView list = pull.getRefreshableView();
        // The first page gives 10 rows and one pull-up adds the remaining 2. The next pull-up
        // finds nothing, shows a toast and leaves 12 rows.
        waitForRows(list, 10);
        messages.onPullUpToRefresh(pull); // what the list calls when pulled up
        waitForRows(list, 12);
        // Data index 11 is the twelfth message, the last one from the second page.
        assertEquals("会员日优惠券已发放", content(list, 11));
        messages.onPullUpToRefresh(pull);
        waitForToast("没有更多");
        assertEquals(12, rows(list));

        // Tapping this message starts nothing; tap asserts that no intent was started.
        tap(messages, list, 0, null);
        // A link message opens the web view with a URL built on the server's base URL.
        assertEquals(server.baseUrl() + "page/spring", tap(messages, list, 1, MyWebViewActivity.class).getStringExtra("linkItem"));
        tap(messages, list, 2, CouponsListActivity.class);
        tap(messages, list, 3, MyCallActivity.class);
        // A medical-record message passes the record id in the "nid" extra.
        assertEquals("1", tap(messages, list, 5, MedicalDetailsActivity.class).getStringExtra("nid"));
        tap(messages, list, 7, UnpaidOrdersActivity.class);
        tap(messages, list, 11, CouponsListActivity.class);
    }

    @Test
    public void unknownUserGetsTheServersMessage() throws Exception {
        // Without signIn the server refuses the list, and the screen shows the server's message as
        // a toast.
        open(MessageActivity.class);
        waitForToast("请先登录");
    }

    @Test
    public void aListAdapterBuiltWithoutAListTakesOneLater() {
        // Built with a null list, the adapter reports 0 rows instead of failing. setData then
        // gives it rows.
        MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication(), null);
        assertEquals(0, adapter.getCount());
        adapter.setData(new ArrayList<Object>(Arrays.asList(new MessageBean())));
        assertEquals(1, adapter.getCount());
    }

    /** taps data row i; expected null: nothing opens */
    private static Intent tap(MessageActivity messages, ListView list, int i, Class<?> expected) {
        // The pull-to-refresh list has header views before the data, so data row i sits at i plus
        // the header count. content applies the same shift.
        int position = i + list.getHeaderViewsCount();
        // Passes the row's real item id, so listeners that read the id get the same value a user
        // tap would give.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        Intent intent = started(messages);
        if (expected == null) {
            assertNull(intent);
        } else {
            assertOpens(expected, intent);
        }
        return intent;
    }

    private static String content(ListView list, int i) {
        // String.valueOf turns a null content into "null" instead of throwing, so the assertion
        // fails with a readable message.
        return String.valueOf(((MessageBean) list.getItemAtPosition(i + list.getHeaderViewsCount())).getContent());
    }
}
