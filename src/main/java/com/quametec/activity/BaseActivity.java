/*
 * Common base for the three screens that host HomeFragment. It creates or recovers the fragment,
 * and passes resume and activity results on to it. It also offers item and variant dialogs that
 * lead into a cart write through the fragment's updateCartItem. Each resume rebuilds the cart bar
 * from the database rows. Menu lookups read HomeActivity's static lists, so all three screens
 * share one item state. Each subclass must call showHomeFragment from onCreate, because onResume
 * and onActivityResult dereference homeFragment.
 */
package com.quametec.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quametec.R;
import com.quametec.database.DatabaseUtil;
import com.quametec.home.HomeFragment;
import com.quametec.model.MenuItemModel;
import com.quametec.model.MenuSectionModel;
import com.quametec.model.ParentChildModel;
import com.quametec.model.cart.CartItemModel;

import java.util.List;

/**
 * The host calls that HomeFragment makes, shared by the three screens that show it.
 */
public abstract class BaseActivity extends Activity {

    protected HomeFragment homeFragment;

    /**
     * Shows HomeFragment with the intent's extras plus the given flow arguments; after a restart
     * the fragment that was restored is kept.
     */
    protected void showHomeFragment(Bundle savedInstanceState, Bundle flowArguments) {
        // After a restart the fragment manager has already re-added the fragment, so adding
        // another would stack a second copy; only the reference is recovered.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        Bundle arguments = new Bundle();
        // getExtras is null when the intent carries no extras, hence the check.
        if (getIntent().getExtras() != null) {
            arguments.putAll(getIntent().getExtras());
        }
        // Flow arguments go in last, so they win on a key clash: an intent carrying isSearch false
        // would still get isSearch true from SearchActivityV2.
        arguments.putAll(flowArguments);

        homeFragment = new HomeFragment();
        homeFragment.setArguments(arguments);
        getFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).commit();
    }

    /**
     * 1 for HomeActivity, 2 for MenuSectionVariantsActivity, 3 for SearchActivityV2.
     */
    public abstract int getActivityPosition();

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is refreshed before the fragment's rows are notified, so both show cart changes
        // made on another screen while this one was paused.
        refreshCart();
        homeFragment.notifyAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities this screen started, such as request 345 from openSectionSearch,
        // are handed to the fragment.
        homeFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog shows the name and price. Add goes to the variant picker when the item has
     * variants, and otherwise straight into the cart.
     */
    public void openItem(final MenuItemModel item) {
        new AlertDialog.Builder(this)
                .setTitle(item.getItemName())
                .setMessage(getString(R.string.price, item.getSp()))
                .setPositiveButton(R.string.add, (dialog, which) -> {
                    if (item.getVariant_count() > 0) {
                        openItemVariants(item);
                    } else {
                        addItemToCart(item);
                    }
                })
                .show();
    }

    public void openItemVariants(MenuItemModel item) {
        final List<MenuItemModel> variants = item.getVariants();
        // Labels are built index by index, so the tapped position maps straight back to
        // variants.get(which).
        String[] names = new String[variants.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = variants.get(i).getItemName() + "  " + getString(R.string.price, variants.get(i).getSp());
        }
        new AlertDialog.Builder(this)
                .setTitle(item.getItemName())
                .setItems(names, (dialog, which) -> addItemToCart(variants.get(which)))
                .show();
    }

    /**
     * Puts one more of the item in the cart; HomeFragment writes the line and refreshes the cart,
     * then the menu rows show the new quantity.
     */
    public void addItemToCart(MenuItemModel item) {
        // Counts across all the item's cart lines, so an item already held twice is written with
        // quantity 3.
        int quantity = DatabaseUtil.getCartItemQuantity(item.getId()) + 1;
        // The callback redraws the whole menu list, because one item can sit in several rows, for
        // example in the popular row and in its own section.
        RecyclerView menuRecycler = findViewById(R.id.token_recycler);
        homeFragment.updateCartItem(item, item.getId(), String.valueOf(quantity), "", "", () -> menuRecycler.getAdapter().notifyDataSetChanged());
    }

    /**
     * Shows the cart's item count and total on the cart bar, or hides the bar when the cart is empty.
     */
    public void refreshCart() {
        View cartLayout = findViewById(R.id.cart_ll);
        // A screen whose layout has no cart bar skips the refresh entirely.
        if (cartLayout == null) {
            return;
        }
        int count = 0;
        double total = 0;
        for (CartItemModel line : DatabaseUtil.getAllCartItemsFromDb()) {
            // The quantity is stored as text, and an empty sp counts as price 0. Example: lines of
            // 2 at 10.50 and 1 with no price give count 3 and total 21.00.
            int quantity = Integer.parseInt(line.getQuantity());
            count += quantity;
            total += TextUtils.isEmpty(line.getSp()) ? 0 : quantity * Double.parseDouble(line.getSp());
        }
        cartLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.cart_item_count_txt)).setText(getString(R.string.cart_count, count));
        ((TextView) findViewById(R.id.cart_price_txt)).setText(getString(R.string.price, String.format("%.2f", total)));
    }

    public List<MenuItemModel> getMenuItems() {
        // All three screens read this one static list owned by HomeActivity.
        return HomeActivity.menuItemList;
    }

    public ParentChildModel findParentChild(String childItemId) {
        return HomeActivity.parentChildMap.get(childItemId);
    }

    public void reloadActivity() {
        recreate();
    }

    public void resetActivity() {
        HomeActivity.clearItemState();
    }

    /**
     * Opens the variant feed of the section with the given id.
     */
    public void openSectionSearch(String sectionId) {
        // Only the id is set. The receiving screen passes it on to HomeFragment through the intent
        // extras that showHomeFragment copies.
        MenuSectionModel section = new MenuSectionModel();
        section.setId(sectionId);

        Intent intent = new Intent(this, MenuSectionVariantsActivity.class);
        intent.putExtra("menu_section_model", section);
        // Request code 345 comes back through onActivityResult, which forwards it to the fragment.
        startActivityForResult(intent, 345);
    }
}
