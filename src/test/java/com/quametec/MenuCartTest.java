/*
 * Robolectric tests of the home menu and cart for store "1". Setup builds HomeActivity and waits
 * on the static HomeActivity.feedLoaded flag. Each test then lays the token_recycler list out by
 * hand, clicks its rows, buttons and dialogs, and reads the result back from DatabaseUtil's cart
 * rows and the cart bar views. The row helper must run before any row lookup, because a
 * RecyclerView only has view holders for positions it has laid out; click and firstShownRow build
 * on it. The controller and home are shared, so a test can recreate, pause or resume the same
 * activity, and home must be read again after a recreate.
 */
package com.quametec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quametec.activity.HomeActivity;
import com.quametec.activity.MenuSectionActivity;
import com.quametec.database.DatabaseUtil;
import com.quametec.home.HomeFragment;
import com.quametec.model.MenuItemModel;
import com.quametec.model.ParentChildModel;
import com.quametec.model.cart.CartItemModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuCartTest extends AppTestCase {

    /**
     * Kept so tests can drive the lifecycle (recreate, pause, resume) of the activity that setup
     * built.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openStoreOne() throws Exception {
        // The store is chosen before the activity is built so that it loads store 1's feed.
        chooseStore("1");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // setup() returns before the feed arrives, so without this wait tests could read an empty
        // menu.
        waitUntil(() -> HomeActivity.feedLoaded);
    }

    private RecyclerView menu() {
        return home.findViewById(R.id.token_recycler);
    }

    /**
     * Lays the menu out at the given height and returns the row at the position.
     */
    private View row(int position, int height) {
        // Exact specs fix the list at 480 wide and the given height. Callers pass 4000 to bind
        // rows far down, and 300 to see where a scroll landed.
        menu().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        menu().layout(0, 0, 480, height);
        // Gives null for a position outside the laid-out rows, so row returns null and click would
        // then throw a NullPointerException.
        RecyclerView.ViewHolder holder = menu().findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    private void click(int position, int buttonId) {
        row(position, 4000).findViewById(buttonId).performClick();
    }

    private int firstShownRow() {
        // Lets posted work, such as a pending scroll, run before the list is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The returned row is unused. The call only lays the list out 300 high, so few rows fit
        // and the first fully visible one shows the scroll position.
        row(0, 300);
        return ((LinearLayoutManager) menu().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private static CartItemModel line(String itemId) {
        // Linear search of every cart row, where the first row with the id wins. Null means the
        // item is not in the cart, which tests use to check that a line was removed.
        for (CartItemModel line : DatabaseUtil.getAllCartItemsFromDb()) {
            if (line.getItemId().equals(itemId)) {
                return line;
            }
        }
        return null;
    }

    @Test
    public void sectionsCollapseAndStayCollapsedWhenRecreated() {
        // Expected view type at each of the 11 adapter positions. Position 2 is the first type-2
        // row, followed by two type-4 rows.
        int[] types = {0, 1, 2, 4, 4, 2, 4, 4, 2, 4, 3};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], menu().getAdapter().getItemViewType(i));
        }

        click(2, R.id.section_name_txt);
        // Collapsing the row at 2 hides its two type-4 rows, so the count drops from 11 to 9.
        assertEquals(9, menu().getAdapter().getItemCount());
        assertTrue(ShadowLog.getLogsForTag("HomeFragment").stream().anyMatch(l -> l.msg.equals("onListItemCollapsed position - 2")));

        // recreate returns a new activity, so home is reassigned. The count staying at 9 shows
        // that the collapsed state survives recreation.
        home = controller.recreate().get();
        assertEquals(9, menu().getAdapter().getItemCount());
        click(2, R.id.section_name_txt);
        assertEquals(11, menu().getAdapter().getItemCount());
        assertTrue(ShadowLog.getLogsForTag("HomeFragment").stream().anyMatch(l -> l.msg.equals("onListItemExpanded position - 2")));
    }

    @Test
    public void itemDialogsAndRowButtonsFillTheCartAndTheCartBar() {
        assertFalse(shown(home, R.id.cart_ll));
        // Clicking the whole row at position 3 opens an item dialog rather than changing the
        // quantity.
        row(3, 4000).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Paneer Roll", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the dialog click before the cart and the row are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Quantities are stored as strings, so the check is "1" rather than 1.
        assertEquals("1", line("101").getQuantity());
        assertEquals("1", ((TextView) row(3, 4000).findViewById(R.id.qty_txt)).getText().toString());

        click(3, R.id.plus_btn);
        assertEquals("2", line("101").getQuantity());
        click(4, R.id.add_btn);
        assertEquals("1", line("102").getIsHnh());
        click(6, R.id.add_btn);
        // This add opens a list dialog; clicking entry 1 picks the second choice and adds item
        // 2012.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1", line("2012").getQuantity());

        assertTrue(shown(home, R.id.cart_ll));
        // 4 = two of item 101, one of 102 and one of 2012.
        assertEquals("4 items", text(home, R.id.cart_item_count_txt));
        assertEquals("₹ 739.00", text(home, R.id.cart_price_txt));
        home.findViewById(R.id.cart_ll).performClick();
        assertEquals("HOMEFRAG", ShadowToast.getTextOfLatestToast());

        // Two minus clicks take 101 from 2 to 0, which removes its cart row instead of storing
        // zero; the row then shows "Add" again.
        click(3, R.id.minus_btn);
        click(3, R.id.minus_btn);
        assertNull(line("101"));
        assertEquals("Add", ((TextView) row(3, 4000).findViewById(R.id.add_btn)).getText().toString());
        DatabaseUtil.removeAllCartItemsFromDb();
        // Clearing the database does not update the bar by itself; refreshCart is needed before
        // the bar hides.
        home.refreshCart();
        assertFalse(shown(home, R.id.cart_ll));
    }

    @Test
    public void linesKeepTheirActualParentAndMappedLinesTheirMapping() {
        HomeFragment fragment = (HomeFragment) home.getFragmentManager().findFragmentById(R.id.fragment_container);
        // Records each run of the completion callback so that the number of runs can be checked.
        List<String> calls = new ArrayList<>();
        fragment.updateCartItem(null, "2012", "1", "201", "", null);
        assertEquals("201", line("2012").getActualParent());

        fragment.updateCartItemWithMapping(null, "2011", "2", "201", "", "m-7", () -> calls.add("done"));
        assertEquals("m-7", line("2011").getMappingId());
        assertEquals("201", line("2011").getActualParent());
        // 3 = one of item 2012 plus two of 2011.
        assertEquals("3 items", text(home, R.id.cart_item_count_txt));

        // Quantity "0" removes the line, and the callback still runs, giving 2 calls in all.
        fragment.updateCartItemWithMapping(null, "2011", "0", "201", "", "m-7", () -> calls.add("done"));
        assertNull(line("2011"));
        assertEquals(2, calls.size());
    }

    @Test
    public void aFeedOfAnotherStoreEmptiesTheCart() throws Exception {
        DatabaseUtil.addCartItemToDb(prefs(), new CartItemModel("401", "1", "", "2", "180", "", "9"));
        home.findViewById(R.id.refresh_menu_txt).performClick();
        waitUntil(() -> HomeActivity.feedLoaded);
        assertTrue(DatabaseUtil.getAllCartItemsFromDb().isEmpty());
    }

    @Test
    public void menuCardPicksASectionAndTheMenuScrollsToItOnResume() {
        home.findViewById(R.id.menu_cardview).performClick();
        // The started intent is used twice: to build MenuSectionActivity and later to deliver its
        // result back to home.
        Intent started = shadowOf(home).getNextStartedActivity();
        Activity sections = Robolectric.buildActivity(MenuSectionActivity.class, started).setup().get();
        ListView list = sections.findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getCount());
        // Picks the section at list position 1, and the section screen answers RESULT_OK.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(sections).getResultCode());

        // Home is paused before the result is delivered and resumed after it, as when the screen
        // comes back to the foreground. The scroll to section "12" is checked only once home has
        // resumed.
        controller.pause();
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(sections).getResultIntent());
        assertEquals("12", HomeActivity.getScrollSectionId());
        controller.resume();
        // Pizzas is at 3 among the sections; the banners and popular rows come before it
        assertEquals(5, firstShownRow());
    }

    @Test
    public void tappingAChipHighlightsOnlyItAndScrolls() {
        ViewGroup chips = home.findViewById(R.id.subcategory_ll);
        chips.getChildAt(4).performClick();
        for (int i = 0; i < chips.getChildCount(); i++) {
            TextView name = chips.getChildAt(i).findViewById(R.id.sub_category_name);
            assertEquals(i == 4 ? Color.WHITE : Color.BLACK, name.getCurrentTextColor());
        }
        assertEquals("Pepperoni Pizza", ((TextView) chips.getChildAt(4).findViewById(R.id.sub_category_name)).getText().toString());
        // its row comes after the banners, popular and two section rows
        assertEquals(7, firstShownRow());
    }

    @Test
    public void boundItemsAndTheFeedsPricedItemsAreKeptForTheHost() {
        // Binding row 9 is what puts its item into the static menuItemIdMap under its id "301".
        row(9, 4000);
        assertEquals("Lime Soda", HomeActivity.menuItemIdMap.get("301").getItemName());

        HomeFragment fragment = (HomeFragment) home.getFragmentManager().findFragmentById(R.id.fragment_container);
        List<String> ids = new ArrayList<>();
        for (MenuItemModel item : fragment.getMenuItems()) {
            ids.add(item.getId());
        }
        assertEquals(List.of("101", "102", "2011", "2012", "202", "301"), ids);

        ParentChildModel link = new ParentChildModel();
        // Stored and found by item id; the same instance comes back, not an equal copy.
        fragment.storeParentChild("2011", link);
        assertSame(link, fragment.findParentChild("2011"));
    }
}
