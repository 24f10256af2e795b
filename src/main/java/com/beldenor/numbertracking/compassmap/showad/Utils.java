/*
 * Holds a random-number helper and a daily reset that, on the first call of each calendar day,
 * stores the current time and refills the ad budget in the shared preferences file.
 */
package com.beldenor.numbertracking.compassmap.showad;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Random;

public class Utils {
    public static int getNumberRandom(int start, int end) {
        Random rand = new Random();
        // nextInt(end) yields 0 to end-1 and start is then added, so for start 5 and end 5 the
        // result is 5 to 9.
        return rand.nextInt(end) + start;
    }

    public static void CheckNewDay(Context context) {
        Calendar cal = Calendar.getInstance();
        int DayNow = cal.get(Calendar.DAY_OF_YEAR);
        int YearNow = cal.get(Calendar.YEAR);
        // Read before cal is moved to the stored time below; reading it afterwards would give the
        // old date.
        long mDay_now = cal.getTimeInMillis();

        SharedPreferences sharef = context.getSharedPreferences(
                TcpSharedPreMethod.FILE_NAME, Context.MODE_PRIVATE);
        long mDayLast = sharef.getLong("date", 0);

        cal.setTimeInMillis(mDayLast);
        int DayPrev = cal.get(Calendar.DAY_OF_YEAR);
        int YearPrev = cal.get(Calendar.YEAR);

        // The zero check makes the first run reset even though the epoch date is compared as a
        // real day; a new year with the same day-of-year also triggers the reset.
        if (mDayLast == 0 || DayPrev != DayNow || YearPrev != YearNow) {
            SharedPreferences.Editor editor = sharef.edit();
            editor.putLong("date", mDay_now);
            editor.putInt(Constant.TOTAL_SHOW_ADS,
                    getNumberRandom(Constant.MIN_ADS, Constant.MAX_ADS));
            // Clears the last-shown value so the new day starts from zero.
            editor.putInt(TcpSharedPreMethod.LAST_TIME_SHOW_ADS, 0);
            editor.commit();
        }
    }
}
