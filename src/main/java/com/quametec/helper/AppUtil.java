/*
 * Checks network connectivity for callers and reports problems as short toasts. check_internet
 * reads the active network once per call and, when showToast is set, tells the user when there is
 * none.
 */
package com.quametec.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.quametec.R;

public class AppUtil {

    /**
     * True when a network is connected. showToast tells the user when none is; the last flag is
     * taken from the callers and changes nothing here.
     */
    public static boolean check_internet(Context context, boolean showToast, boolean isCancelable) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come first. A network that exists but is still connecting also counts as offline.
        boolean connected = networkInfo != null && networkInfo.isConnected();

        if (!connected && showToast) {
            showToast(context, context.getString(R.string.no_internet));
        }
        return connected;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
