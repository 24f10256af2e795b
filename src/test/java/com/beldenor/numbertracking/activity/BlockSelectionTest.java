/*
 * Robolectric tests of BlockSelection adding numbers from the contacts picker and from the call
 * log, with phone data served by PhoneProvider. The first follows the picks into BlockedList; the
 * second reads the stored row straight from DatabaseClass.
 */
package com.beldenor.numbertracking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.beldenor.numbertracking.DatabaseClass;
import com.beldenor.numbertracking.PhoneProvider;
import com.beldenor.numbertracking.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BlockSelectionTest {

    @Test
    public void numbersPickedFromContactsAndCallLogAreListedWithBothFlagsOn() {
        PhoneProvider.install();
        PhoneProvider.call("+915550001111", CallLog.Calls.INCOMING_TYPE, 1500000000000L);
        // The second call has the later date, so it is the newest and comes first in the chooser.
        PhoneProvider.call("09841012345", CallLog.Calls.MISSED_TYPE, 1600000000000L);
        BlockSelection selection = Robolectric.buildActivity(BlockSelection.class).setup().get();

        selection.findViewById(R.id.from_contacts).performClick();
        // The contacts button starts a pick for a result, which the test answers itself with
        // receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
        // The result data is the data/<id> URI of Ravi's only phone row, which PhoneProvider
        // resolves to that single row.
        shadowOf(selection).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(PhoneProvider.contact("Ravi", "+919822012345")));

        selection.findViewById(R.id.from_call_logs).performClick();
        // Idles so the call log chooser has been shown before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose from Call Log", shadowOf(dialog).getTitle().toString());
        // Newest call first; its leading zero is dropped.
        shadowOf(dialog).clickOnItem(0);

        selection.findViewById(R.id.show_list).performClick();
        BlockedList blocked = Robolectric.buildActivity(BlockedList.class,
                shadowOf(selection).getNextStartedActivity()).setup().get();
        // Advances the main looper 100 ms so the list rows are laid out before being read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = (ListView) blocked.findViewById(R.id.list_item_iterator);
        assertEquals(2, list.getAdapter().getCount());
        // The contact pick comes first with its plus sign dropped, then the call log pick
        // "09841012345" without its leading zero.
        String[] expected = {"919822012345", "9841012345"};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.number)).getText().toString());
            // Entries picked here start with both the message and the call flag set.
            assertTrue(((CheckBox) row.findViewById(R.id.chkMsg)).isChecked()
                    && ((CheckBox) row.findViewById(R.id.chkCall)).isChecked());
        }
    }

    @Test
    public void aPrivateCallerWithNoNumberCanBePicked() {
        PhoneProvider.install();
        // An empty number, as a private caller's call appears.
        PhoneProvider.call("", CallLog.Calls.INCOMING_TYPE, 1500000000000L);
        BlockSelection selection = Robolectric.buildActivity(BlockSelection.class).setup().get();
        selection.findViewById(R.id.from_call_logs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // Checks storage directly: the empty-number pick must still leave exactly one row.
        DatabaseClass database = new DatabaseClass(selection);
        database.open();
        assertEquals(1, database.getData().getCount());
        database.close();
    }
}
