/*
 * Checks that BlockedList shows rows stored through DatabaseClass, writes each checkbox toggle
 * back to the database, keeps toggled states when the adapter redraws, and deletes a row from both
 * the database and the list. The rows helper reopens the database for each read, so assertions see
 * what is stored rather than what the screen holds.
 */
package com.beldenor.numbertracking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.beldenor.numbertracking.DatabaseClass;
import com.beldenor.numbertracking.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockedListTest {

    @Test
    public void togglesAreStoredAndKeptOnRedrawAndDeleteRemovesTheRow() {
        DatabaseClass database = new DatabaseClass(RuntimeEnvironment.getApplication());
        database.open();
        // Both flags on; rows shows a set flag as 1.
        database.createEntry("9822012345", true, true);
        database.createEntry("9841012345", true, true);
        // Closed before BlockedList opens the database itself.
        database.close();
        BlockedList blocked = Robolectric.buildActivity(BlockedList.class).setup().get();
        ListView list = (ListView) blocked.findViewById(R.id.list_item_iterator);
        // Lets the list lay out its rows before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        list.getChildAt(0).findViewById(R.id.chkCall).performClick();
        list.getChildAt(1).findViewById(R.id.chkMsg).performClick();
        // Clicking turns a flag off: row one becomes msg 1 call 0 and row two msg 0 call 1.
        assertEquals("9822012345 1 0,9841012345 0 1", rows());
        // Rows are drawn again from the list's models, which must hold the toggled state.
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.chkCall)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.chkMsg)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.chkMsg)).isChecked());

        // Deletes the first row, 9822012345.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("9841012345 0 1", rows());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("9841012345", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.chkCall)).isChecked());
    }

    /** The stored rows as "number msg call", comma separated. */
    private static String rows() {
        DatabaseClass database = new DatabaseClass(RuntimeEnvironment.getApplication());
        database.open();
        Cursor cursor = database.getData();
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            // The comma goes in only before the second and later rows, so one row gives no
            // separator.
            rows.append(rows.length() > 0 ? "," : "").append(cursor.getString(0)).append(' ')
                    .append(cursor.getString(1)).append(' ').append(cursor.getString(2));
        }
        cursor.close();
        database.close();
        return rows.toString();
    }
}
