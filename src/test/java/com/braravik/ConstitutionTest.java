package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravik.activity.MainActivity;
import com.braravik.activity.PhysicalReportActivity;
import com.braravik.activity.PhysicalTestActivity;
import com.braravik.activity.PhysicalTestHistoryActivity;
import com.braravik.activity.PhysicalTestMangerActivity;
import com.braravik.activity.SelectCategoriesActivity;
import com.braravik.bean.PhysicalTestResultBean;
import com.braravik.kzhongyiclient.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The constitution test: questions, answers, the report, the home panel and the history. */
public class ConstitutionTest extends AppTestCase {

    @Test
    public void answeringSavesTheResultsAndRefreshesTheHomePanel() throws Exception {
        signIn();
        final MainActivity main = open(MainActivity.class);
        waitFor("the health panel", textIs(main, R.id.zhishu_tv2, "您的体质：气虚质、阳虚质"));
        click(main, R.id.id_main_bottom1);
        final PhysicalTestActivity test = open(PhysicalTestActivity.class, started(main));
        final ListView list = (ListView) test.findViewById(R.id.id_physical_test_list);
        waitFor("the questions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 16;
            }
        });
        assertEquals("您容易疲乏吗？", ((TextView) row(list, 0)
                .findViewById(R.id.id_physical_test_list_item_tag)).getText().toString());
        assertImages(row(list, 0), R.mipmap.img40, R.mipmap.img18);
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.id_physical_test_list_item_yes).getVisibility());

        click(test, R.id.id_physical_test_save);
        assertEquals("请回答至少一个问题", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.id_physical_test_list_item_yes).performClick(); // 气虚质: yes
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.id_physical_test_list_item_yes).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.id_physical_test_list_item_yes).getVisibility());
        row(list, 1).findViewById(R.id.id_physical_test_list_item_no).performClick();
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.id_physical_test_list_item_no).getVisibility());
        list.performItemClick(null, 0, 0);
        assertImages(row(list, 0), R.mipmap.img41, R.mipmap.img18);
        list.performItemClick(null, 1, 1);
        assertImages(row(list, 1), R.mipmap.img40, R.mipmap.img19);

        click(test, R.id.id_physical_test_save);
        waitFor("the report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return test.isFinishing();
            }
        });
        Intent report = started(test);
        assertEquals(PhysicalReportActivity.class.getName(), report.getComponent().getClassName());
        List<PhysicalTestResultBean> results = (List<PhysicalTestResultBean>) report.getSerializableExtra("result");
        assertEquals("气虚质", results.get(0).getName());
        assertEquals("1_0_2_2_2_2_2_2_2_2_2_2_2_2_2_2",
                server.user(PHONE).getJSONArray("tests").getJSONObject(0).getString("answers"));

        PhysicalReportActivity reportScreen = open(PhysicalReportActivity.class, report);
        assertEquals("气虚质", text(reportScreen, R.id.name));
        assertEquals(1, ((ViewPager) reportScreen.findViewById(R.id.viewpager)).getAdapter().getCount());
        click(reportScreen, R.id.id_physical_report_continue);
        assertTrue(reportScreen.isFinishing());
        waitFor("the refreshed panel", textIs(main, R.id.zhishu_tv2, "您的体质：气虚质"));
        assertEquals("94", text(main, R.id.zhishu_tv));

        PhysicalTestHistoryActivity history = open(PhysicalTestHistoryActivity.class);
        waitFor("the history", textIs(history, R.id.name, "气虚质"));
        click(history, R.id.id_physical_report_continue);
        assertEquals(SelectCategoriesActivity.class.getName(), started(history).getComponent().getClassName());
    }

    @Test
    public void managerOpensTheTestAndTheHistoryWhichClosesWithoutResults() throws Exception {
        signIn();
        PhysicalTestMangerActivity manger = open(PhysicalTestMangerActivity.class);
        click(manger, R.id.id_physical_test_manger_start_test);
        assertEquals(PhysicalTestActivity.class.getName(), started(manger).getComponent().getClassName());
        click(manger, R.id.id_physical_test_manger_history_test);
        Intent intent = started(manger);
        assertEquals(PhysicalTestHistoryActivity.class.getName(), intent.getComponent().getClassName());

        server.user(PHONE).getJSONArray("tests").clear(); // as a new user: no test yet
        final PhysicalTestHistoryActivity history = open(PhysicalTestHistoryActivity.class, intent);
        waitFor("the history to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.isFinishing();
            }
        });
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static void assertImages(View row, int yes, int no) {
        assertEquals(yes, shadowOf(((ImageView) row.findViewById(R.id.id_physical_test_list_item_yes)).getDrawable())
                .getCreatedFromResId());
        assertEquals(no, shadowOf(((ImageView) row.findViewById(R.id.id_physical_test_list_item_no)).getDrawable())
                .getCreatedFromResId());
    }

    private static Callable<Boolean> textIs(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(text(activity, id));
            }
        };
    }
}
