/*
 * Drives the coupon list, the treatment course form and the profile screen through the AppTestCase
 * helpers, checking both what the screens show and what StubServer stores. Every test but
 * profileNotLoadedIsNotSaved signs in as the seeded user first; that one runs without a stored
 * token, so the server refuses the profile load. Forms are submitted again after each field is
 * filled, so the toasts that follow prove the order of the checks. Date and time fields are filled
 * through the picker dialogs they open: the picker is set, its positive button clicked, and the
 * looper idled.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.braravik.activity.CouponsListActivity;
import com.braravik.activity.MainActivity;
import com.braravik.activity.TreateMangerActivity;
import com.braravik.activity.UserInfoActivity;
import com.braravik.bean.CouponBean;
import com.braravik.kzhongyiclient.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coupons, the treatment course form and the profile. */
public class AccountTest extends AppTestCase {

    /**
     * The seeded user starts with coupons of 20, 50 and 20. An empty code is refused without a
     * request, so its toast is read at once. An unknown code and a valid one go to the server, so
     * their toasts are awaited instead.
     */
    @Test
    public void couponsListAndRedeemCodes() throws Exception {
        signIn();
        CouponsListActivity coupons = open(CouponsListActivity.class);
        assertEquals("20 50 20", money(coupons));

        click(coupons, R.id.id_coupons_button);
        assertEquals("请您输入优惠代码", toast());
        type(coupons, R.id.coupons_code_et, "NOSUCHCODE");
        click(coupons, R.id.id_coupons_button);
        waitForToast("兑换码无效");
        // The code is typed with spaces around it, and the test expects it to be accepted all the
        // same.
        type(coupons, R.id.coupons_code_et, " MINGYI100 ");
        click(coupons, R.id.id_coupons_button);
        waitForToast("兑换成功");
        // A successful redeem empties the input field. Reopening the list then shows the new 100
        // coupon appended after the other three.
        assertEquals("", text(coupons, R.id.coupons_code_et));
        assertEquals("20 50 20 100", money(open(CouponsListActivity.class)));
    }

    /** the amounts of the coupons the list shows, once loaded */
    private static String money(CouponsListActivity coupons) throws Exception {
        // The cast assumes the list has header or footer views, because only then does ListView
        // wrap its adapter in a HeaderViewListAdapter. The wait ends once the first load has
        // filled the wrapped adapter; a user with no coupons would make it time out instead of
        // returning an empty string.
        ListView list = listView(coupons, R.id.listview);
        final Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor("the coupons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() > 0;
            }
        });
        // Amounts are joined by single spaces with none at the end, so 20, 50 and 20 give "20 50
        // 20".
        StringBuilder money = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            money.append(i == 0 ? "" : " ").append(((CouponBean) adapter.getItem(i)).getMoney());
        }
        return money.toString();
    }

    /**
     * Each submit adds one more field, so the toasts must name the missing field in the order
     * contact, date, time, phone, doctor.
     */
    @Test
    public void treatmentChecksFieldsInOrderThenStores() throws Exception {
        signIn();
        TreateMangerActivity form = open(TreateMangerActivity.class);
        submit(form, "请填写联系人");
        type(form, R.id.name, "张三");
        submit(form, "请填写日期");
        click(form, R.id.date);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March and the field shows 2025-03-08.
        datePicker.updateDate(2025, 2, 8);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the confirm click posted to the main looper before the field is
        // read.
        idle();
        assertEquals("2025-03-08", text(form, R.id.date));
        submit(form, "请填写时间");
        // The toast record is cleared so that the null check below proves a tap on the time field
        // shows no toast of its own.
        ShadowToast.reset();
        click(form, R.id.time);
        assertNull(toast()); // the field only opens the picker
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The single-digit hour is written with a leading zero, as 09:30.
        timePicker.updateTime(9, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("09:30", text(form, R.id.time));
        submit(form, "请填写电话");
        type(form, R.id.phone, "13800000000");
        submit(form, "请填写医生");
        type(form, R.id.doctor, "王建国");
        click(form, R.id.ok);
        waitForToast("提交成功");
        // After the success toast the form finishes, and the server's first treatment holds every
        // field as entered. The fields are joined by spaces so that one comparison covers all
        // five.
        assertTrue(form.isFinishing());
        JSONObject course = server.user(PHONE).getJSONArray("treatments").getJSONObject(0);
        assertEquals("张三 2025-03-08 09:30 13800000000 王建国", course.getString("name") + " " + course.getString("date")
                + " " + course.getString("time") + " " + course.getString("phone") + " " + course.getString("doctor"));
    }

    /**
     * Reads the latest toast right after the click, with no wait, so this helper only fits checks
     * the form makes before sending any request.
     */
    private static void submit(TreateMangerActivity form, String toast) {
        click(form, R.id.ok);
        assertEquals(toast, toast());
    }

    /**
     * The profile comes from the server, so the name is awaited before the other fields are read.
     * The seeded user has nan_rb checked and a birth date of 1985-06-15.
     */
    @Test
    public void profileEditedSavedAndShownOnHome() throws Exception {
        signIn();
        UserInfoActivity info = open(UserInfoActivity.class);
        waitForText(info, R.id.id_user_info_name, "张三");
        assertTrue(((RadioButton) info.findViewById(R.id.nan_rb)).isChecked());
        assertEquals("1985-06-15", text(info, R.id.id_user_info_birth));
        assertEquals("13800000000", text(info, R.id.id_user_info_phone));
        assertEquals("腰椎间盘突出病史", text(info, R.id.id_user_info_edit));

        type(info, R.id.id_user_info_name, "李梅");
        click(info, R.id.nv_rb);
        click(info, R.id.id_user_info_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, giving 1990-01-02.
        picker.updateDate(1990, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(info, R.id.id_user_info_phone, "13900000000");
        type(info, R.id.id_user_info_edit, "无");
        click(info, R.id.id_user_info_save);
        waitForToast("修改成功");
        assertTrue(info.isFinishing());
        JSONObject user = server.user(PHONE);
        // Checking nv_rb is stored as gender "2". The five stored fields are joined by spaces for
        // a single comparison.
        assertEquals("李梅 2 1990-01-02 13900000000 无", user.getString("name") + " " + user.getString("gender") + " "
                + user.getString("birthday") + " " + user.getString("phone") + " " + user.getString("case_remark"));

        // Home then shows the new name and the title 女士 for the changed gender.
        MainActivity main = open(MainActivity.class);
        waitForText(main, R.id.id_main_name, "李梅");
        assertEquals("女士", text(main, R.id.id_main_user_sex));
    }

    @Test
    public void profileNotLoadedIsNotSaved() throws Exception {
        // No signIn happens here, so the load fails. The failure toast after save is read without
        // waiting, which means it appears before any request could be answered.
        UserInfoActivity info = open(UserInfoActivity.class); // signed out: the server refuses
        waitForToast("获取信息失败");
        click(info, R.id.id_user_info_save);
        assertEquals("修改信息失败", toast());
    }
}
