/*
 * Fills fake contacts through PhoneProvider and checks that the contacts list shows only contacts
 * that have a phone number. Each row's operator, region and logo are looked up from that number.
 * The first test then follows a row to ContactInfo and its call and SMS buttons. The second checks
 * that 91 and trunk-zero spellings of an Indian number resolve like the bare number.
 */
package com.beldenor.numbertracking.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Test
    public void contactsTileListsContactsWithNumbersAndRowOpensDetailThatCallsAndTexts() throws Exception {
        PhoneProvider.install();
        PhoneProvider.contact("Ravi", "9822012345");
        // A contact with no number is added to show that it is left out of the list.
        PhoneProvider.contact("No Phone");
        // Two numbers, the first too short to resolve; the row must use the last one.
        PhoneProvider.contact("Mira", "0123", "+919841012345");

        TilesActivityCopy tiles = Robolectric.buildActivity(TilesActivityCopy.class).setup().get();
        // The second tile opens the contacts list.
        tiles.findViewById(R.id.llImageView2).performClick();
        ContactsFragment contacts = Robolectric.buildActivity(ContactsFragment.class,
                shadowOf(tiles).getNextStartedActivity()).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.log_list);
        // Same wait as for the call log: the adapter appears after the background load, then 100
        // ms lets the rows lay out.
        Wait.until(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Three contacts give two rows because the numberless one is skipped.
        assertEquals(2, list.getAdapter().getCount());
        View ravi = list.getChildAt(0);
        // Name and number share one TextView separated by a newline, while operator and region
        // each have their own.
        assertEquals("Ravi\n9822012345", text(ravi, R.id.textView1));
        assertEquals("IDEA", text(ravi, R.id.tv4));
        assertEquals("Maharashtra Telecom Region", text(ravi, R.id.tv5));
        // A contact's last number is the one listed and looked up.
        View mira = list.getChildAt(1);
        assertEquals("Mira\n+919841012345", text(mira, R.id.textView1));
        assertEquals("AIRCEL", text(mira, R.id.tv4));
        // The logo is checked through the resource id Robolectric recorded.
        assertEquals(R.drawable.aircel, shadowOf(((ImageView) mira.findViewById(R.id.icon))
                .getDrawable()).getCreatedFromResId());

        // Position 1 is Mira's row, and the click carries that row's data to ContactInfo.
        list.performItemClick(mira, 1, 0);
        ContactInfo info = Robolectric.buildActivity(ContactInfo.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        // ContactInfo orders fields differently from the row: operator first, then name and
        // number, then region.
        assertEquals("AIRCEL", text(info.getWindow().getDecorView(), R.id.tv1));
        assertEquals("Mira\n+919841012345", text(info.getWindow().getDecorView(), R.id.tv2));
        assertEquals("Chennai Telecom Region", text(info.getWindow().getDecorView(), R.id.tv3));

        info.findViewById(R.id.call).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses the listed number as written, plus sign included.
        assertEquals("tel:+919841012345", call.getDataString());
        info.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertEquals("+919841012345", sms.getData().getSchemeSpecificPart());
    }

    @Test
    public void numbersWrittenWith91OrTrunkZeroFindTheirOperator() throws Exception {
        PhoneProvider.install();
        PhoneProvider.contact("Ravi", "919822012345");
        PhoneProvider.contact("Mira", "09822012345");

        ContactsFragment contacts = Robolectric.buildActivity(ContactsFragment.class).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.log_list);
        Wait.until(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Both spellings must give the operator and region that 9822012345 gave in the first test.
        for (int i = 0; i < 2; i++) {
            assertEquals("IDEA", text(list.getChildAt(i), R.id.tv4));
            assertEquals("Maharashtra Telecom Region", text(list.getChildAt(i), R.id.tv5));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
