/*
 * Robolectric tests that follow the app from screen to screen. A test clicks a view, takes the
 * intent the activity started, checks its target class and builds that activity from it. It then
 * reads the new screen's views and the adapter of its token_recycler list. The tests cover search,
 * the section variant screen opened from a banner, the store selector, the nav drawer and the
 * fragment each host embeds. The static HomeActivity state (feedLoaded, menuItemList) is shared by
 * every activity, so a test that loads a second feed clears the flag first.
 */
package com.quametec;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quametec.activity.HomeActivity;
import com.quametec.activity.MenuSectionVariantsActivity;
import com.quametec.activity.SearchActivityV2;
import com.quametec.activity.StoreSelectorActivity;
import com.quametec.home.HomeFragment;
import com.quametec.model.MenuSectionModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchSectionStoreTest extends AppTestCase {

    /**
     * Picks the store before building HomeActivity, then waits for that store's feed.
     */
    private HomeActivity openHome(String storeId) throws Exception {
        chooseStore(storeId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> HomeActivity.feedLoaded);
        return home;
    }

    private static Intent nextScreen(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once. A different target class fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static RecyclerView.Adapter<?> menu(Activity activity) {
        // The adapter is null until a reply has been shown, so tests wait for it to become
        // non-null.
        return ((RecyclerView) activity.findViewById(R.id.token_recycler)).getAdapter();
    }

    private static HomeFragment fragment(Activity activity) {
        return (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void searchFindsItemsByNameFromThreeCharacters() throws Exception {
        HomeActivity home = openHome("1");
        home.findViewById(R.id.search_ll).performClick();
        SearchActivityV2 search = Robolectric.buildActivity(SearchActivityV2.class, nextScreen(home, SearchActivityV2.class)).setup().get();
        assertTrue(shown(search, R.id.search_card));
        assertFalse(shown(search, R.id.home_header_ll));

        EditText query = search.findViewById(R.id.search_edt);
        // Upper-case input still matches, and three characters are enough to search.
        query.setText("ROL");
        waitUntil(() -> menu(search) != null);
        // Rolls, its two items and the empty row
        assertEquals(4, menu(search).getItemCount());

        // A query with no match hides the list and shows the no-data view; settle lets the pending
        // search finish before the check.
        query.setText("zzzz");
        settle();
        assertFalse(shown(search, R.id.token_recycler));
        assertTrue(shown(search, R.id.no_data_ll));
        // With only two characters the list stays hidden.
        query.setText("ro");
        assertFalse(shown(search, R.id.token_recycler));

        search.findViewById(R.id.close_img).performClick();
        assertEquals("", query.getText().toString());
        search.findViewById(R.id.back_img).performClick();
        assertTrue(search.isFinishing());

        // Store 2's home screen also opens search.
        HomeActivity other = openHome("2");
        other.findViewById(R.id.search_ll).performClick();
        nextScreen(other, SearchActivityV2.class);
    }

    @Test
    public void bannerOpensTheSectionVariantFeedWhoseMenuCardReturnsHome() throws Exception {
        HomeActivity home = openHome("1");
        RecyclerView list = home.findViewById(R.id.token_recycler);
        // The plain ints carry MeasureSpec mode UNSPECIFIED. The layout call then fixes the list
        // at 480 by 4000, so the row at 0 has a holder.
        list.measure(480, 4000);
        list.layout(0, 0, 480, 4000);
        // The row at position 0 is itself a RecyclerView of banners, and its first child is
        // clicked.
        RecyclerView banners = (RecyclerView) list.findViewHolderForAdapterPosition(0).itemView;
        banners.getChildAt(0).performClick();
        Intent intent = nextScreen(home, MenuSectionVariantsActivity.class);
        // The started intent carries a serializable MenuSectionModel under "menu_section_model".
        assertEquals("12", ((MenuSectionModel) intent.getSerializableExtra("menu_section_model")).getId());

        MenuSectionVariantsActivity section = Robolectric.buildActivity(MenuSectionVariantsActivity.class, intent).setup().get();
        assertTrue(shown(section, R.id.menu_cardview));
        assertFalse(shown(section, R.id.home_header_ll));
        waitUntil(() -> menu(section) != null);
        // Pizzas, its two items and the empty row
        assertEquals(4, menu(section).getItemCount());
        assertTrue(shown(section, R.id.menu_cardview));

        section.findViewById(R.id.menu_cardview).performClick();
        // The menu card answers with result code 345 and a true "homeFrag" extra, then closes the
        // screen.
        assertEquals(345, shadowOf(section).getResultCode());
        assertTrue(shadowOf(section).getResultIntent().getBooleanExtra("homeFrag", false));
        assertTrue(section.isFinishing());

        // A second instance built from the same intent checks the other return path.
        MenuSectionVariantsActivity again = Robolectric.buildActivity(MenuSectionVariantsActivity.class, intent).setup().get();
        fragment(again).openSectionSearch("11");
        // Result code 122 from the nested section screen finishes this host and empties the static
        // menuItemList.
        shadowOf(again).receiveResult(nextScreen(again, MenuSectionVariantsActivity.class), 122, null);
        assertTrue(again.isFinishing());
        assertTrue(HomeActivity.menuItemList.isEmpty());
    }

    @Test
    public void changeStoreOpensTheSelectorAndHomeLoadsThePickedStore() throws Exception {
        HomeActivity home = openHome("1");
        home.findViewById(R.id.change_store_ll).performClick();
        StoreSelectorActivity selector = Robolectric.buildActivity(StoreSelectorActivity.class, nextScreen(home, StoreSelectorActivity.class)).setup().get();
        assertTrue(shown(selector, R.id.back_txt));
        ListView stores = selector.findViewById(R.id.list_view);
        waitUntil(() -> stores.getAdapter() != null);
        // The list fills only after the store reply arrives, hence the wait.
        assertEquals(4, stores.getAdapter().getCount());

        // Picking position 1 saves store "2" as the current business in prefs.
        stores.performItemClick(null, 1, 1);
        assertEquals("2", prefs().getCurrentBusiness().getId());
        // feedLoaded is still true from store 1; resetting it makes the wait below hold until the
        // new feed has loaded.
        HomeActivity.feedLoaded = false;
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, nextScreen(selector, HomeActivity.class)).setup().get();
        waitUntil(() -> HomeActivity.feedLoaded);
        assertEquals("Koramangala, Bengaluru", text(next, R.id.store_name));
        assertEquals(4, menu(next).getItemCount());
    }

    @Test
    public void navIconOpensTheDrawerWithTheFeedsBusiness() throws Exception {
        HomeActivity home = openHome("1");
        home.findViewById(R.id.nav_ic).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens with an animation. Each pass moves the clock one 16 ms frame and calls
        // computeScroll to advance it, for up to 100 frames, stopping once the drawer is open.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Indiranagar, Bengaluru", text(home, R.id.drawer_business_txt));
    }

    @Test
    public void eachHostRecreatesResetsAndTellsItsPosition() throws Exception {
        chooseStore("1");
        // Array order matters: getActivityPosition is expected to return 1, 2 and 3 in this order.
        Class<?>[] hosts = {HomeActivity.class, MenuSectionVariantsActivity.class, SearchActivityV2.class};
        for (int i = 0; i < hosts.length; i++) {
            // One intent with an empty MenuSectionModel extra is used for every host.
            Intent intent = new Intent().putExtra("menu_section_model", new MenuSectionModel());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(hosts[i].asSubclass(Activity.class), intent).setup();
            Activity host = controller.get();
            assertEquals(i + 1, fragment(host).getActivityPosition());

            // Adding null makes the list non-empty, so the clearing done by the reset can be seen.
            HomeActivity.menuItemList.add(null);
            fragment(host).resetActivity();
            assertTrue(HomeActivity.menuItemList.isEmpty());

            fragment(host).reloadActivity();
            // Runs the posted recreation, after which the controller holds a new instance.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(host, controller.get());
        }
    }
}
