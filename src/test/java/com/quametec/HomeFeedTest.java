/*
 * Drives HomeActivity and LoginActivity against the stub server to check the feed flow. The tests
 * cover gzip and plain replies, the per-store, per-day and per-hour cache, and the veg feed. They
 * also cover server statuses, failures, cancellation and the login path. Most tests choose a store
 * first, because HomeActivity reads the stored store when it starts, and then run the main looper
 * until the reply has been handled.
 */
package com.quametec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.quametec.activity.HomeActivity;
import com.quametec.activity.LoginActivity;
import com.quametec.activity.StoreSelectorActivity;
import com.quametec.database.DatabaseUtil;
import com.quametec.helper.retrofit.UenApiClient;
import com.quametec.model.MenuItemModel;
import com.quametec.model.cart.CartItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends AppTestCase {

    /**
     * setup runs create, start and resume. The loader gif_ll is hidden once the feed outcome is
     * handled, success or failure, so waiting on it works in both cases.
     */
    private HomeActivity openHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> !shown(home, R.id.gif_ll));
        return home;
    }

    private static int rows(HomeActivity home) {
        // The count covers every row kind, not only items.
        return ((RecyclerView) home.findViewById(R.id.token_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void feedLoadsGzippedOrPlainAndIsCachedWithItsStore() throws Exception {
        chooseStore("1");
        HomeActivity home = openHome();

        assertTrue(HomeActivity.feedLoaded);
        assertEquals("Indiranagar, Bengaluru", text(home, R.id.store_name));
        // banners, popular, 3 section headers with 5 items, the empty row
        assertEquals(11, rows(home));
        assertEquals(2, HomeActivity.popularList.size());
        // one All chip and a chip per item
        assertEquals(6, ((android.view.ViewGroup) home.findViewById(R.id.subcategory_ll)).getChildCount());
        assertEquals("Closes in 3 hrs", text(home, R.id.time_left_txt));
        assertEquals("Open now", text(home, R.id.store_status_txt));
        assertEquals("1", prefs().getFeedResponseBusinessId());
        // After the load, the stored store carries feed version "3".
        assertEquals("3", prefs().getBusinessFeedVer());

        // The stub now replies uncompressed, so the refresh checks that the plain-body path yields
        // the same 11 rows.
        server.gzipReplies = false;
        home.findViewById(R.id.refresh_menu_txt).performClick();
        // The click resets feedLoaded at once, before any reply, so the next wait sees the new
        // load rather than the old flag.
        assertFalse(HomeActivity.feedLoaded);
        waitUntil(() -> HomeActivity.feedLoaded);
        assertEquals(11, rows(home));
    }

    @Test
    public void sameStoreInTheSameHourOfTheDayUsesTheCacheAndAnotherStoreOrDayFetches() throws Exception {
        chooseStore("1");
        // This first load caches store 1's feed.
        openHome();

        // A different store misses the cache, so this load fetches, and the cache now belongs to
        // store 2.
        chooseStore("2");
        HomeActivity other = openHome();
        assertEquals("Koramangala, Bengaluru", text(other, R.id.store_name));
        assertEquals("2", prefs().getFeedResponseBusinessId());

        // With the server unreachable, only the cache can produce rows. Four rows, the menu card
        // and no error toast show that the same store, day and hour reused it. Both loads must
        // fall within the same clock hour for this to hold.
        serverUnreachable();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(4, rows(again));
        assertTrue(shown(again, R.id.menu_cardview));
        assertNull(ShadowToast.getLatestToast());

        // Writing an old date under the cache's date key makes isFeedResponseFromToday false.
        // commit saves synchronously, before the next activity reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("uen_preferences", Context.MODE_PRIVATE).edit().putString("feed_response_date", "2000-01-01").commit();
        HomeActivity nextDay = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // The stale cache forces a fetch, which fails as in
        // failedConnectionHidesTheLoaderAndTheMenuCardWithAToast.
        assertFalse(shown(nextDay, R.id.menu_cardview));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void touchingTheVegSwitchLoadsTheVegFeedButTheStoredChoiceDoesNot() throws Exception {
        chooseStore("1");
        HomeActivity home = openHome();
        Switch vegSwitch = home.findViewById(R.id.veg_switch);

        long now = SystemClock.uptimeMillis();
        // The touch-down before the click marks the change as the user's. A checked state restored
        // from the stored choice, as in the second activity below, does not fetch.
        vegSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        vegSwitch.performClick();
        // The choice is saved at once, while the veg feed arrives later.
        assertTrue(prefs().getShowVeg());
        waitUntil(() -> HomeActivity.feedLoaded);
        // The veg feed holds no item named with Chicken or Pepperoni, and four items in all.
        for (MenuItemModel item : HomeActivity.menuItemList) {
            assertFalse(item.getItemName(), item.getItemName().contains("Chicken") || item.getItemName().contains("Pepperoni"));
        }
        assertEquals(4, HomeActivity.menuItemList.size());

        // With the server unreachable again, the switch comes back checked from the stored choice.
        // The menu card still shows, so the cached veg feed was used and nothing was requested,
        // since a request would have failed and hidden the card.
        serverUnreachable();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertTrue(((Switch) again.findViewById(R.id.veg_switch)).isChecked());
        assertTrue(shown(again, R.id.menu_cardview));
    }

    @Test
    public void pureVegetarianStoreShowsTheBadgeInsteadOfTheSwitch() throws Exception {
        // The stub data marks store 2 as pure vegetarian.
        chooseStore("2");
        HomeActivity home = openHome();

        assertTrue(shown(home, R.id.veg_ll));
        assertFalse(shown(home, R.id.veg_switch_ll));
    }

    @Test
    public void httpErrorShowsTheMessageAndPostsADebugReport() throws Exception {
        // A synchronous login stores user-555, so the debug report carries a user id.
        prefs().setUserData(UenApiClient.create().loginApi("555").execute().body().getRows());
        // Store 99 is not in the stub list, so chooseStore gives it feed version "1" and the feed
        // path feed/1/99.json, which the stub answers with an error.
        chooseStore("99");
        // The server is shared across tests, so only reports after this count belong to this test.
        int before = server.debugReports().size();
        HomeActivity home = openHome();

        assertEquals("Something went wrong", text(home, R.id.no_data_open));
        // The report is sent after the screen shows the error, so it needs its own wait.
        waitUntil(() -> server.debugReports().size() > before);
        Map<String, String> report = server.debugReports().get(before);
        assertEquals("user-555", report.get("user_id"));
        assertEquals("99", report.get("business_id"));
        assertTrue(report.get("url"), report.get("url").endsWith("feed/1/99.json"));
    }

    @Test
    public void leavingTheScreenWhileTheFeedLoadsCancelsTheRequest() throws Exception {
        chooseStore("1");
        // A listening socket that accepts the request but holds back the reply, so the call is
        // still in flight when the activity goes away.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(UenApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort() + "/");
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            try (Socket request = socket.accept()) {
                // The activity is destroyed before any reply is written, so the 404 arrives only
                // after it is gone.
                controller.pause().stop().destroy();
                request.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                settle();
            }
        }
        // No toast shows that the late reply was not acted on after destruction.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedConnectionHidesTheLoaderAndTheMenuCardWithAToast() throws Exception {
        chooseStore("1");
        serverUnreachable();
        // openHome still returns here, because the loader is hidden on failure too.
        HomeActivity home = openHome();

        assertFalse(shown(home, R.id.menu_cardview));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoNetworkNothingIsRequested() throws Exception {
        chooseStore("1");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports no active network, so check_internet returns false and shows the
        // no-internet toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Checked right after setup with no wait: the loader is already hidden because no request
        // was made.
        assertFalse(shown(home, R.id.gif_ll));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(HomeActivity.feedLoaded);
        // The feed cache stays at its empty default, showing that nothing was fetched or stored.
        assertEquals("", prefs().getFeedResponse());
    }

    @Test
    public void statusZeroShowsTheMessageAndEmptiesTheCart() throws Exception {
        // Store 4's feed replies with status 0 and a message.
        chooseStore("4");
        // A cart line for this store, to check that the reply empties the cart.
        DatabaseUtil.addCartItemToDb(prefs(), new CartItemModel("101", "1", "", "4", "120", "", "6"));
        HomeActivity home = openHome();

        assertEquals("No items are available at this store", text(home, R.id.no_data_open));
        assertFalse(shown(home, R.id.token_recycler));
        assertFalse(shown(home, R.id.menu_cardview));
        assertTrue(DatabaseUtil.getAllCartItemsFromDb().isEmpty());
        // Status 0 leaves the store shown as open, unlike status 2 below.
        assertEquals("Open now", text(home, R.id.store_status_txt));
    }

    @Test
    public void statusTwoAlsoToastsAndMarksTheStoreClosed() throws Exception {
        // Store 3's feed replies with status 2.
        chooseStore("3");
        DatabaseUtil.addCartItemToDb(prefs(), new CartItemModel("501", "1", "", "3", "110", "", "5.5"));
        HomeActivity home = openHome();

        assertEquals("This store is closed now", text(home, R.id.no_data_open));
        assertEquals("This store is closed now", ShadowToast.getTextOfLatestToast());
        assertEquals("Closed", text(home, R.id.store_status_txt));
        assertFalse(shown(home, R.id.token_recycler));
        assertTrue(DatabaseUtil.getAllCartItemsFromDb().isEmpty());
    }

    @Test
    public void invalidTokenWipesThePreferencesAndOpensLogin() throws Exception {
        chooseStore("1");
        // A cached status-0 reply with msg "Invalid Token", saved for store 1 with the current
        // date and hour. The activity therefore takes it from the cache without any request.
        prefs().setFeedResponseToPref("{\"status\":0,\"msg\":\"Invalid Token\"}", "1");
        // No wait is needed, because the cached reply is handled during setup.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Wiping the preferences removes the chosen store too.
        assertNull(prefs().getCurrentBusiness());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesAnEmptyPhoneAndStoresTheUserThenLeadsToTheStoreSelector() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty phone field, the click only shows a toast and starts nothing.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Enter your phone number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.phone_edt)).setText("98765");
        login.findViewById(R.id.login_btn).performClick();
        // Login finishes only after the reply has been stored, so waiting on isFinishing covers
        // the request.
        waitUntil(() -> login.isFinishing());
        // The stub builds the id from the phone: "98765" gives "user-98765".
        assertEquals("user-98765", prefs().getUserData().getId());
        android.content.Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // Only create runs, with the intent that login sent. No store has been chosen in this
        // test, so HomeActivity sends the user to the store selector.
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class, home).create().get();
        assertEquals(StoreSelectorActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
