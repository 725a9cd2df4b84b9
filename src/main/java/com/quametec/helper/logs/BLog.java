/*
 * Writes error-level log lines; String.valueOf makes a null message log as the text "null".
 */
package com.quametec.helper.logs;

import android.util.Log;

public class BLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
