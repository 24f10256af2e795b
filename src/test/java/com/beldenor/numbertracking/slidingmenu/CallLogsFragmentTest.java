/*
 * Fills a fake call log and contacts through PhoneProvider, opens the call log list and checks
 * each row's name or number, operator and region, newest call first. One test follows a row to
 * Callloginfo and its call and SMS buttons. The others cover Indian numbers written with 91, 0 or
 * +91, a foreign number with no match, and listing when contacts access is denied. filledList
 * waits for the list's background scan before any row is read.
 */
package com.beldenor.numbertracking.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldenor.numbertracking.Wait;
import com.beldenor.numbertracking.PhoneProvider;
import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.activity.TilesActivityCopy;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogsFragmentTest {

    @Test
    public void callLogTileListsCallsNewestFirstAndRowOpensDetailThatCallsAndTexts() throws Exception {
        // Installed before any rows are added and before the screen is built, since the screen
        // scans the providers when it starts.
        PhoneProvider.install();
        PhoneProvider.call("9841012345", CallLog.Calls.MISSED_TYPE, 1500000000000L);
        // 1600000000000 is the later of the two timestamps, so this call is the newest and comes
        // first.
        PhoneProvider.call("+919822012345", CallLog.Calls.INCOMING_TYPE, 1600000000000L);
        // The contact's number matches the call exactly, so its name replaces the number in the
        // row.
        PhoneProvider.contact("Asha", "+919822012345");

        TilesActivityCopy tiles = Robolectric.buildActivity(TilesActivityCopy.class).setup().get();
        // The third tile on the tiles screen opens the call log.
        tiles.findViewById(R.id.llImageView3).performClick();
        Intent open = shadowOf(tiles).getNextStartedActivity();
        CallLogsFragment logs = Robolectric.buildActivity(CallLogsFragment.class, open).setup().get();
        ListView list = filledList(logs);

        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getChildAt(0);
        // A row joins name-or-number, operator and region with newlines in one TextView.
        assertEquals("Asha\nIDEA\nMaharashtra Telecom Region", text(newest, R.id.tv1));
        assertEquals(R.drawable.idea, shadowOf(((ImageView) newest.findViewById(R.id.icon))
                .getDrawable()).getCreatedFromResId());
        // The missed call has no contact and shows the raw number.
        assertEquals("9841012345\nAIRCEL\nChennai Telecom Region", text(list.getChildAt(1), R.id.tv1));

        // Clicking the first row passes its number, label and time to the detail screen.
        list.performItemClick(newest, 0, 0);
        Callloginfo info = Robolectric.buildActivity(Callloginfo.class,
                shadowOf(logs).getNextStartedActivity()).setup().get();
        // The text helper takes a View, so the window's decor view is passed as the parent.
        assertEquals("+919822012345", text(info.getWindow().getDecorView(), R.id.tv1));
        assertEquals("Asha\nIDEA\nMaharashtra Telecom Region", text(info.getWindow().getDecorView(), R.id.tv2));
        // The date is computed here with java.sql.Date from the same millisecond value, so the
        // expected text uses the same default time zone as the screen.
        assertEquals(new java.sql.Date(1600000000000L).toString(), text(info.getWindow().getDecorView(), R.id.tv3));

        info.findViewById(R.id.call).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dial intent uses the number exactly as logged, plus sign included.
        assertEquals("tel:+919822012345", call.getDataString());
        info.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        // The SMS intent carries the same number as its scheme-specific part.
        assertEquals("+919822012345", sms.getData().getSchemeSpecificPart());
    }

    @Test
    public void eachRowLooksUpItsOwnNumberWhateverItsIndianSpelling() throws Exception {
        PhoneProvider.install();
        PhoneProvider.call("919822012345", CallLog.Calls.INCOMING_TYPE, 1500000000000L);
        PhoneProvider.call("09822012345", CallLog.Calls.OUTGOING_TYPE, 1600000000000L);
        // The foreign call has the latest timestamp, 1700000000000, so it is row 0.
        PhoneProvider.call("+393471234567", CallLog.Calls.MISSED_TYPE, 1700000000000L);

        ListView list = filledList(Robolectric.buildActivity(CallLogsFragment.class).setup().get());

        // With no match, the operator shows "Not found" and the region "Not Found", with different
        // capitals.
        assertEquals("+393471234567\nNot found\nNot Found", text(list.getChildAt(0), R.id.tv1));
        assertEquals("09822012345\nIDEA\nMaharashtra Telecom Region", text(list.getChildAt(1), R.id.tv1));
        // The oldest row: 91 with no plus resolves to the same operator as the trunk-zero form
        // above.
        assertEquals("919822012345\nIDEA\nMaharashtra Telecom Region", text(list.getChildAt(2), R.id.tv1));
    }

    @Test
    public void withContactsDeniedEachCallIsListedOnceUnderItsNumber() throws Exception {
        PhoneProvider.install();
        // Denied before the screen is built, so the scan runs without contact names.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        PhoneProvider.call("9841012345", CallLog.Calls.MISSED_TYPE, 1500000000000L);
        PhoneProvider.call("9822012345", CallLog.Calls.INCOMING_TYPE, 1600000000000L);

        ListView list = filledList(Robolectric.buildActivity(CallLogsFragment.class).setup().get());

        // With names unavailable, each call is still one row, neither dropped nor repeated.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("9822012345\nIDEA\nMaharashtra Telecom Region", text(list.getChildAt(0), R.id.tv1));
        assertEquals("9841012345\nAIRCEL\nChennai Telecom Region", text(list.getChildAt(1), R.id.tv1));
    }

    /** The screen's list, once its background scan has filled it. */
    private static ListView filledList(CallLogsFragment logs) {
        ListView list = (ListView) logs.findViewById(R.id.log_list);
        // The adapter is set only when the background scan finishes, so polling for it avoids
        // reading an empty list.
        Wait.until(() -> list.getAdapter() != null);
        // A further 100 ms of looper time lets the ListView lay out its children so getChildAt
        // returns rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
