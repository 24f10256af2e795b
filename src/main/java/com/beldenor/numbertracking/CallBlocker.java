package com.beldenor.numbertracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

/**
 * Blocks what the block list marks while the switch in MainActivity ("call_setings" /
 * "isenabled") is on: a ringing call from a number whose call flag is set is ended, and an incoming
 * SMS from a number whose message flag is set is aborted.
 */
public class CallBlocker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The switch is read on every broadcast, so turning it off takes effect at once; an unset
        // value counts as off.
        if (!context.getSharedPreferences("call_setings", Context.MODE_PRIVATE).getBoolean("isenabled", false)) {
            return;
        }
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            // Only the ringing state is checked; every other phone state change passes through
            // untouched.
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                    && isBlocked(context, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER), 2)) {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            }
        } else {
            // Any broadcast that is not a phone state change is read as an SMS delivery. One
            // delivery can hold several parts; the first blocked sender aborts the whole
            // broadcast.
            for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                if (isBlocked(context, message.getOriginatingAddress(), 1)) {
                    abortBroadcast();
                    return;
                }
            }
        }
    }

    /**
     * Whether the number is in the block list with the flag in the given column of
     * DatabaseClass.getData() on: [1] message, [2] call. Column [0] is the number.
     */
    private static boolean isBlocked(Context context, String number, int flagColumn) {
        DatabaseClass database = new DatabaseClass(context);
        database.open();
        Cursor cursor = database.getData();
        boolean blocked = false;
        // Stops at the first row that matches with the flag set. A number listed twice is blocked
        // if any of its rows has the flag on.
        while (!blocked && cursor.moveToNext()) {
            // PhoneNumberUtils.compare matches numbers loosely rather than as exact strings, so
            // the stored and incoming formats may differ.
            blocked = PhoneNumberUtils.compare(cursor.getString(0), number)
                    && "1".equals(cursor.getString(flagColumn));
        }
        cursor.close();
        database.close();
        return blocked;
    }
}
