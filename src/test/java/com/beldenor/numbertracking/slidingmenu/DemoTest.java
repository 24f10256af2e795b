/*
 * Opens Demo and checks only that its content root holds a LinearLayout as its first child, so a
 * layout whose root is any other view type would fail.
 */
package com.beldenor.numbertracking.slidingmenu;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    @Test
    public void showsFbbb() {
        Demo demo = Robolectric.buildActivity(Demo.class).setup().get();
        ViewGroup content = (ViewGroup) demo.findViewById(android.R.id.content);
        assertEquals(LinearLayout.class, content.getChildAt(0).getClass());
    }
}
