/*
 * Builds an alert dialog from the dialog_warning_sensor layout and wires its exit text to the
 * dialog's own click handler. Tapping that text first dismisses the dialog, then calls the
 * FinishApp callback passed in at construction.
 */
package com.beldenor.numbertracking.compassmap.entities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.beldenor.numbertracking.R;
import com.beldenor.numbertracking.compassmap.callback.FinishApp;
import com.beldenor.numbertracking.compassmap.myutils.MyTextView;

/**
 * Warning shown when the device has no compass sensors. Its button closes the dialog and asks the
 * caller to exit.
 */
public class DiaLogWarring extends AlertDialog implements View.OnClickListener {

    private View rootView;
    private MyTextView tvExit;
    private FinishApp finishApp;

    public DiaLogWarring(Context context, FinishApp finishApp) {
        super(context);
        this.finishApp = finishApp;
        // The layout is inflated with no parent, so the view is handed to setView as it is. The
        // exit text is looked up inside that view rather than in the activity.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_warning_sensor, null);
        setView(rootView);
        tvExit = (MyTextView) rootView.findViewById(R.id.dialog_warning_sensor__tv_exit);
        tvExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_warning_sensor__tv_exit:
                // The dialog is dismissed before exit is called, so it is not left showing over a
                // screen that the callback may be closing.
                dismiss();
                finishApp.exit();
                break;
        }
    }
}
