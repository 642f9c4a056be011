/*
 * Checks MyWebViewActivity's error and reload handling, SystemMessageDetailActivity, and a set of
 * screens that only bind views. The web test calls the WebViewClient callbacks itself through
 * ShadowWebView. It switches the shadow ConnectivityManager's active network to steer what the
 * refresh button does. The layout test reads each screen's declared view fields by reflection and
 * clicks every button among them.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.braravik.activity.ComeAgainActivity;
import com.braravik.activity.CouponsActivity;
import com.braravik.activity.CoursesManagementActivity;
import com.braravik.activity.EmergencyBookingActivity;
import com.braravik.activity.InOrderActivity;
import com.braravik.activity.IntegralMangerActivity;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.activity.OrderPaymentActivity;
import com.braravik.activity.PrepaidCardActivity;
import com.braravik.activity.SystemMessageDetailActivity;
import com.braravik.activity.TeamBookInfoActivity;
import com.braravik.activity.ThankYouActivity;
import com.braravik.activity.UnfinishedOrdersActivity;
import com.braravik.kzhongyiclient.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web page screen, the system message and the screens that only show their layout. */
public class ScreensTest extends AppTestCase {

    @Test
    public void webPageLoadsAndReloadsAfterAnError() throws Exception {
        // The page URL points at the test server, so the shadow's last loaded URL can be compared
        // exactly.
        String url = server.baseUrl() + "page/spring";
        MyWebViewActivity page = open(MyWebViewActivity.class,
                new Intent().putExtra("title", "春季养生").putExtra("linkItem", url));
        WebView webView = (WebView) page.findViewById(R.id.myWebView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("春季养生", text(page, R.id.id_base_title_title));
        assertEquals(url, shadow.getLastLoadedUrl());

        // A load error hides the web view, shows the refresh button and toasts that the network is
        // unreachable.
        shadow.getWebViewClient().onReceivedError(webView, -2, "net::ERR", url);
        assertEquals(View.VISIBLE, page.findViewById(R.id.refresh).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals("网络不可连,请稍后重试", toast());

        // The current network info is kept so it can be restored. With no active network, refresh
        // neither reloads nor hides the button.
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(page, R.id.refresh);
        assertEquals(0, shadow.getReloadInvocations());
        assertEquals(View.VISIBLE, page.findViewById(R.id.refresh).getVisibility());

        // Once the network is back, refresh reloads exactly once and hides the button. The web
        // view shows again only when the page finishes.
        shadowOf(cm).setActiveNetworkInfo(network);
        click(page, R.id.refresh);
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(View.GONE, page.findViewById(R.id.refresh).getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.VISIBLE, webView.getVisibility());

        // a page that took 59 s leaves the next one its full 60 s
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        // recLen is set by reflection to put the running count at 59 during a load. If the next
        // onPageStarted did not restart the count, the single tick below would pass 60 and bring
        // back the refresh button.
        ReflectionHelpers.setField(page, "recLen", 59);
        shadow.getWebViewClient().onPageFinished(webView, url);
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        // The sleep lets the real-time timer fire, and idle then runs the work it posted on the
        // main looper.
        Thread.sleep(1500); // the timer ticks once
        idle();
        assertEquals(View.GONE, page.findViewById(R.id.refresh).getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void systemMessageShowsItsContent() {
        SystemMessageDetailActivity message = open(SystemMessageDetailActivity.class,
                new Intent().putExtra("content", "系统将于周日凌晨2点至4点维护"));
        assertEquals("系统将于周日凌晨2点至4点维护", text(message, R.id.content));
    }

    /**
     * Each screen finds every view it looks up; its buttons open what the code says (the two
     * booking forms: payment) or nothing. MenZhen_ChoiceActivity looks nothing up.
     */
    @Test
    public void layoutOnlyScreensFindTheirViews() throws Exception {
        // Every screen here must open without finishing and without leaving any declared view
        // field null.
        Class<?>[] screens = {ComeAgainActivity.class, CouponsActivity.class, CoursesManagementActivity.class,
                EmergencyBookingActivity.class, InOrderActivity.class, IntegralMangerActivity.class,
                PrepaidCardActivity.class, TeamBookInfoActivity.class, ThankYouActivity.class,
                UnfinishedOrdersActivity.class};
        for (Class<?> cls : screens) {
            Activity screen = open(cls.asSubclass(Activity.class));
            // Only these two booking forms are expected to open OrderPaymentActivity from their
            // buttons. For every other screen, a click must start nothing.
            boolean pays = cls == EmergencyBookingActivity.class || cls == TeamBookInfoActivity.class;
            // getDeclaredFields returns only the class's own fields, so views held by a superclass
            // are not checked. Fields of non-View types are skipped.
            for (Field field : cls.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                View view = (View) field.get(screen);
                assertNotNull(cls.getSimpleName() + "." + field.getName(), view);
                // Only Button and ImageButton fields are clicked. Each click's started intent is
                // checked before the next field.
                if (view instanceof Button || view instanceof ImageButton) {
                    view.performClick();
                    Intent next = started(screen);
                    if (pays) {
                        assertOpens(OrderPaymentActivity.class, next);
                    } else {
                        assertNull(cls.getSimpleName() + "." + field.getName(), next);
                    }
                }
            }
            // No lookup or click may have closed the screen.
            assertFalse(screen.isFinishing());
        }
    }
}
