/*
 * Walks each booking path through the real screens against the test server. These are a service
 * from the home grid, the famous-hall form with its date and time dialog and symptom tags, the
 * Sub_Message form with the address chooser, and the treatment categories leading to
 * BookingInformationActivity. Each path confirms with fields missing, checks the toast each gap
 * raises, and then reads the SubmitOrderInfoBean or extras of the intent the last screen starts.
 * Before any test runs, the @BeforeClass hook adds an area with no districts to the server's
 * shared state. Expected dates come from day() and week(), so the assertions hold on any day.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.braravik.activity.AppointDoctorActivity2;
import com.braravik.activity.BookingInformationActivity;
import com.braravik.activity.Choice_Address_Activity;
import com.braravik.activity.LoginActivity;
import com.braravik.activity.MainActivity;
import com.braravik.activity.NewSub_Message_Activity;
import com.braravik.activity.OrderPaymentActivity;
import com.braravik.activity.ProjectMenuActivity;
import com.braravik.activity.SelectCategoriesActivity;
import com.braravik.activity.ServiceDetailActivity;
import com.braravik.activity.ServiceFamousDetailActivity;
import com.braravik.activity.SpecialCombinationActivity;
import com.braravik.activity.Sub_Message_Activity;
import com.braravik.bean.AddressInfoBean;
import com.braravik.bean.SubmitOrderInfoBean;
import com.braravik.kzhongyiclient.R;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** From a service or a treatment category to the booking forms, with their checks. */
public class BookingTest extends AppTestCase {

    /** one more area, 丰台区, with no districts yet */
    @BeforeClass
    public static void areaWithoutDistricts() {
        // ReflectionHelpers reaches the server's private state; the new area has id "5" and
        // parendid "0" and goes after the existing areas, which is why the pickers select it at
        // position 4.
        ReflectionHelpers.<JSONObject>getField(server, "state").getJSONArray("areas").add(new JSONObject()
                .fluentPut("id", "5").fluentPut("areaid", "5").fluentPut("areaname", "丰台区").fluentPut("parendid", "0"));
    }

    @Test
    public void serviceDetailOpensTheBookingForm() throws Exception {
        Intent intent = gridItem(0);
        assertOpens(ServiceDetailActivity.class, intent);
        ServiceDetailActivity detail = open(ServiceDetailActivity.class, intent);
        ListView options = (ListView) detail.findViewById(R.id.listview);
        waitForRows(options, 2);
        assertEquals("推拿", text(detail, R.id.id_base_title_title));
        click(detail, R.id.ok);
        // Confirming with no option selected only raises a toast.
        assertEquals("请选择", toast());
        options.performItemClick(null, 1, 0);
        click(detail, R.id.ok);
        // With an option selected but no user signed in, confirming opens LoginActivity instead of
        // the form.
        assertOpens(LoginActivity.class, started(detail));

        signIn();
        click(detail, R.id.ok);
        intent = started(detail);
        assertOpens(NewSub_Message_Activity.class, intent);
        // The extras are joined into one string so that a single assertion checks the menu id,
        // services, names, price and is_time together.
        assertEquals("1 102 推拿(全身推拿 90分钟) 238 2", intent.getStringExtra("menuid") + " "
                + intent.getStringExtra("services") + " " + intent.getStringExtra("servicenames") + " "
                + intent.getStringExtra("price") + " " + intent.getStringExtra("is_time"));
    }

    @Test
    public void famousHallFormTakesAddressDateTimeAndSymptoms() throws Exception {
        signIn();
        // Grid position 8 is the famous hall; signing in first lets its confirm open the form
        // directly.
        ServiceFamousDetailActivity hall = open(ServiceFamousDetailActivity.class, gridItem(8));
        ListView options = (ListView) hall.findViewById(R.id.listview);
        waitForRows(options, 2);
        assertEquals("名医馆", text(hall, R.id.id_base_title_title));
        options.performItemClick(null, 0, 0);
        click(hall, R.id.ok);
        NewSub_Message_Activity form = open(NewSub_Message_Activity.class, started(hall));
        ListView tags = (ListView) form.findViewById(R.id.listview);
        waitForRows(tags, 2);
        // The form preselects today with the first slot, 08:00-10:00.
        waitForText(form, R.id.time_tv2, day(0) + " 08:00-10:00");

        click(form, R.id.time_ll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView dates = (GridView) dialog.findViewById(R.id.date_gv);
        GridView times = (GridView) dialog.findViewById(R.id.time_gv);
        // The dialog offers seven dates and five time slots.
        assertEquals("7 5", dates.getAdapter().getCount() + " " + times.getAdapter().getCount());
        assertEquals("今天", rowText(dates, 0, R.id.date2));
        // Date 3 shows day(3) on one line and its weekday from week(3) on the other, while date 0
        // is labelled 今天 instead.
        assertEquals(day(3) + week(3), rowText(dates, 3, R.id.date1) + rowText(dates, 3, R.id.date2));
        dates.performItemClick(null, 3, 0);
        // Slot 3 is 16:00-18:00, and the ok_tv click writes the picked date and slot back to the
        // form.
        times.performItemClick(null, 3, 0);
        dialog.findViewById(R.id.ok_tv).performClick();
        assertEquals(day(3) + " 16:00-18:00", text(form, R.id.time_tv2));

        // The tags in row 1 toggle: tv1 on, tv3 on, then tv1 off, so only tv3 stays selected and
        // its 术后康复 becomes the order's remark.
        tag(tags, R.id.tv1).performClick();
        tag(tags, R.id.tv3).performClick();
        tag(tags, R.id.tv1).performClick();
        assertFalse(tag(tags, R.id.tv1).isSelected());

        click(form, R.id.service_doctor);
        // No address has been picked yet, so the address check is the first to fail.
        assertEquals("请选择地址信息", toast());
        // Blanking the name and then the phone of the server's second address before each pick
        // drives the name check and then the phone check in turn.
        JSONObject other = server.user(PHONE).getJSONArray("addresses").getJSONObject(1);
        other.put("name", "");
        pickAddress(form, R.id.title_ll, 1);
        click(form, R.id.service_doctor);
        assertEquals("请填写名字", toast());
        other.put("name", "李梅");
        other.put("phone", "");
        pickAddress(form, R.id.title_ll, 1);
        click(form, R.id.service_doctor);
        assertEquals("请填写电话", toast());

        pickAddress(form, R.id.title_ll, 0);
        // The title line joins the name, form of address and phone with the spacing the form puts
        // between them.
        assertEquals("张三   先生  13800000000  ", text(form, R.id.title_tv));
        click(form, R.id.service_doctor);
        Intent intent = started(form);
        assertOpens(OrderPaymentActivity.class, intent);
        SubmitOrderInfoBean order = (SubmitOrderInfoBean) intent.getSerializableExtra("SubmitOrderInfoBean");
        // The order carries the dialog's date and slot, the tag's remark, the first address's
        // phone, services 2301 and doctor id 0.
        assertEquals(day(3) + " 16:00-18:00 术后康复 13800000000 2301 0", order.getSub_dateStr() + " "
                + order.getSub_timeStr() + " " + order.getRemark() + " " + order.getOrder_tel() + " "
                + order.getServices() + " " + order.getDoctor_id());
    }

    @Test
    public void subMessageTakesAnAddressFromChoiceAddress() throws Exception {
        signIn();
        assertEquals("", text(open(Sub_Message_Activity.class, newSub()), R.id.edtName)); // no user info kept yet
        waitForText(open(MainActivity.class), R.id.id_main_name, "张三"); // the user info is kept
        Sub_Message_Activity form = open(Sub_Message_Activity.class, newSub());
        waitForText(form, R.id.tvRiqi, day(0));
        // Now that MainActivity has stored the user info, the reopened form prefills the name and
        // phone.
        assertEquals("张三 13800000000", text(form, R.id.edtName) + " " + text(form, R.id.edtPhone));
        click(form, R.id.confirm);
        assertEquals("请填写地址信息", toast());

        click(form, R.id.linaddress);
        Intent request = started(form);
        Choice_Address_Activity choice = open(Choice_Address_Activity.class, request);
        // The chooser starts on the default district 中关村.
        waitForText(choice, R.id.area2, "中关村");
        click(choice, R.id.btn_confirm);
        assertEquals("请填写详细地址", toast());
        type(choice, R.id.edt_detils, "建国路88号");
        click(choice, R.id.linearLayout1);
        // Position 4 is the added area 丰台区, which has no districts, so area2 is cleared and
        // confirming asks for a street.
        pick(4);
        assertEquals("丰台区", text(choice, R.id.area1) + text(choice, R.id.area2));
        click(choice, R.id.btn_confirm);
        assertEquals("请选择街道", toast());
        click(choice, R.id.linearLayout1);
        // Area 1 is 朝阳区; its first district 三里屯 is filled in, and the district picker then
        // replaces it with district 1, 国贸.
        pick(1);
        assertEquals("三里屯", text(choice, R.id.area2));
        click(choice, R.id.linearLayout2);
        pick(1);
        click(choice, R.id.btn_confirm);
        // Confirming sets result code 110, and receiveResult feeds that result and its intent to
        // the form's result handling.
        assertEquals(110, shadowOf(choice).getResultCode());
        shadowOf(form).receiveResult(request, 110, shadowOf(choice).getResultIntent());
        assertEquals("朝阳区国贸建国路88号", text(form, R.id.tvaddress));
        click(form, R.id.linbingzhuang);
        // The picked complaint and the typed note are joined with a comma in the remark, giving
        // 腰背酸痛,夜里加重.
        pick(1);
        type(form, R.id.edtbeizhu, "夜里加重");
        // The nv click is what sets the gender the order carries as 2.
        form.findViewById(R.id.nv).performClick();

        click(form, R.id.confirm);
        Intent intent = started(form);
        assertOpens(AppointDoctorActivity2.class, intent);
        SubmitOrderInfoBean order = (SubmitOrderInfoBean) intent.getSerializableExtra("SubmitOrderInfoBean");
        // Area id 2 and address id 22 belong to 朝阳区 and 国贸; the address string joins area,
        // district and detail.
        assertEquals("2 22 朝阳区国贸建国路88号", order.getArea_id() + " " + order.getAddress_id() + " " + order.getAddress());
        assertEquals("腰背酸痛,夜里加重 2", order.getRemark() + " " + order.getGender());
    }

    @Test
    public void treatmentCategoriesLeadToTheBookingInformation() throws Exception {
        signIn();
        SelectCategoriesActivity categories = open(SelectCategoriesActivity.class);
        click(categories, R.id.type2);
        ProjectMenuActivity menu = open(ProjectMenuActivity.class, started(categories));
        ListView projects = listView(menu, R.id.listview);
        // The type2 category opens a project menu with two rows below its description.
        waitForRows(projects, 2);
        assertEquals("多位医生协同，适合家庭与团体", text(menu, R.id.desc));
        click(menu, R.id.id_special_combination_confirm);
        assertEquals("请选择诊疗", toast());
        projects.performItemClick(null, 2, 0);
        // Clicking row 2 twice deselects it, so the confirm that follows starts nothing.
        projects.performItemClick(null, 2, 0);
        click(menu, R.id.id_special_combination_confirm);
        assertNull(started(menu));
        projects.performItemClick(null, 1, 0);
        projects.performItemClick(null, 2, 0);
        click(menu, R.id.id_special_combination_confirm);
        Intent intent = started(menu);
        // With rows 1 and 2 selected, the services extra reads "1102".
        assertEquals("1102", intent.getStringExtra("services"));

        BookingInformationActivity booking = open(BookingInformationActivity.class, intent);
        // The booking screen fills in the user's default address after the server answers.
        waitForText(booking, R.id.area_detail, "中关村大街27号");
        waitForText(booking, R.id.area2, "中关村");
        assertEquals("海淀区 " + day(0), text(booking, R.id.area1) + " " + text(booking, R.id.date));
        click(booking, R.id.confirm);
        assertEquals("请填写名字", toast());
        type(booking, R.id.name, "张三");
        // Clearing the detail address makes the address check fail even though the area and
        // district are set.
        type(booking, R.id.area_detail, "");
        click(booking, R.id.confirm);
        assertEquals("请填写地址信息", toast());
        // Picking the second saved address switches the district to 国贸, and the area2 click then
        // lists the districts of that address's area.
        pickAddress(booking, R.id.select_other, 1);
        assertEquals("国贸", text(booking, R.id.area2));
        click(booking, R.id.area2); // the districts of the address's area
        pick(0);
        assertEquals("朝阳区三里屯", text(booking, R.id.area1) + text(booking, R.id.area2));
        click(booking, R.id.confirm);
        assertEquals("请填写电话", toast());
        type(booking, R.id.phone, "13800000000");
        click(booking, R.id.area1);
        // Choosing 丰台区 leaves no district, so the address check fails again once the phone is
        // filled in.
        pick(4);
        assertEquals("丰台区", text(booking, R.id.area1) + text(booking, R.id.area2));
        click(booking, R.id.confirm);
        assertEquals("请填写地址信息", toast());

        click(booking, R.id.area1);
        // Area 3 with district 1 gives 西城区金融街; the date row must be visible before the date can be
        // picked.
        pick(3);
        click(booking, R.id.area2);
        pick(1);
        assertTrue(booking.findViewById(R.id.date).isShown());
        click(booking, R.id.date);
        pick(3);
        click(booking, R.id.time);
        // Date 3 and slot 4 become day(3) and 19:00-21:00 in the order.
        pick(4);
        click(booking, R.id.confirm);
        intent = started(booking);
        assertOpens(AppointDoctorActivity2.class, intent);
        SubmitOrderInfoBean order = (SubmitOrderInfoBean) intent.getSerializableExtra("SubmitOrderInfoBean");
        assertEquals("4 42 西城区金融街建国门外大街1号", order.getArea_id() + " " + order.getAddress_id() + " "
                + order.getAreaStr() + order.getAddressStr() + order.getAddress());
        assertEquals(day(3) + " 19:00-21:00 1102 1", order.getSub_dateStr() + " " + order.getSub_timeStr() + " "
                + order.getServices() + " " + order.getMenuid());

        // A plain SpecialCombinationActivity also opens BookingInformationActivity, which must not
        // finish on the extras it receives.
        SpecialCombinationActivity special = open(SpecialCombinationActivity.class);
        click(special, R.id.id_special_combination_confirm);
        assertFalse(open(BookingInformationActivity.class, started(special)).isFinishing());
    }

    @Test
    public void anAddressPickedBeforeTheAreasArriveKeepsItsArea() throws Exception {
        BookingInformationActivity booking; // signed out: no default address comes after the pick
        synchronized (server) { // the server answers once the address is picked
            // setup() runs while this thread holds the server's lock, so the server's replies wait
            // until the block ends.
            booking = Robolectric.buildActivity(BookingInformationActivity.class, newSub()).setup().get();
            click(booking, R.id.select_other);
            AddressInfoBean other = JSON.parseObject(server.user(PHONE).getJSONArray("addresses").getJSONObject(1)
                    .toJSONString(), AddressInfoBean.class);
            // The picked address is delivered while the area request is still held, and the late
            // area list must not replace its 朝阳区 and 国贸.
            shadowOf(booking).receiveResult(started(booking), Activity.RESULT_OK,
                    new Intent().putExtra("AddressInfoBean", other));
        }
        waitForText(booking, R.id.area2, "国贸");
        assertEquals("朝阳区 建国门外大街1号", text(booking, R.id.area1) + " " + text(booking, R.id.area_detail));
    }

    private static Intent gridItem(int position) {
        // Each call opens a fresh MainActivity, clicks the grid at the given position and returns
        // the intent that click started.
        MainActivity main = open(MainActivity.class);
        ((GridView) main.findViewById(R.id.id_main_gridview)).performItemClick(null, position, 0);
        return started(main);
    }

    private static String week(int n) {
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday; % 7 turns Sunday into 0, so the
        // index finds 日 first (Wednesday gives 3, which is 三).
        return "星期" + "日一二三四五六".charAt(LocalDate.now().plusDays(n).getDayOfWeek().getValue() % 7);
    }

    private static View tag(ListView tags, int id) {
        // The symptom tags sit in row 1 of the form's list.
        return row(tags, 1).findViewById(id);
    }

    /** in the latest pop-up list */
    private static void pick(int position) {
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, position, 0);
        // idle() runs the work the pick posted so that the next assertion sees the updated fields.
        idle();
    }
}
