package com.beldenor.numbertracking.GPSRouteFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldenor.numbertracking.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the Bookmark screen through its views and checks the result in the DataBase it writes to.
 * It covers saving places, skipping empty and duplicate names, display titles, navigation on tap,
 * deletion after a long press and a confirm dialog, and clearing everything. The RecyclerView has
 * child rows only after it is measured and laid out, so layout is called after each change and
 * before any child is read. stored reads the table back through a new DataBase connection and
 * renders the names in query order as "[a, b]".
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    private Bookmark screen;

    @Test
    public void addListDeleteNavigateAndClearOnTheDatabase() {
        screen = Robolectric.buildActivity(Bookmark.class).setup().get();
        RecyclerView lst = (RecyclerView) screen.findViewById(R.id.lst);
        assertEquals(View.GONE, screen.findViewById(R.id.clear).getVisibility());

        // An empty entry saves nothing and shows a toast instead.
        save("");
        assertEquals("Enter Place or City..", ShadowToast.getTextOfLatestToast());
        save("central park");
        save("new_york");
        // The repeated name is not stored again, so the table keeps two entries.
        save("central park");
        assertEquals("[central park, new_york]", stored());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clear).getVisibility());
        // The input box is emptied after a successful save.
        assertEquals("", ((EditText) screen.findViewById(R.id.editplace)).getText().toString());

        layout(lst);
        View second = lst.getChildAt(1);
        // The stored name "new_york" is shown with underscores as spaces, capitalised words and a
        // trailing space; the stored value itself is unchanged.
        assertEquals("New York ", ((TextView) second.findViewById(R.id.title)).getText().toString());
        lst.getChildAt(0).performClick();
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // A tap builds the navigation URI from the stored name, with spaces encoded as '+'.
        assertEquals("google.navigation:q=central+park", nav.getDataString());

        second.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list refresh queued by the positive button run before
        // the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[central park]", stored());
        // The adapter changed, so the list must be laid out again before its children are counted.
        layout(lst);
        assertEquals(1, lst.getChildCount());

        screen.findViewById(R.id.clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", stored());
        assertEquals("Data Cleared", ShadowToast.getTextOfLatestToast());
        // The list is hidden once it has no rows.
        assertEquals(View.GONE, lst.getVisibility());

        // Saving still works after a clear.
        save("pune");
        assertEquals("[pune]", stored());
    }

    @Test
    public void longPressAsksToDeleteAndStartsNoNavigation() {
        screen = Robolectric.buildActivity(Bookmark.class).setup().get();
        save("central park");
        RecyclerView lst = (RecyclerView) screen.findViewById(R.id.lst);
        layout(lst);
        View row = lst.getChildAt(0);
        // A real press: idleFor lets the long-press timeout fire before ACTION_UP arrives, so the
        // release must not also count as a tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Delete Bookmark", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No navigation intent was started by the long press.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void namesWithALeadingOrDoubledUnderscoreStillShow() {
        screen = Robolectric.buildActivity(Bookmark.class).setup().get();
        // "_home" has a leading underscore and "new__york" a doubled one; neither yields an empty
        // word in the titles "Home " and "New York ".
        save("_home");
        save("new__york");
        RecyclerView lst = (RecyclerView) screen.findViewById(R.id.lst);
        layout(lst);
        assertEquals("Home ", ((TextView) lst.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("New York ", ((TextView) lst.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    private void save(String place) {
        ((EditText) screen.findViewById(R.id.editplace)).setText(place);
        screen.findViewById(R.id.save).performClick();
    }

    private String stored() {
        // open() returns the DataBase itself, so the call can be chained onto the constructor.
        DataBase db = new DataBase(screen).open();
        List<BookmarkModel> rows = db.getAllPlaces();
        db.close();
        StringBuilder names = new StringBuilder();
        for (BookmarkModel row : rows) {
            names.append(names.length() == 0 ? "" : ", ").append(row.getName());
        }
        return "[" + names + "]";
    }

    private static void layout(RecyclerView lst) {
        // Exact 480x800 specs give the RecyclerView room to create children for the visible rows.
        lst.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        lst.layout(0, 0, 480, 800);
    }
}
