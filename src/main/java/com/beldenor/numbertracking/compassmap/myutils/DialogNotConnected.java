/*
 * Builds an alert dialog whose content is inflated from a warning layout; its one wired control,
 * an OK text view, cancels the dialog when tapped.
 */
package com.beldenor.numbertracking.compassmap.myutils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.beldenor.numbertracking.R;

public class DialogNotConnected extends AlertDialog implements View.OnClickListener {

    private View rootView;

    private MyTextView tvOK;

    public DialogNotConnected(Context context) {
        super(context);
        // Inflated with a null parent because the dialog window supplies its own container;
        // initView must run after setView so the lookup finds the OK view.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_warning_not_connected, null);
        setView(rootView);
        initView();
    }

    private void initView() {
        tvOK = (MyTextView) rootView.findViewById(R.id.dialog_warning_network__tv_ok);
        tvOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_warning_network__tv_ok:
                // Uses cancel rather than dismiss, so any cancel listener the caller set also
                // fires.
                cancel();
                break;
        }
    }
}
