/*
 * Exercises the address manager list, its select mode, the edit-to-default broadcast, and the add
 * and edit forms. What the screens show is compared with the addresses StubServer holds for the
 * seeded user. Before any list assertion, the test waits until the list shows as many data rows as
 * the server stores, so each check reads a finished load. Row positions include the list's header
 * at 0, so the first address sits at position 1. Screens opened by a tap are built from the intent
 * the caller started, and picker results are handed back with receiveResult.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.braravik.activity.AddAddressActivity;
import com.braravik.activity.AddressMangerActivity;
import com.braravik.activity.EditAddressActivity;
import com.braravik.activity.KLocationActivity;
import com.braravik.activity.LoginActivity;
import com.braravik.activity.UserCenterActivity;
import com.braravik.bean.AddressInfoBean;
import com.braravik.kzhongyiclient.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The address list, adding and editing an address against the stand-in server. */
public class AddressTest extends AppTestCase {

    /**
     * Each part of a row's text is followed by two spaces, so the expected title and address
     * strings end in spaces.
     */
    @Test
    public void listShowsAddressesAndPullDownReloads() throws Exception {
        signIn();
        UserCenterActivity center = open(UserCenterActivity.class);
        click(center, R.id.id_user_center_address_manger);
        AddressMangerActivity list = open(AddressMangerActivity.class, started(center));
        waitForRows(list);
        assertEquals("张三  先生  13800000000  ", rowText(listView(list), 1, R.id.title));
        assertEquals("海淀区  中关村  中关村大街27号  ", rowText(listView(list), 1, R.id.address));

        // The address is added on the server alone, so it can only appear in the list if the
        // pull-down really reloads. Its gender "1" should show as 先生.
        server.user(PHONE).getJSONArray("addresses").add(new JSONObject().fluentPut("id", "9")
                .fluentPut("name", "王五").fluentPut("gender", "1").fluentPut("phone", "13900000000")
                .fluentPut("is_default", "0"));
        View pull = list.findViewById(R.id.id_address_manger_list);
        // Seven events 50 ms apart: DOWN at y=20, five MOVEs of 100 px each, then UP at y=620,
        // which makes a 600 px downward drag.
        for (int i = 0; i <= 6; i++) { // a finger drags the list down and lifts
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 20 + i * 100, 0));
        }
        waitForRows(list);
        // The new address is the last data row. Its position equals the row count because the
        // header takes position 0.
        assertEquals("王五  先生  13900000000  ", rowText(listView(list), rows(listView(list)), R.id.title));

        // outside select mode a tap does nothing
        listView(list).performItemClick(null, 1, 0);
        assertFalse(list.isFinishing());
    }

    /**
     * With is_select set, a tap on position 2 (the second address) finishes the list with
     * RESULT_OK. The result carries the AddressInfoBean of address id 2.
     */
    @Test
    public void selectModeReturnsTheTappedAddress() throws Exception {
        signIn();
        AddressMangerActivity list = open(AddressMangerActivity.class,
                new Intent().putExtra("is_select", true));
        waitForRows(list);
        listView(list).performItemClick(null, 2, 0);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        AddressInfoBean bean = (AddressInfoBean) shadowOf(list).getResultIntent()
                .getSerializableExtra("AddressInfoBean");
        assertEquals("2", bean.getId());
        assertEquals("李梅", bean.getName());
    }

    /**
     * First address 1 is announced as the default, then address 0. Picking position 2 (address 1)
     * must return is_default "0", which shows the later broadcast cleared the earlier default in
     * the list.
     */
    @Test
    public void anAddressEditedToBeTheDefaultClearsEveryOtherDefault() throws Exception {
        signIn();
        AddressMangerActivity list = open(AddressMangerActivity.class, new Intent().putExtra("is_select", true));
        waitForRows(list);
        editedToDefault(list, 1);
        editedToDefault(list, 0); // the default now comes after it
        listView(list).performItemClick(null, 2, 0);
        assertEquals("0", ((AddressInfoBean) shadowOf(list).getResultIntent()
                .getSerializableExtra("AddressInfoBean")).getIs_default());
    }

    /** as the editor tells the list once it saved the address at index as the default */
    private static void editedToDefault(Activity list, int index) {
        // Copies the server's address at index into the app's bean through a JSON round trip,
        // marks the copy as default and broadcasts it. The server's data stays unchanged, so only
        // the list's own handling is exercised; idling delivers the broadcast.
        AddressInfoBean bean = JSON.parseObject(server.user(PHONE).getJSONArray("addresses").getJSONObject(index)
                .toJSONString(), AddressInfoBean.class);
        bean.setIs_default("1");
        list.sendBroadcast(new Intent("edit_address_success").putExtra("AddressInfoBean", bean));
        idle();
    }

    /**
     * Without signIn the load is refused with a toast. A fresh phone number then signs in through
     * LoginActivity and, since it has no addresses, gets the empty-list toast.
     */
    @Test
    public void loadRefusedOrEmptyShowsTheServersMessage() throws Exception {
        open(AddressMangerActivity.class);
        waitForToast("请先登录");

        LoginActivity login = open(LoginActivity.class); // a new user has no address yet
        type(login, R.id.id_activity_login_phonenumber, "13900000099");
        click(login, R.id.id_activity_login_getyanzheng);
        waitForToast("验证码已发送");
        // smsCode reads the code the server issued for that phone, so the sign-in goes through the
        // real verification request.
        type(login, R.id.id_activity_login_yanzhengma, server.smsCode("13900000099"));
        click(login, R.id.id_activity_login_confirm);
        waitForFinish(login);
        open(AddressMangerActivity.class);
        waitForToast("您还没有添加地址");
    }

    /**
     * Save is clicked after each field is filled, so the toasts must follow the order name,
     * address, door number, phone. A phone starting with 178 is rejected and one starting with 139
     * passes. The address count is taken after the rejected attempts, so count plus one proves the
     * final save stored exactly one address.
     */
    @Test
    public void addingChecksInOrderSavesAndReloadsTheList() throws Exception {
        signIn();
        AddressMangerActivity list = open(AddressMangerActivity.class);
        waitForRows(list);
        click(list, R.id.id_address_manger_add_address);
        // The add form is opened from the intent the list started, so the list's reload after
        // saving follows the real path.
        final AddAddressActivity add = open(AddAddressActivity.class, started(list));

        click(add, R.id.id_add_address_save);
        assertEquals("请输入姓名", toast());
        type(add, R.id.name_et, "赵六");
        click(add, R.id.id_add_address_save);
        assertEquals("请输入地址", toast());

        click(add, R.id.address_ll);
        // The address row starts KLocationActivity for a result; the test then answers that
        // request itself with a PoiInfo and a district.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertOpens(KLocationActivity.class, picker);
        PoiInfo poi = new PoiInfo();
        poi.name = "国贸商城";
        poi.location = new LatLng(39.9137, 116.4644);
        // The result is delivered only after areaBeans, read by reflection, is non-empty, because
        // the district is looked up among those areas.
        waitFor("the areas", new Callable<Boolean>() { // the district is matched against them
            @Override
            public Boolean call() {
                return !ReflectionHelpers.<List<?>>getField(add, "areaBeans").isEmpty();
            }
        });
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("poi", poi).putExtra("district", "朝阳区"));
        assertEquals("国贸商城", text(add, R.id.address));
        click(add, R.id.id_add_address_save);
        assertEquals("请输入门牌", toast());
        type(add, R.id.menpai_et, "5层");
        type(add, R.id.phone_et, "17812345678");
        click(add, R.id.id_add_address_save);
        assertEquals("请输入正确手机号", toast());
        int count = server.user(PHONE).getJSONArray("addresses").size();

        type(add, R.id.phone_et, "13912345678");
        add.findViewById(R.id.woman_rb).performClick();
        click(add, R.id.id_add_address_save);
        waitForToast("保存成功");
        assertTrue(add.isFinishing());
        JSONArray addresses = server.user(PHONE).getJSONArray("addresses");
        JSONObject saved = addresses.getJSONObject(addresses.size() - 1);
        assertEquals("赵六", saved.getString("name"));
        assertEquals("2", saved.getString("gender"));
        // The district 朝阳区 resolves to area id 2 from the loaded areas, and the PoiInfo name is
        // stored as address_detail.
        assertEquals(2, saved.getIntValue("area_id"));
        assertEquals("国贸商城", saved.getString("address_detail"));
        assertEquals("5层", saved.getString("menpai"));
        assertEquals(count + 1, addresses.size());
        waitForRows(list);
        // The list reloads after the save. The new address is the last row, at position count+1
        // because the header takes 0, showing the area and the detail each followed by two spaces.
        assertEquals("朝阳区  国贸商城  ", rowText(listView(list), count + 1, R.id.address));
    }

    /**
     * The edit icon on row 2 (address id 2) opens the editor filled from that address. Its address
     * line shows three parts, each followed by three spaces.
     */
    @Test
    public void editIconOpensTheEditorWhoseSaveShowsInTheList() throws Exception {
        signIn();
        AddressMangerActivity list = open(AddressMangerActivity.class);
        waitForRows(list);
        row(listView(list), 2).findViewById(R.id.address_edit).performClick();
        EditAddressActivity edit = open(EditAddressActivity.class, started(list));
        assertEquals("李梅", text(edit, R.id.name_et));
        assertEquals("朝阳区   国贸   建国门外大街1号   ", text(edit, R.id.address));
        assertEquals("A座1208", text(edit, R.id.menpai_et));
        assertEquals("13800000001", text(edit, R.id.phone_et));

        // A seven-digit phone is rejected, and the toast is read at once.
        type(edit, R.id.phone_et, "1380000");
        click(edit, R.id.id_add_address_save);
        assertEquals("请输入正确手机号", toast());

        type(edit, R.id.phone_et, "13511112222");
        type(edit, R.id.menpai_et, "4单元101");
        click(edit, R.id.id_add_address_save);
        waitForToast("保存成功");
        assertTrue(edit.isFinishing());
        // The second stored address (index 1) now has the new phone and door number, while
        // address_detail keeps its old value.
        JSONObject saved = server.user(PHONE).getJSONArray("addresses").getJSONObject(1);
        assertEquals("4单元101", saved.getString("menpai"));
        assertEquals("13511112222", saved.getString("phone"));
        assertEquals("建国门外大街1号", saved.getString("address_detail"));
        // The list updates only after the editor finishes, so the row title is polled rather than
        // read once; row builds a fresh view on each poll.
        waitFor("the change in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowText(listView(list), 2, R.id.title).equals("李梅  女士  13511112222  ");
            }
        });
    }

    /**
     * The ListView inside the address manager's PullToRefreshListView.
     */
    private static ListView listView(Activity list) {
        return listView(list, R.id.id_address_manger_list);
    }

    /** waits until the list shows as many rows as the server holds addresses */
    private static void waitForRows(Activity list) throws Exception {
        // The expected count is read from the server on every call, so the helper still works
        // after the server's list has grown.
        waitForRows(listView(list), server.user(PHONE).getJSONArray("addresses").size());
    }
}
