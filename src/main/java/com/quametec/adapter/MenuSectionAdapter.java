/*
 * Flattens the feed's section models into one row list. Each model becomes a row whose view type
 * depends on which of its fields are set, and plain sections are followed by their items unless
 * they are collapsed. The rows are rebuilt from the sections and the collapsed-id set whenever
 * that set changes, and every position refers to them. Item rows read their quantity from the cart
 * database at bind time and send cart actions through HomeFragment with a CartCallback that
 * redraws the row. Collapsed sections survive recreation only if the host calls
 * onSaveInstanceState and later onRestoreInstanceState.
 */
package com.quametec.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quametec.R;
import com.quametec.callback.CartCallback;
import com.quametec.database.DatabaseUtil;
import com.quametec.home.HomeFragment;
import com.quametec.listener.home.HomeListener;
import com.quametec.model.MenuItemModel;
import com.quametec.model.MenuSectionModel;
import com.quametec.views.expandable.ItemToggleListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The menu list: the banners row, the popular row, for each section a header row followed by a row
 * per item (a tap on the header collapses or expands them) and the trailing empty row.
 */
public class MenuSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types; TYPE_ITEM is the only one not derived from a section model.
     */
    private static final int TYPE_BANNERS = 0;
    private static final int TYPE_POPULAR = 1;
    private static final int TYPE_SECTION = 2;
    private static final int TYPE_EMPTY = 3;
    private static final int TYPE_ITEM = 4;
    private static final String COLLAPSED_SECTIONS = "collapsed_sections";

    private final Activity activity;
    private final List<MenuSectionModel> sections;
    private final HomeFragment fragment;
    /**
     * Ids of collapsed plain sections; toggleSection uses the result of add to decide between
     * collapsing and expanding.
     */
    private final Set<String> collapsedSectionIds = new HashSet<>();
    /**
     * A mixed list of MenuSectionModel and MenuItemModel in display order, told apart with
     * instanceof.
     */
    private final List<Object> rows = new ArrayList<>();
    private ItemToggleListener itemToggleListener;

    public MenuSectionAdapter(Activity activity, List<MenuSectionModel> sections, HomeFragment fragment, HomeListener listener) {
        this.activity = activity;
        this.sections = sections;
        this.fragment = fragment;
        // The rows are built only here, on a toggle and on a restore, so later changes to sections
        // show only after one of those rebuilds.
        buildRows();
    }

    public void setItemToggleListener(ItemToggleListener itemToggleListener) {
        this.itemToggleListener = itemToggleListener;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Copied into an ArrayList because a Bundle stores string lists rather than sets; the
        // order is lost, which does not matter for membership.
        outState.putStringArrayList(COLLAPSED_SECTIONS, new ArrayList<>(collapsedSectionIds));
    }

    /**
     * Collapses again the sections that were collapsed; a first start passes null.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(COLLAPSED_SECTIONS)) {
            // addAll merges with the ids already collapsed, so restoring twice does no harm.
            collapsedSectionIds.addAll(savedInstanceState.getStringArrayList(COLLAPSED_SECTIONS));
            // Rows must be rebuilt before notifying, since the view reads counts and types from
            // rows.
            buildRows();
            notifyDataSetChanged();
        }
    }

    /**
     * One row per section model, followed by its items unless the section is collapsed.
     */
    private void buildRows() {
        rows.clear();
        for (MenuSectionModel section : sections) {
            rows.add(section);
            // Only plain sections add item rows. Example: banners, popular, A with 3 items, B
            // collapsed with 2 items, and the empty section give banners, popular, A, three items,
            // B and empty, 8 rows in all.
            if (sectionType(section) == TYPE_SECTION && !collapsedSectionIds.contains(section.getId())) {
                rows.addAll(section.getMenuItemModelList());
            }
        }
    }

    /**
     * The row that shows the item with this id, or -1 when no row shows it.
     */
    public int getItemPosition(String itemId) {
        for (int i = 0; i < rows.size(); i++) {
            // A linear scan that returns the first match, so an item in two sections is found at
            // its first row; popular items sit inside one row and are never matched.
            if (rows.get(i) instanceof MenuItemModel && itemId.equals(((MenuItemModel) rows.get(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    private static int sectionType(MenuSectionModel section) {
        // Order matters: a model with banners is the banner row even if it also has popular items
        // or the empty flag.
        if (section.getBanners() != null) {
            return TYPE_BANNERS;
        } else if (section.getPopular() != null) {
            return TYPE_POPULAR;
        } else if (section.isShowEmptyView()) {
            return TYPE_EMPTY;
        }
        return TYPE_SECTION;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Item rows are checked first; any other row is cast to a section model.
        return row instanceof MenuItemModel ? TYPE_ITEM : sectionType((MenuSectionModel) row);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_BANNERS) {
            // Banners get a horizontal RecyclerView built in code, which is filled with a
            // BannerAdapter on bind.
            RecyclerView bannerRecycler = new RecyclerView(activity);
            bannerRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            bannerRecycler.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = bannerRecycler;
        } else if (viewType == TYPE_EMPTY) {
            view = activity.getLayoutInflater().inflate(R.layout.menu_empty_row, parent, false);
        } else if (viewType == TYPE_ITEM) {
            view = activity.getLayoutInflater().inflate(R.layout.menu_item_layout, parent, false);
        } else {
            // Popular and plain section rows share this layout, which holds the name text and the
            // items container.
            view = activity.getLayoutInflater().inflate(R.layout.menu_section_row, parent, false);
        }
        // An anonymous holder is enough because bind looks up views by id each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType == TYPE_ITEM) {
            bindItem(holder.itemView, (MenuItemModel) rows.get(position), position);
            return;
        }

        final MenuSectionModel section = (MenuSectionModel) rows.get(position);
        if (viewType == TYPE_BANNERS) {
            ((RecyclerView) holder.itemView).setAdapter(new BannerAdapter(activity, section.getBanners(), fragment));
        } else if (viewType == TYPE_POPULAR) {
            ((TextView) holder.itemView.findViewById(R.id.section_name_txt)).setText(R.string.popular);
            LinearLayout itemsLayout = holder.itemView.findViewById(R.id.section_items_ll);
            // Emptied first, since a recycled popular row would otherwise keep the previous bind's
            // item views.
            itemsLayout.removeAllViews();
            for (MenuItemModel item : section.getPopular()) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.menu_item_layout, itemsLayout, false);
                // Popular items pass the popular row's position, so a cart change on one of them
                // redraws the whole popular row.
                bindItem(itemView, item, position);
                itemsLayout.addView(itemView);
            }
        } else if (viewType == TYPE_SECTION) {
            TextView nameText = holder.itemView.findViewById(R.id.section_name_txt);
            nameText.setText(section.getSectionName());
            // The position is read at click time, because the bind-time position goes stale once a
            // section above collapses or expands.
            nameText.setOnClickListener(v -> toggleSection(section.getId(), holder.getAdapterPosition()));
        }
    }

    private void toggleSection(String sectionId, int position) {
        // Set.add returns false when the id is already present, meaning the section was collapsed
        // and is now being expanded.
        boolean collapse = collapsedSectionIds.add(sectionId);
        if (!collapse) {
            collapsedSectionIds.remove(sectionId);
        }
        buildRows();
        // A full notify is needed because a toggle inserts or removes a run of item rows and
        // shifts every later position.
        notifyDataSetChanged();

        // The header keeps its position through the toggle, since only the rows after it move.
        if (itemToggleListener != null) {
            if (collapse) {
                itemToggleListener.onListItemCollapsed(position);
            } else {
                itemToggleListener.onListItemExpanded(position);
            }
        }
    }

    /**
     * An item: name and price, Add until it is in the cart, then - quantity +.
     */
    private void bindItem(View view, final MenuItemModel item, final int position) {
        // Runs on every bind, so the item is handed to the fragment again each time its row is
        // redrawn.
        fragment.storeItem(item);

        // Read fresh on each bind and totalled over all the item's cart lines, so
        // notifyItemChanged after a cart write is enough to show the new count.
        int quantity = DatabaseUtil.getCartItemQuantity(item.getId());
        // Once the write succeeds, this redraws only this row, or the whole popular row for
        // popular items.
        final CartCallback refreshRow = () -> notifyItemChanged(position);

        ((TextView) view.findViewById(R.id.item_name_txt)).setText(item.getItemName());
        ((TextView) view.findViewById(R.id.item_price_txt)).setText(TextUtils.isEmpty(item.getSp()) ? "" : activity.getString(R.string.price, item.getSp()));
        ((TextView) view.findViewById(R.id.qty_txt)).setText(String.valueOf(quantity));
        // Add and the stepper are exclusive: quantity 0 shows Add, and 1 or more shows the
        // stepper.
        view.findViewById(R.id.add_btn).setVisibility(quantity > 0 ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.qty_ll).setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);

        view.setOnClickListener(v -> fragment.openItem(item));
        view.findViewById(R.id.add_btn).setOnClickListener(v -> {
            // Takes the same route as the Add button in BaseActivity.openItem.
            if (item.getVariant_count() > 0) {
                fragment.openItemVariants(item);
            } else {
                fragment.addItemToCart(item);
            }
        });
        // The new quantity comes from the database at click time rather than from the bound value,
        // so a stale row still steps from the real count: held 2, plus sends 3.
        view.findViewById(R.id.plus_btn).setOnClickListener(v -> fragment.updateCartItem(item, item.getId(), String.valueOf(DatabaseUtil.getCartItemQuantity(item.getId()) + 1), "", "", refreshRow));
        // Minus sends one less than the current total, so 1 becomes 0; what a quantity of 0 does
        // is up to the fragment's updateCartItem.
        view.findViewById(R.id.minus_btn).setOnClickListener(v -> fragment.updateCartItem(item, item.getId(), String.valueOf(DatabaseUtil.getCartItemQuantity(item.getId()) - 1), "", "", refreshRow));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
