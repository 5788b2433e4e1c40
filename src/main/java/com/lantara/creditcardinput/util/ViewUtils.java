/*
 * Gives short haptic feedback by vibrating the device for a fixed 100 milliseconds.
 */
package com.lantara.creditcardinput.util;

import android.content.Context;
import android.os.Vibrator;

public class ViewUtils {
    private static final long VIBRATE_MILLIS = 100;

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // This call needs the VIBRATE permission.
        vibrator.vibrate(VIBRATE_MILLIS);
    }
}
