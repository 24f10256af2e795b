package com.beldenor.numbertracking.compassmap.myutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the compass layouts use for their readouts and dialog buttons.
 */
public class MyTextView extends TextView {

    /**
     * This two-argument constructor is the one that layout inflation calls.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
