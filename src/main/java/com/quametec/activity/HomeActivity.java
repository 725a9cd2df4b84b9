/*
 * Launcher screen hosting the home feed and a drawer. It owns the static item state that every
 * BaseActivity screen reads: the feed's items, an id-to-item map, the popular items, the
 * parent-child links, the templates and a pending scroll target. Static fields outlive any single
 * activity instance, so this state is shared across screens and across recreation until
 * clearItemState runs. The store check in onCreate happens before any layout is set.
 */
package com.quametec.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quametec.R;
import com.quametec.helper.NavigateUtil;
import com.quametec.helper.UenPreferences;
import com.quametec.model.LocationModel;
import com.quametec.model.MenuItemModel;
import com.quametec.model.ParentChildModel;
import com.quametec.model.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher: the home feed of the chosen store, with the drawer. With no store chosen yet it
 * opens the store selector instead.
 */
public class HomeActivity extends BaseActivity {

    public static List<MenuItemModel> popularList = new ArrayList<>();
    public static List<MenuItemModel> menuItemList = new ArrayList<>();
    public static HashMap<String, MenuItemModel> menuItemIdMap = new HashMap<>();
    public static boolean feedLoaded = false;

    /**
     * Package-private so that BaseActivity can read it directly.
     */
    static final HashMap<String, ParentChildModel> parentChildMap = new HashMap<>();
    private static List<TemplateModel> templateList = new ArrayList<>();
    private static String scrollSectionId;

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check comes before setContentView, so no layout is inflated and drawerLayout stays
        // unset when the screen leaves at once.
        if (new UenPreferences(this).getCurrentBusiness() == null) {
            NavigateUtil.navigateToStoreSelector(this, null);
            // Finishing here keeps this screen from staying beneath the selector.
            finish();
            return;
        }

        setContentView(R.layout.activity_home);
        drawerLayout = findViewById(R.id.drawer_layout);
        // An empty bundle, so the home feed adds no flow flags to the intent's extras.
        showHomeFragment(savedInstanceState, new Bundle());
    }

    @Override
    public int getActivityPosition() {
        return 1;
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void updateBusiness(LocationModel business) {
        ((TextView) findViewById(R.id.drawer_business_txt)).setText(business.getLocality() + ", " + business.getCity());
    }

    public void setTimeLeft(String timeLeft) {
        ((TextView) findViewById(R.id.time_left_txt)).setText(timeLeft);
    }

    public void updateStoreStatus(boolean isOpen) {
        ((TextView) findViewById(R.id.store_status_txt)).setText(isOpen ? R.string.store_open : R.string.store_closed);
    }

    public void onFeedLoaded() {
        feedLoaded = true;
    }

    public static List<TemplateModel> getTemplateList() {
        return templateList;
    }

    public static void setTemplates(List<TemplateModel> templates) {
        // Replaces the reference rather than the contents, so a list handed out earlier by
        // getTemplateList keeps the old templates.
        templateList = templates;
    }

    public static String getScrollSectionId() {
        return scrollSectionId;
    }

    public static void setScrollSectionId(String sectionId) {
        scrollSectionId = sectionId;
    }

    public static void storeItem(MenuItemModel item) {
        // A later item with the same id replaces the earlier one.
        menuItemIdMap.put(item.getId(), item);
    }

    public static void storeParentChild(String parentItemId, ParentChildModel parentChildModel) {
        parentChildMap.put(parentItemId, parentChildModel);
    }

    /**
     * Forgets the items of the last feed and the parent-child links.
     */
    static void clearItemState() {
        // popularList, the templates, scrollSectionId and feedLoaded are left as they are.
        menuItemList.clear();
        menuItemIdMap.clear();
        parentChildMap.clear();
    }
}
