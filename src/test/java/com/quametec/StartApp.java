/*
 * Points the API client at a local StubApiServer through a system property, then walks the launch
 * path. Each screen is created from the current intent and brought to visible only if it did not
 * finish during onCreate. The intent that screen started leads to the next one, until a screen
 * starts none. After the loop the main looper is drained while the server answers on its own
 * threads, and the last screen's visible text is printed.
 */
package com.quametec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quametec.activity.HomeActivity;
import com.quametec.helper.retrofit.UenApiClient;
import com.quametec.stub.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): runs the stub API server, launches HomeActivity as a device would,
 * follows the screens it opens and prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubApiServer server = new StubApiServer("stubs/data.json");
        // Set before any activity is built.
        System.setProperty(UenApiClient.BASE_URL_PROPERTY, server.baseUrl());

        // An explicit intent, the same kind a launcher sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.quametec", HomeActivity.class.getName());
        Activity screen = null;
        while (intent != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            screen = controller.get();
            // A screen that finishes in onCreate is not taken further, but the intent it started
            // is still followed.
            if (!screen.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // Real sleeps give the server and network threads time, about 2 s in all; each idle runs
        // the callbacks those threads posted to the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the views depth-first, and an invisible view hides its whole subtree. Adapter views
     * print each item's toString instead of walking their children. An AdapterView without an
     * adapter is still a ViewGroup, so it falls to the child walk. Empty TextViews print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println("  " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
    }
}
