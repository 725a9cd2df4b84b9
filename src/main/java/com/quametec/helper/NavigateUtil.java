/*
 * Starts the app's screens from a given activity. The bundle-taking methods share open, which
 * copies the bundle into the intent's extras. navigateToLogin builds its own intent so that it can
 * add task flags. Nothing here finishes the calling activity, so a caller that wants to leave it
 * must finish it itself.
 */
package com.quametec.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quametec.activity.LoginActivity;
import com.quametec.activity.SearchActivityV2;
import com.quametec.activity.StoreSelectorActivity;

public class NavigateUtil {

    public static void navigateToSearchActivityV2(Activity activity, Bundle bundle) {
        open(activity, SearchActivityV2.class, bundle);
    }

    /**
     * SearchActivityV2 is the app's one search screen, so every feed flow opens it.
     */
    public static void navigateToSearchActivity(Activity activity, Bundle bundle) {
        open(activity, SearchActivityV2.class, bundle);
    }

    public static void navigateToStoreSelector(Activity activity, Bundle bundle) {
        open(activity, StoreSelectorActivity.class, bundle);
    }

    /**
     * clearTask leaves the login screen as the only one open.
     */
    public static void navigateToLogin(Activity activity, boolean clearTask) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (clearTask) {
            // CLEAR_TASK has effect only together with NEW_TASK, so the two are added as a pair.
            // Without clearTask, the login screen is pushed on top of the current stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }

    private static void open(Activity activity, Class<? extends Activity> screen, Bundle bundle) {
        Intent intent = new Intent(activity, screen);
        // A null bundle is skipped, so the screen starts with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
