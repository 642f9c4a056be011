/*
 * Tests the address picker. The first test taps the address row on the add-address screen and
 * opens the location picker with the intent that screen started for a result. It then checks that
 * tapping a place returns it to the add screen. The second test types into the picker's search box
 * and checks that a second result list opens, closes and returns a pick. Each pick comes back in
 * the picker's result intent, as a "poi" parcelable and a "district" string.
 */
package com.braravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.braravik.activity.AddAddressActivity;
import com.braravik.activity.KLocationActivity;
import com.braravik.kzhongyiclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The location picker against the Baidu stand-in, and the add screen taking its pick. */
public class LocationTest extends AppTestCase {

    @Test
    public void pickerListsNearbyPlacesAndAddAddressTakesThePick() throws Exception {
        signIn();
        AddAddressActivity add = open(AddAddressActivity.class);
        click(add, R.id.address_ll);
        // The picker is opened with the very intent the add screen started for a result. That lets
        // receiveResult further down hand the answer back as the reply to this request.
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        KLocationActivity picker = open(KLocationActivity.class, request);
        // the fix is at 中关村: the places within 1000 m that match its first place, nearest first
        assertEquals(Arrays.asList("中关村", "中关村广场购物中心", "鼎好大厦", "海淀医院", "中关村图书大厦"),
                names((ListView) picker.findViewById(R.id.listview)));

        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, 1, 0);
        // Lets the work queued by the tap run before checking that the picker has finished.
        idle();
        // A row tap does more than select: it ends the picker with a result. Position 1 is the
        // second row, so the result carries the second name from the list above.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("中关村广场购物中心", ((PoiInfo) result.getParcelableExtra("poi")).name);
        assertEquals("海淀区", result.getStringExtra("district"));

        // Passes the picker's result back to the add screen as the answer to the original request.
        // The add screen then shows the picked name in its address field.
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("中关村广场购物中心", text(add, R.id.address));
    }

    @Test
    public void searchAsTheUserTypesAndBackClosesTheResultsFirst() throws Exception {
        // Opened with no request intent, so search works even when the add screen did not start
        // the picker.
        KLocationActivity picker = open(KLocationActivity.class);
        EditText search = (EditText) picker.findViewById(R.id.edit_search);
        ListView results = (ListView) picker.findViewById(R.id.listview2);
        // Appending adds to the existing text, so the query grows one step at a time the way
        // typing would.
        search.append("王府");
        idle();
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(Arrays.asList("王府井百货大楼"), names(results));
        search.append("xyz"); // nothing matches: the results close
        idle();
        assertEquals(View.GONE, results.getVisibility());

        // setText replaces the whole query, so the earlier unmatched text is gone and the results
        // open again.
        search.setText("大厦");
        idle();
        assertEquals(Arrays.asList("中关村图书大厦", "鼎好大厦"), names(results));
        // While results are showing, back only hides them; the picker itself stays open.
        picker.onBackPressed();
        assertEquals(View.GONE, results.getVisibility());
        assertFalse(picker.isFinishing());

        search.setText("三里屯");
        idle();
        // Position 0 is the first search result, which ends the picker just as a tap in the nearby
        // list does.
        results.performItemClick(null, 0, 0);
        idle();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("三里屯太古里", ((PoiInfo) result.getParcelableExtra("poi")).name);
        assertEquals("朝阳区", result.getStringExtra("district"));
    }

    /**
     * Collects the name text of every adapter row in order, so the assertions check both the set
     * of places and their order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(rowText(list, i, R.id.name));
        }
        return names;
    }
}
