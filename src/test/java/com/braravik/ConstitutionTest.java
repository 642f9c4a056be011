/*
 * Answers the constitution questionnaire and follows the results to the server, the report, the
 * home panel and the history. The list takes the questions one at a time: answering a row reveals
 * the buttons of the next one. assertImages reads which drawable each yes and no image was created
 * from, which is how a row shows its answer. The second test covers the manager screen's two
 * buttons and shows that the history screen finishes when the user has no saved tests.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.braravik.activity.MainActivity;
import com.braravik.activity.PhysicalReportActivity;
import com.braravik.activity.PhysicalTestActivity;
import com.braravik.activity.PhysicalTestHistoryActivity;
import com.braravik.activity.PhysicalTestMangerActivity;
import com.braravik.activity.SelectCategoriesActivity;
import com.braravik.bean.PhysicalTestResultBean;
import com.braravik.kzhongyiclient.R;

import java.util.List;

import org.junit.Test;

/** The constitution test: questions, answers, the report, the home panel and the history. */
public class ConstitutionTest extends AppTestCase {

    @Test
    public void answeringSavesTheResultsAndRefreshesTheHomePanel() throws Exception {
        signIn();
        final MainActivity main = open(MainActivity.class);
        // Before the test, the panel shows the two types in the server's seeded data.
        waitForText(main, R.id.zhishu_tv2, "您的体质：气虚质、阳虚质");
        click(main, R.id.id_main_bottom1);
        PhysicalTestActivity test = open(PhysicalTestActivity.class, started(main));
        ListView list = (ListView) test.findViewById(R.id.id_physical_test_list);
        waitForRows(list, 16);
        assertEquals("您容易疲乏吗？", rowText(list, 0, R.id.id_physical_test_list_item_tag));
        assertImages(row(list, 0), R.mipmap.img40, R.mipmap.img18);
        // Only the current question can be answered: row 1 hides its yes button until row 0 has an
        // answer.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.id_physical_test_list_item_yes).getVisibility());

        click(test, R.id.id_physical_test_save);
        assertEquals("请回答至少一个问题", toast());

        row(list, 0).findViewById(R.id.id_physical_test_list_item_yes).performClick(); // 气虚质: yes
        // Answering row 0 hides its own yes button and reveals row 1's.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.id_physical_test_list_item_yes).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.id_physical_test_list_item_yes).getVisibility());
        row(list, 1).findViewById(R.id.id_physical_test_list_item_no).performClick();
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.id_physical_test_list_item_no).getVisibility());
        list.performItemClick(null, 0, 0);
        // After the item clicks, row 0 shows img41 as its chosen yes, and row 1 below shows img19
        // as its chosen no.
        assertImages(row(list, 0), R.mipmap.img41, R.mipmap.img18);
        list.performItemClick(null, 1, 1);
        assertImages(row(list, 1), R.mipmap.img40, R.mipmap.img19);

        click(test, R.id.id_physical_test_save);
        // Saving finishes the test screen and starts the report with the results.
        waitForFinish(test);
        Intent report = started(test);
        assertOpens(PhysicalReportActivity.class, report);
        List<PhysicalTestResultBean> results = (List<PhysicalTestResultBean>) report.getSerializableExtra("result");
        assertEquals("气虚质", results.get(0).getName());
        // The 16 answers are joined with "_": 1 for yes, 0 for no and 2 for each of the 14
        // questions left unanswered.
        assertEquals("1_0_2_2_2_2_2_2_2_2_2_2_2_2_2_2",
                server.user(PHONE).getJSONArray("tests").getJSONObject(0).getString("answers"));

        PhysicalReportActivity reportScreen = open(PhysicalReportActivity.class, report);
        assertEquals("气虚质", text(reportScreen, R.id.name));
        assertEquals(1, ((ViewPager) reportScreen.findViewById(R.id.viewpager)).getAdapter().getCount());
        click(reportScreen, R.id.id_physical_report_continue);
        assertTrue(reportScreen.isFinishing());
        // Continuing from the report finishes it, and the home panel refetches to one type with
        // score 94.
        waitForText(main, R.id.zhishu_tv2, "您的体质：气虚质");
        assertEquals("94", text(main, R.id.zhishu_tv));

        PhysicalTestHistoryActivity history = open(PhysicalTestHistoryActivity.class);
        waitForText(history, R.id.name, "气虚质");
        click(history, R.id.id_physical_report_continue);
        // The history screen's continue leads on to the category selection.
        assertOpens(SelectCategoriesActivity.class, started(history));
    }

    @Test
    public void managerOpensTheTestAndTheHistoryWhichClosesWithoutResults() throws Exception {
        signIn();
        PhysicalTestMangerActivity manger = open(PhysicalTestMangerActivity.class);
        click(manger, R.id.id_physical_test_manger_start_test);
        assertOpens(PhysicalTestActivity.class, started(manger));
        click(manger, R.id.id_physical_test_manger_history_test);
        Intent intent = started(manger);
        assertOpens(PhysicalTestHistoryActivity.class, intent);

        // With the test list cleared, the history screen finishes itself on opening.
        server.user(PHONE).getJSONArray("tests").clear(); // as a new user: no test yet
        waitForFinish(open(PhysicalTestHistoryActivity.class, intent));
    }

    private static void assertImages(View row, int yes, int no) {
        // getCreatedFromResId gives the resource id the drawable came from, so the yes and no ids
        // can be compared directly.
        assertEquals(yes, shadowOf(((ImageView) row.findViewById(R.id.id_physical_test_list_item_yes)).getDrawable())
                .getCreatedFromResId());
        assertEquals(no, shadowOf(((ImageView) row.findViewById(R.id.id_physical_test_list_item_no)).getDrawable())
                .getCreatedFromResId());
    }
}
