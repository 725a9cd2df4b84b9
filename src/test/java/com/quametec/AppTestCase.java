/*
 * Base for the Robolectric tests. Before each test it points UenApiClient at a shared stub server
 * and resets HomeActivity's static state. Its helpers choose a store, run the main looper and read
 * views. Replies to enqueued requests are delivered on the main looper, so a test must call
 * waitUntil or settle before checking their effects.
 */
package com.quametec;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quametec.activity.HomeActivity;
import com.quametec.helper.UenPreferences;
import com.quametec.helper.retrofit.UenApiClient;
import com.quametec.model.LocationModel;
import com.quametec.stub.StubApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the stub API server, with the app's shared item state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Is static, so the stub server starts once and every later test reuses it. That is why
     * per-test settings such as gzipReplies are reset below.
     */
    protected static StubApiServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new StubApiServer("stubs/data.json");
        }
        server.gzipReplies = true;
        // UenApiClient reads this property on each create, so every client made from now on
        // reaches the stub. serverUnreachable overwrites it.
        System.setProperty(UenApiClient.BASE_URL_PROPERTY, server.baseUrl());
        // These HomeActivity fields are static and outlive each activity, so without this reset
        // one test's feed would carry into the next.
        HomeActivity.popularList = new ArrayList<>();
        HomeActivity.menuItemList.clear();
        HomeActivity.menuItemIdMap.clear();
        HomeActivity.feedLoaded = false;
        HomeActivity.setScrollSectionId(null);
    }

    protected static UenPreferences prefs() {
        return new UenPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Chooses a store as the store selector does; an id the server doesn't know makes a store of
     * its own.
     */
    protected static void chooseStore(String id) throws IOException {
        // A fallback store with feed version "1". It stays in use when the stub's list has no
        // matching id, as with "99".
        LocationModel chosen = new Gson().fromJson("{\"id\":\"" + id + "\",\"businessFeedVer\":\"1\"}", LocationModel.class);
        // A synchronous call on the test thread. A matching store from the stub's list replaces
        // the fallback, and with duplicates the last match wins.
        for (LocationModel store : UenApiClient.create().getStoresApi().execute().body().getRows()) {
            if (store.getId().equals(id)) {
                chosen = store;
            }
        }
        prefs().setCurrentBusiness(chosen);
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at the most.
     */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs 250 rounds with a 20 ms sleep each, for the five seconds. Each round first runs the
        // pending main-looper tasks, which is where Retrofit delivers replies.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Points the app at a loopback port where nothing listens, so any request fails at once.
     */
    protected static void serverUnreachable() throws IOException {
        // Port 0 lets the system pick a free port. Closing the socket before any request leaves
        // that port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(UenApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /**
     * Runs the main looper for a while, so that replies to any request sent have come in.
     */
    protected static void settle() throws InterruptedException {
        // Runs fifteen rounds of about 20 ms each, roughly 300 ms, with no condition to stop
        // early. It suits checks that something did not happen.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected static boolean shown(Activity activity, int id) {
        // findViewById returns null for an id missing from the layout, which throws here rather
        // than reading as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
