/*
 * Checks the post-call comment screen, medical details and the paged records list against the test
 * server's user data. moreNotes runs once, before any test, to grow the notes array. The comment
 * helper opens CallTheEndActivity for an order, optionally likes it, submits text and waits for
 * the screen to finish. The details helper opens MedicalDetailsActivity and waits until the
 * server's answer replaces the placeholder text. Tests that need a session call signIn themselves.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braravik.activity.CallTheEndActivity;
import com.braravik.activity.MedicalDetailsActivity;
import com.braravik.activity.MyRecordsActivity;
import com.braravik.activity.MyWebViewActivity;
import com.braravik.bean.OrderInfoBean;
import com.braravik.kzhongyiclient.R;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

/** The comment after a call, the medical details and the list of medical records. */
public class RecordsTest extends AppTestCase {

    /** seeded: 3 notes; 8 more make a second page (10 a page) */
    @BeforeClass
    public static void moreNotes() {
        // The third seeded note is cloned eight times, with ids "20" to "27", giving 11 notes in
        // all: 10 on the first page and 1 on the second. Each clone gets its own id, so the
        // original keeps its own.
        JSONArray notes = server.user(PHONE).getJSONArray("notes");
        for (int i = 0; i < 8; i++) {
            notes.add(((JSONObject) notes.getJSONObject(2).clone()).fluentPut("id", "2" + i));
        }
    }

    @Test
    public void commentChecksTheTextThenTheSignInThenTheOrder() throws Exception {
        // Order 2 with its id changed to "1" is an order the server does not have. The checks then
        // fire in turn: blank text (two spaces count as blank), no session, unknown order. The
        // last one closes the screen.
        OrderInfoBean unknown = order(2);
        unknown.setOrder_id("1");
        CallTheEndActivity activity = open(CallTheEndActivity.class, new Intent().putExtra("OrderInfoBean", unknown));
        assertEquals("王建国", text(activity, R.id.docname));
        type(activity, R.id.comment, "  ");
        click(activity, R.id.ok);
        waitForToast("请输入评论内容");
        type(activity, R.id.comment, "很好");
        click(activity, R.id.ok);
        waitForToast("请先登录");
        signIn();
        click(activity, R.id.ok);
        waitForToast("订单不存在");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentIsKeptOnTheOrderAndCountedOnTheDoctor() throws Exception {
        signIn();
        // The counts are read before commenting, so the assertions compare deltas and do not
        // depend on the seeded values.
        int comments = server.doctor("1").getIntValue("comment_count");
        int praises = server.doctor("1").getIntValue("praise_count");
        comment(2, false, "手法很好");
        JSONObject stored = server.user(PHONE).getJSONArray("orders").getJSONObject(2).getJSONObject("comment");
        assertEquals("手法很好", stored.getString("content"));
        assertEquals("0", stored.getString("like"));
        assertEquals(comments + 1, server.doctor("1").getIntValue("comment_count"));
        assertEquals(praises, server.doctor("1").getIntValue("praise_count"));

        // Tapping zan before submitting stores like "1" and adds one praise to doctor "4". Without
        // it, like is "0" and only comment_count grows.
        praises = server.doctor("4").getIntValue("praise_count");
        comment(4, true, "很舒服");
        stored = server.user(PHONE).getJSONArray("orders").getJSONObject(4).getJSONObject("comment");
        assertEquals("很舒服", stored.getString("content"));
        assertEquals("1", stored.getString("like"));
        assertEquals(praises + 1, server.doctor("4").getIntValue("praise_count"));
    }

    @Test
    public void medicalDetailsByNoteOrByOrderAndNoneClosesTheScreen() throws Exception {
        signIn();
        // A note can be fetched by nid or by order id (oid). Both fill the same content fields.
        MedicalDetailsActivity activity = details("nid", "2");
        assertEquals("背部拔罐，罐印色深", text(activity, R.id.id_medical_details_content1));
        assertEquals("少食生冷油腻，可食薏米红豆粥", text(activity, R.id.id_medical_details_content5));
        activity = details("oid", "2024120003");
        assertEquals("腰肌劳损", text(activity, R.id.id_medical_details_content4));

        // An unknown nid gives the not-found toast and closes the screen.
        activity = open(MedicalDetailsActivity.class, new Intent().putExtra("nid", "99"));
        waitForToast("没有找到病历");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myRecordsPageAndOpenTheCasePageWithTheUserId() throws Exception {
        signIn();
        MyRecordsActivity activity = open(MyRecordsActivity.class);
        ListView list = listView(activity, R.id.id_my_record_list);
        waitForRows(list, 10);
        assertEquals("王建国", rowText(list, 1, R.id.id_my_record_list_item_name));
        // With the session gone, the page request is refused. The retry after signing in adds the
        // eleventh row, showing that the refused page was requested again rather than skipped.
        signOut(); // a refused page is asked for again
        activity.onPullUpToRefresh(null);
        waitForToast("请先登录");
        signIn();
        activity.onPullUpToRefresh(null);
        waitForRows(list, 11);
        // With all 11 notes shown, a third pull-up only gives the "no more" toast and leaves the
        // row count unchanged.
        activity.onPullUpToRefresh(null);
        waitForToast("没有更多了");
        assertEquals(11, rows(list));

        // Position 1 + 1 picks the row whose note id is 2, as the link's id=2 shows.
        list.performItemClick(null, 1 + 1, 0);
        Intent page = started(activity);
        assertOpens(MyWebViewActivity.class, page);
        assertEquals("病例详情", page.getStringExtra("title"));
        String link = page.getStringExtra("linkItem");
        // The case page link must use https and end with the note id and the user's userid, which
        // is read from the server's copy of the user.
        assertTrue(link, link.startsWith("https://")
                && link.endsWith("caseDetail&id=2&uid=" + server.user(PHONE).getString("userid")));
    }

    private static void comment(int order, boolean like, String text) throws Exception {
        CallTheEndActivity activity = open(CallTheEndActivity.class, new Intent().putExtra("OrderInfoBean", order(order)));
        if (like) {
            click(activity, R.id.zan);
        }
        type(activity, R.id.comment, text);
        click(activity, R.id.ok);
        // The toast is read only after the screen has finished, so it is the comment's answer.
        waitForFinish(activity);
        assertEquals("评论成功", toast());
    }

    private static MedicalDetailsActivity details(String key, String id) throws Exception {
        // MedicalDetailsActivity takes either the nid or the oid key, whichever the caller passes.
        final MedicalDetailsActivity activity = open(MedicalDetailsActivity.class, new Intent().putExtra(key, id));
        waitFor("the medical details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"暂无".equals(text(activity, R.id.id_medical_details_content4)); // the layout's text until the answer
            }
        });
        return activity;
    }
}
