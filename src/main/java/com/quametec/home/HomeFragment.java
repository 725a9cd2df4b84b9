/*
 * Loads a business's menu feed and shows it as a scrolling list of banner, popular and
 * menu-section rows, with a horizontal strip of item chips above it; arguments can turn the same
 * screen into a search screen or a feed for one section's variants. onCreate reads the arguments
 * into flags, then onCreateView runs initViews to find views and wire listeners, and either reuses
 * the feed JSON cached in UenPreferences or calls loadFeed. loadFeed and searchItems enqueue
 * Retrofit calls whose callbacks pass the parsed model to handleFeedResponse. That method rebuilds
 * the field lists and the static lists on HomeActivity, then calls showFeedRows to build a new
 * MenuSectionAdapter and showSubCategories to build the chips. Most public methods forward to the
 * host, checking whether it is a HomeActivity, MenuSectionVariantsActivity or SearchActivityV2.
 * Cart methods write to DatabaseUtil first, then ask the host to refresh its cart and call the
 * caller's callback.
 */
package com.quametec.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quametec.R;
import com.quametec.SubCategory;
import com.quametec.activity.HomeActivity;
import com.quametec.activity.MenuSectionActivity;
import com.quametec.activity.MenuSectionVariantsActivity;
import com.quametec.activity.SearchActivityV2;
import com.quametec.adapter.BannerAdapter;
import com.quametec.adapter.MenuSectionAdapter;
import com.quametec.callback.CartCallback;
import com.quametec.callback.CartListener;
import com.quametec.interfaces.MenuSectionItem;
import com.quametec.database.DatabaseUtil;
import com.quametec.listener.home.HomeListener;
import com.quametec.helper.AppUtil;
import com.quametec.helper.NavigateUtil;
import com.quametec.helper.UenPreferences;
import com.quametec.helper.home.HomeTemplateUtil;
import com.quametec.helper.logs.BLog;
import com.quametec.helper.retrofit.UenApiClient;
import com.quametec.helper.retrofit.UenApiInterface;
import com.quametec.helper.retrofit.UenApiUtil;
import com.quametec.model.LocationModel;
import com.quametec.model.MenuItemModel;
import com.quametec.model.MenuSectionModel;
import com.quametec.model.ParentChildModel;
import com.quametec.model.PopMenuSectionModel;
import com.quametec.model.SearchItemResponseModel;
import com.quametec.model.TemplateModel;
import com.quametec.model.cart.CartItemModel;
import com.quametec.model.response.feed.FeedMenuModel;
import com.quametec.model.response.feed.FeedResponseModel;
import com.quametec.model.response.feed.FeedRowsModel;
import com.quametec.model.response.order_action.OrderActionResponse;
import com.quametec.views.expandable.ItemToggleListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the HomeListener and CartListener it hands to MenuSectionAdapter, so adapter events come
 * back to the methods below.
 */
public class HomeFragment extends BaseFragment implements HomeListener,  CartListener
{

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Set to this in onCreate and passed to MenuSectionAdapter as its fragment argument.
     */
    private HomeFragment fragment;
    /**
     * Captured once in onCreate; every forwarding method tests its runtime type, and a host of
     * another type makes them do nothing or return a default.
     */
    private Activity activity;
    private ImageView backIcon;
    private ImageView closeIcon;
    private LinearLayout loadingLayout;
    private GifView gifLoader;
    private RecyclerView menuRecycler;
    private LinearLayout noDataLayout;
    private LinearLayout searchLayout;
    private LinearLayout changeStoreLayout;
    private TextView noDataText;
    private TextView refreshMenuText;
    /**
     * Rebuilt by showSubCategories; index i always matches subCategories.get(i), and the chip
     * click listeners index into this array and subCategoryNames.
     */
    private LinearLayout[] subCategoryLayouts;
    private TextView[] subCategoryNames;

    private LinearLayout vegLayout;

    private RecyclerView bannerRecycler;
    private ImageView navIcon;
    /**
     * Stays null until a feed arrives with a non-empty template list.
     */
    private List<TemplateModel> templates;
    private Switch vegSwitch;
    private LinearLayout vegSwitchLayout;

    private View rootView;
    private TextView storeNameText;
    private LinearLayout headerLayout;

    private CardView searchCard;
    private LinearLayout cartLayout;
    private EditText searchEditText;
    private ArrayList<MenuSectionItem> cartItems = new ArrayList<>();


    private MenuSectionAdapter menuAdapter;

    /**
     * One entry per feed menu section, each with the adapter position of its header;
     * scrollToSection searches it by section id.
     */
    private List<PopMenuSectionModel> popMenuSections = new ArrayList<>();
    /**
     * Handed to MenuSectionActivity when the menu card is tapped, so that screen lists the same
     * sections as the current feed.
     */
    private List<MenuSectionModel> menuSections = new ArrayList<>();
    /**
     * Index 0 is always the "All" entry with id "-1" added by handleFeedResponse; one entry per
     * feed item follows in feed order.
     */
    private List<SubCategory> subCategories= new ArrayList<>();
    /**
     * Flat list of every feed item in order; scrollToSubCategory does nothing while it is empty.
     */
    private List<MenuItemModel> menuItems= new ArrayList<>();
    private UenPreferences prefs;
    private HomeListener listener;

    private Call<OrderActionResponse> orderCall;
    /**
     * Wildcard type because it holds whichever loadFeed request is latest, either the typed
     * section variant call or the raw ResponseBody static call; kept so onDestroyView can cancel
     * it.
     */
    private Call<?> feedCall;
    /**
     * Latest search request; searchItems cancels it before replacing it.
     */
    private Call<SearchItemResponseModel> searchCall;

    /**
     * Taken from the "menu_section_model" argument; loadFeed reads its id in the section variant
     * flow, so that flow needs it to be present.
     */
    private MenuSectionModel menuSection;

    /**
     * Kept as a field so scrollToSection can scroll by adapter position after the adapter has been
     * replaced.
     */
    private LinearLayoutManager layoutManager;
    private CardView menuCardView;
    /**
     * Rows shown by the menu adapter in this order: an optional banner row, an optional popular
     * row, one row per menu section that has items, then one trailing empty-view row.
     */
    private List<MenuSectionModel> sectionList = new ArrayList<>();

    /**
     * Set by showFeedRows when a banner row is added; scrollToSection adds one position for it.
     */
    private boolean hasBanners = false;
    /**
     * Set by showFeedRows when a popular row is added; scrollToSection adds one position for it,
     * so with banners as well the offset is two.
     */
    private boolean hasPopular = false;

    /**
     * From the "isSectionVariantFeedFlow" argument; it makes loadFeed use the section variant
     * endpoint, hides the header and menu card, and keeps notifyAdapter from scrolling.
     */
    private boolean isSectionVariantFeed = false;
    /**
     * From the "isSearch" argument; it shows the search card, and onCreateView loads no feed, so
     * the list fills only from searchItems.
     */
    private boolean isSearch = false;

    /**
     * Set by the switch's touch listener, so onVegToggled reloads the feed only after a touch and
     * not after the setChecked calls in updateVegSwitch.
     */
    private boolean vegToggled = false;

    /**
     * From the "business_uri" argument; when non-empty it replaces the current business id in the
     * static feed URL built by loadFeed.
     */
    private String businessUri = "";

    /**
     * Compared with "section" to decide how the menu card behaves, what setMenuCardVisibility
     * applies and whether result 122 closes the host.
     */
    private String source = "";

    /**
     * menuAdapter is created in initViews during onCreateView, which runs before this callback, so
     * it is non-null when it reads back what onSaveInstanceState stored.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        menuAdapter.onRestoreInstanceState(savedInstanceState);


    }

    /**
     * Handles results that reach this fragment: 204 is the request code the menu card uses to
     * start MenuSectionActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BLog.e(TAG, "onActivityResult");
        BLog.e(TAG, "requestCode - " + requestCode);
        BLog.e(TAG, "resultCode - " + resultCode);
        BLog.e(TAG, "data - " + data);
        super.onActivityResult(requestCode, resultCode, data);

        // A picked section only counts on RESULT_OK and when the result carries data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 204 && data != null) {

                MenuSectionModel menuSectionModel = (MenuSectionModel) data.getSerializableExtra("menu_section");

                BLog.e(TAG, "onActivityResult menuSectionModel - " + menuSectionModel);



                if (menuSectionModel != null) {

                    BLog.e(TAG, "onActivityResult menuSectionModel name - " + menuSectionModel.getSectionName());
                    BLog.e(TAG, "onActivityResult menuSectionModel id - " + menuSectionModel.getId());

                    // Stored on HomeActivity instead of scrolling now; notifyAdapter or the end of
                    // handleFeedResponse reads it through scrollToSection, which then clears it.
                    HomeActivity.setScrollSectionId(menuSectionModel.getId());
                }

            }
        } else if (resultCode == 122) {

            BLog.e(TAG, "source - " + source);

            if (source.equals("section")) {
                resetActivity();

                activity.finish();
            }
        }
    }

    /**
     * Only reads arguments and creates preferences; views do not exist yet, so every view work
     * waits for onCreateView.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fragment = HomeFragment.this;
        // Held for the life of the fragment and used by the forwarding and navigation methods.
        activity = getActivity();

        prefs = new UenPreferences(activity);
        listener = this;

        // With no arguments every flag keeps its default, which gives the plain home feed.
        Bundle bundle = getArguments();

        if (bundle != null) {
            menuSection = (MenuSectionModel) bundle.getSerializable("menu_section_model");
            // getString gives null when the key is missing; loadFeed's TextUtils.isEmpty check
            // then falls back to the current business id.
            businessUri = bundle.getString("business_uri");
            boolean isExternal = bundle.getBoolean("is_external");

            // containsKey keeps an absent key from overwriting the default, though getBoolean
            // would also give false.
            if (bundle.containsKey("isSectionVariantFeedFlow")) {
                isSectionVariantFeed = bundle.getBoolean("isSectionVariantFeedFlow");
            }

            if (bundle.containsKey("source")) {
                source = bundle.getString("source");
            }


            if (bundle.containsKey("isSearch")) {
                isSearch = bundle.getBoolean("isSearch");
            }

            // Runs after the "source" check, so a "section" argument overrides "source"; for
            // example source "feed" and section "section" leave source as "section".
            if (bundle.containsKey("section")) {
                source = bundle.getString("section");
            }
        }


    }

    /**
     * Applies the requested visibility to the menu card, except in the section variant or search
     * flows where it is forced to GONE. A source of "section" wins over both flags, so with source
     * "section" and isSearch true, VISIBLE still shows the card.
     */
    private void setMenuCardVisibility(int visibility)
    {

        if (source.equals("section")) {
            menuCardView.setVisibility(visibility);
        } else if (isSectionVariantFeed || isSearch) {
            menuCardView.setVisibility(View.GONE);
        } else {
            menuCardView.setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // The layout is inflated without attaching, since the framework attaches the returned root
        // view.
        rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);

        // Must run before anything below, because setMenuCardVisibility and the feed code use the
        // views it finds.
        initViews();

        // The "section" argument shows the menu card once initViews has found it.
        if (getArguments() != null && getArguments().containsKey("section")) {
            setMenuCardVisibility(View.VISIBLE);
        }

        // The section variant flow always fetches from the network and never uses the cached feed.
        if (isSectionVariantFeed) {
            loadFeed();
        } else if (!isSearch) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

            // The cached feed is reused only when getFeedResponseTime() equals the current
            // HOUR_OF_DAY (0 to 23), the cache came in today and it belongs to the current
            // business. For example, if it returns 14, the cache is used from 14:00 to 14:59.
            if (prefs.getFeedResponseTime() == hour && prefs.isFeedResponseFromToday() && prefs.getFeedResponseBusinessId().equals(prefs.getCurrentBusiness().getId())) {
                String feedResponse = prefs.getFeedResponse();

                // An empty cache, like a JSON parse failure below, falls back to a network load.
                if (!TextUtils.isEmpty(feedResponse)) {
                    Gson gson = new Gson();

                    try {
                        FeedResponseModel feedResponseModel = gson.fromJson(feedResponse, FeedResponseModel.class);

                        // Runs synchronously here, so the cached feed is shown before the view is
                        // returned.
                        handleFeedResponse(feedResponseModel);
                    } catch (Exception e) {
                        loadFeed();
                    }
                } else {
                    loadFeed();
                }
            } else {
                loadFeed();
            }
        }

        return rootView;
    }

    /**
     * Cancelling stops these callbacks, which touch views, from running after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (orderCall != null) {
            orderCall.cancel();
        }

        // A reply that comes in after the view is gone is dropped, as its callback needs the view.
        if (feedCall != null) {
            feedCall.cancel();
        }

        // A search still in flight is dropped for the same reason.
        if (searchCall != null) {
            searchCall.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * MenuSectionAdapter writes its own state into the same bundle, and onActivityCreated reads it
     * back.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        menuAdapter.onSaveInstanceState(outState);

    }

    /**
     * Finds every view, wires all listeners and creates the first adapter. The feed flag and
     * search flag set in onCreate decide which controls show.
     */
    private void initViews()
    {
        closeIcon = rootView.findViewById(R.id.close_img);
        LinearLayout categoryLayout = rootView.findViewById(R.id.category_linear_ll);
        // subCategoryContainer is a field declared lower in the class; showSubCategories fills it
        // with one chip per entry.
        subCategoryContainer = rootView.findViewById(R.id.subcategory_ll);
        backIcon = rootView.findViewById(R.id.back_img);
        searchCard = rootView.findViewById(R.id.search_card);
        searchEditText = rootView.findViewById(R.id.search_edt);
        headerLayout = rootView.findViewById(R.id.home_header_ll);
        refreshMenuText = rootView.findViewById(R.id.refresh_menu_txt);
        storeNameText = rootView.findViewById(R.id.store_name);
        searchLayout = rootView.findViewById(R.id.search_ll);
        changeStoreLayout = rootView.findViewById(R.id.change_store_ll);
        navIcon = rootView.findViewById(R.id.nav_ic);
        vegSwitchLayout = rootView.findViewById(R.id.veg_switch_ll);
        vegLayout = rootView.findViewById(R.id.veg_ll);
        vegSwitch = rootView.findViewById(R.id.veg_switch);
        RecyclerView popularRecycler = rootView.findViewById(R.id.popular_recycler);

        noDataLayout = rootView.findViewById(R.id.no_data_ll);
        bannerRecycler = rootView.findViewById(R.id.banner_recycler);
        menuCardView = rootView.findViewById(R.id.menu_cardview);
        loadingLayout = rootView.findViewById(R.id.gif_ll);
        gifLoader = rootView.findViewById(R.id.gif_progressbar);
        TextView cartPriceText = rootView.findViewById(R.id.cart_price_txt);
        TextView cartItemCountText = rootView.findViewById(R.id.cart_item_count_txt);
        cartLayout = rootView.findViewById(R.id.cart_ll);
        LinearLayout noNetworkLayout = rootView.findViewById(R.id.no_network);
        noDataText = rootView.findViewById(R.id.no_data_open);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
        menuRecycler = rootView.findViewById(R.id.token_recycler);


        gifLoader.setImageResource(R.drawable.giphy_pz);

        storeNameText.setSelected(true);


        // In search mode the text watcher drives searches.
        if (isSearch) {
            searchCard.setVisibility(View.VISIBLE);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Three characters is the threshold: "pi" hides the list and sends nothing,
                    // "piz" sends a search. Each later keystroke sends another, and searchItems
                    // cancels the older request.
                    if (s.toString().length() >= 3) {
                        searchItems(s.toString());
                    } else {
                        menuRecycler.setVisibility(View.GONE);
                    }
                }
            });

            // Focuses the field so the user can type at once.
            searchEditText.requestFocus();
        } else {
            searchCard.setVisibility(View.GONE);
        }

        // Clearing the text runs the watcher above in search mode; length 0 is under three, so the
        // list is hidden.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the cart bar only shows a toast here.
                Toast.makeText(getActivity(), "HOMEFRAG", Toast.LENGTH_LONG).show();

            }
        });
        navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer exists only on HomeActivity; other hosts ignore the tap.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity)activity).openDrawer();
                }
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen gets the template list and popular list held statically on
                // HomeActivity, so it needs no fetch of its own.
                Bundle bundle = new Bundle();
                bundle.putSerializable("template_list", (Serializable) HomeActivity.getTemplateList());
                bundle.putSerializable("popular_list", (Serializable) HomeActivity.popularList);

                String feedFlow = prefs.getCurrentBusiness().getFeedFlow();


                // A feed flow of exactly "1" opens SearchActivityV2; empty or any other value
                // opens the older search screen.
                if (!TextUtils.isEmpty(feedFlow) && feedFlow.equals("1")) {
                    NavigateUtil.navigateToSearchActivityV2(activity, bundle);
                } else {
                    NavigateUtil.navigateToSearchActivity(activity, bundle);
                }
            }
        });

        changeStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the store selector to show its back button.
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBackButton", true);
                NavigateUtil.navigateToStoreSelector(activity, bundle);
            }
        });

        refreshMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches again with the current veg preference and business.
                loadFeed();
            }
        });

        // Built over the still-empty sectionList and not set on menuRecycler; showFeedRows later
        // sets a new adapter. Until then onSaveInstanceState and onActivityCreated use this
        // instance.
        menuAdapter = new MenuSectionAdapter(activity, sectionList, fragment, listener);

        layoutManager = new LinearLayoutManager(activity);

        menuRecycler.setLayoutManager(layoutManager);

        // Banners scroll horizontally, unlike the vertical menu list.
        LinearLayoutManager layoutManagerBanner = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        bannerRecycler.setLayoutManager(layoutManagerBanner);

        menuCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // With source "section" the card closes the host with result 345 and a
                        // "homeFrag" extra instead of opening a new screen.
                        if (source.equals("section")) {

                            Intent intent = new Intent();
                            intent.putExtra("homeFrag", true);
                            getActivity().setResult(345, intent);
                            getActivity().finish();
                        } else {
                            // Otherwise the section picker opens only once a feed has filled
                            // menuSections.
                            if ( menuSections!= null && menuSections.size() > 0) {
                                Intent intent = new Intent(activity, MenuSectionActivity.class);
                                intent.putExtra("menu_section_list", (Serializable) menuSections);
                                // Request code 204 is the one onActivityResult checks to read back
                                // the picked section.
                                activity.startActivityForResult(intent, 204);
                            }
                        }
                    }
                });

        vegSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Every check change saves the preference; onVegToggled decides whether to reload.
                onVegToggled(isChecked);


            }
        });

        // Runs before the touch changes the check state, so vegToggled is already true when
        // onCheckedChanged fires. Returning false lets the switch still handle the touch.
        vegSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                vegToggled = true;

                return false;
            }
        });

        // Shown as "locality, city" from the business stored in preferences.
        storeNameText.setText(prefs.getCurrentBusiness().getLocality() + ", " + prefs.getCurrentBusiness().getCity());


        // Section variant and search screens hide the home header with its store name, veg switch
        // and navigation.
        if (isSectionVariantFeed || isSearch) {
            headerLayout.setVisibility(View.GONE);

        } else {
            headerLayout.setVisibility(View.VISIBLE);

        }

        // Called after the listeners are attached, so its setChecked may run onVegToggled;
        // vegToggled is false then, so only the preference is written.
        updateVegSwitch();

        BLog.e("DatabaseUtil", "All Size - " + DatabaseUtil.getAllCartItemsFromDb().size());
    }

    /**
     * Syncs the switch with the saved preference, then chooses between the veg layout and the
     * switch. A pureVegetarian value of "1" shows the veg layout and hides the switch; an empty
     * value or anything else hides the layout and shows the switch.
     */
    private void updateVegSwitch()
    {
        if (prefs.getShowVeg()) {
            vegSwitch.setChecked(true);
        } else {
            vegSwitch.setChecked(false);
        }

        if (!TextUtils.isEmpty(prefs.getCurrentBusiness().getPureVegetarian())) {
            if (prefs.getCurrentBusiness().getPureVegetarian().equals("1")) {
                setVegLayoutVisible(true);
                vegSwitchLayout.setVisibility(View.GONE);
            } else {
                setVegLayoutVisible(false);
                vegSwitchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            setVegLayoutVisible(false);
            vegSwitchLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Forwards to the host; a host of another type ignores the item.
     */
    public void openItem(MenuItemModel menuItemModel)
    {
        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).openItem(menuItemModel);
        } else if (activity instanceof MenuSectionVariantsActivity) {
            ((MenuSectionVariantsActivity)activity).openItem(menuItemModel);
        } else if (activity instanceof SearchActivityV2) {
            ((SearchActivityV2)activity).openItem(menuItemModel);
        }
    }

    /**
     * Same forwarding as openItem, for items that open their variants.
     */
    public void openItemVariants(MenuItemModel menuItemModel)
    {
        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).openItemVariants(menuItemModel);
        } else if (activity instanceof MenuSectionVariantsActivity) {
            ((MenuSectionVariantsActivity)activity).openItemVariants(menuItemModel);
        } else if (activity instanceof SearchActivityV2) {
            ((SearchActivityV2)activity).openItemVariants(menuItemModel);
        }
    }

    /**
     * Called through HomeListener; despite its name it does not notify the adapter, it only
     * scrolls to a pending section id. It does nothing before initViews has made an adapter, and
     * nothing in the section variant flow.
     */
    @Override
    public void notifyAdapter()
    {
        if (menuAdapter != null) {
            BLog.e(TAG, "onNotifyAdapter");
            if (!isSectionVariantFeed) {
                scrollToSection(HomeActivity.getScrollSectionId());
            }
        }
    }

    /**
     * Forwards the reload to the host; other hosts do nothing.
     */
    public void reloadActivity()
    {
        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).reloadActivity();
        } else if (activity instanceof MenuSectionVariantsActivity) {
            ((MenuSectionVariantsActivity)activity).reloadActivity();
        } else if (activity instanceof SearchActivityV2) {
            ((SearchActivityV2)activity).reloadActivity();
        }
    }

    /**
     * Fetches the feed for the current flow and hands the parsed model to handleFeedResponse. The
     * section variant flow uses a typed endpoint; otherwise a static feed URL is fetched as raw
     * bytes and parsed by hand.
     */
    public void loadFeed()
    {

        // When the connectivity check fails nothing is requested and the loading view stays as it
        // was.
        if (!AppUtil.check_internet(activity, true, false)) {
            return;
        }

        // Clears the static loaded flag on HomeActivity before each fetch.
        HomeActivity.feedLoaded = false;

        loadingLayout.setVisibility(View.VISIBLE);

        UenApiInterface uenApiInterface = UenApiClient.create();

        Call<FeedResponseModel> call = null;
        Call<ResponseBody> staticCall = null;

        // Only the static branch uses this id; for example an empty businessUri and current
        // business "42" give "42".
        String businessId = TextUtils.isEmpty(businessUri) ? prefs.getCurrentBusiness().getId() : businessUri;

        if (isSectionVariantFeed) {
            // Keyed by the current business, the section from the arguments and the current order
            // type.
            call = uenApiInterface.getSectionVariantFeedsApi(prefs.getCurrentBusiness().getId(), menuSection.getId(), prefs.getCurrentOrderType());
            feedCall = call;

            call.enqueue(new Callback<FeedResponseModel>() {
                @Override
                public void onResponse(final Call<FeedResponseModel> call, final Response<FeedResponseModel> response)
                {
                    loadingLayout.setVisibility(View.GONE);


                    // A missing body only shows a toast, and the current list stays.
                    if (response != null && response.body() != null) {
                        FeedResponseModel feedResponseModel = response.body();

                        handleFeedResponse(feedResponseModel);
                    } else {
                        AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(final Call<FeedResponseModel> call, final Throwable t)
                {
                    t.printStackTrace();

                    // A transport failure shows the no-data view; its text is whatever was set
                    // before.
                    loadingLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // The veg preference chooses the endpoint, and getFeedUrl gets the same flag with the
            // feed version and business id.
            if (prefs.getShowVeg()) {
                // The gzip header is sent by hand, so the reply may come compressed; the branch
                // below checks the headers to know.
                staticCall = uenApiInterface.getStaticFeedVegOnlyApi(HomeTemplateUtil.getFeedUrl(prefs.getBusinessFeedVer(), businessId, true), new HashMap<String, String>() {{
                    put("Accept-Encoding", "gzip");
                }});
            } else {
                staticCall = uenApiInterface.getStaticFeedApi(HomeTemplateUtil.getFeedUrl(prefs.getBusinessFeedVer(), businessId, false), new HashMap<String, String>() {{
                    put("Accept-Encoding", "gzip");
                }});
            }

            // Stored so onDestroyView can cancel it, and it replaces any earlier feed call in the
            // field.
            feedCall = staticCall;
            staticCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response)
                {
                    loadingLayout.setVisibility(View.GONE);

                    // Checks the HTTP status first, so error pages are never parsed or cached.
                    if (response.isSuccessful() && response != null && response.body() != null) {

                        FeedResponseModel feedResponseModel = null;

                        // A gzip-encoded body is inflated by UenApiUtil; otherwise the body is
                        // read as a plain string.
                        if (UenApiUtil.bodyGZIPEncoded(response.headers())) {

                            try {
                                String response_str = UenApiUtil.parseGZIPString(response.body().byteStream());

                                if (!TextUtils.isEmpty(response_str)) {
                                    BLog.e(TAG, "response json string - " + response_str);

                                    // The raw JSON is cached with the business id; onCreateView
                                    // checks both the hour and this id before reusing it.
                                    prefs.setFeedResponseToPref(response_str, prefs.getCurrentBusiness().getId());
                                    feedResponseModel = new Gson().fromJson(response_str, FeedResponseModel.class);
                                }
                            } catch (Exception e) {
                                // On an inflate or parse error the model stays null, and
                                // handleFeedResponse then does nothing, leaving the loader hidden
                                // and the old list in place.
                                Log.e(TAG, "GZIP Exception - " + call.request().url().toString());
                                e.printStackTrace();
                            }
                        } else {
                            Gson gson = new Gson();

                            try {
                                String response_str = response.body().string();
                                BLog.e(TAG, "response string - " + response_str);
                                // The plain body is cached the same way, even if the Gson parse on
                                // the next line fails.
                                prefs.setFeedResponseToPref(response_str, prefs.getCurrentBusiness().getId());
                                feedResponseModel = gson.fromJson(response_str, FeedResponseModel.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // One call covers both branches.
                        handleFeedResponse(feedResponseModel);
                    } else {
                        menuRecycler.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(getString(R.string.something_went_wrong));

                        // An unsuccessful reply is reported to the debug endpoint with the user
                        // id, business id and request URL.
                        UenApiUtil.initiateDebugApi(activity, prefs.getUserData().getId(), prefs.getCurrentBusiness().getId(), call.request().url().toString(), "", null);
                    }
                }

                @Override
                public void onFailure(final Call<ResponseBody> call, final Throwable t)
                {
                    loadingLayout.setVisibility(View.GONE);

                    // Hides the menu card, which has no sections to open after a failed load.
                    setMenuCardVisibility(View.GONE);

                    // getString needs the fragment attached, so the toast shows only while it is
                    // added.
                    if (isAdded() && activity != null) {
                        AppUtil.showToast(activity, getString(R.string.something_went_wrong));
                    }
                }
            });
        }
    }

    /**
     * Null until a feed has carried templates.
     */
    public List<TemplateModel> getTemplates() {
        return templates;
    }

    /**
     * Forwards to the host; returns null for any other host type.
     */
    public List<MenuItemModel> getMenuItems()
    {
        if (activity instanceof HomeActivity) {
            return ((HomeActivity)activity).getMenuItems();
        } else if (activity instanceof MenuSectionVariantsActivity) {
            return ((MenuSectionVariantsActivity)activity).getMenuItems();
        } else if (activity instanceof SearchActivityV2) {
            return ((SearchActivityV2)activity).getMenuItems();
        }

        return null;
    }

    /**
     * Forwards to the host; returns 0 for any other host type.
     */
    public int getActivityPosition() {
        if (activity instanceof HomeActivity) {
            return ((HomeActivity)activity).getActivityPosition();
        } else if (activity instanceof MenuSectionVariantsActivity) {
            return ((MenuSectionVariantsActivity)activity).getActivityPosition();
        } else if (activity instanceof SearchActivityV2) {
            return ((SearchActivityV2)activity).getActivityPosition();
        }

        return 0;
    }

    /**
     * Forwards to the host; onActivityResult calls it before finishing on result 122.
     */
    public void resetActivity()
    {
        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).resetActivity();
        } else if (activity instanceof MenuSectionVariantsActivity) {
            ((MenuSectionVariantsActivity)activity).resetActivity();
        } else if (activity instanceof SearchActivityV2) {
            ((SearchActivityV2)activity).resetActivity();
        }
    }

    public boolean isSearchFlow() {
        return isSearch;
    }



    public boolean isSectionVariantFlow() {
        return isSectionVariantFeed;
    }


    /**
     * Turns the feed rows into sectionList entries and sets a new menu adapter and banner adapter.
     * It does nothing when the fragment is detached or the feed has no menu sections. It appends,
     * so handleFeedResponse must clear sectionList first.
     */
    private void showFeedRows(FeedRowsModel feedRowsModel)
    {
        if (isAdded() && activity != null && feedRowsModel != null && feedRowsModel.getMenu() != null && feedRowsModel.getMenu().size() > 0) {
            List<FeedMenuModel> menu = feedRowsModel.getMenu();



            if (feedRowsModel.getBanners() != null && feedRowsModel.getBanners().size() > 0) {
                // A local list that shadows the menuItems field; the banner row carries no items.
                List<MenuItemModel> menuItems = new ArrayList<>();

                MenuSectionModel menuSectionModel = new MenuSectionModel();
                menuSectionModel.setBanners(feedRowsModel.getBanners());
                menuSectionModel.setMenuItemModelList(menuItems);

                sectionList.add(menuSectionModel);

                hasBanners = true;
            }

            if (feedRowsModel.getPopular() != null && feedRowsModel.getPopular().size() > 0) {
                // Clears the old list object, then the static field is pointed at the new list
                // from this feed.
                HomeActivity.popularList.clear();

                List<MenuItemModel> menuItems = new ArrayList<>();

                MenuSectionModel menuSectionModel = new MenuSectionModel();
                menuSectionModel.setPopular(feedRowsModel.getPopular());
                menuSectionModel.setMenuItemModelList(menuItems);

                sectionList.add(menuSectionModel);

                hasPopular = true;

                HomeActivity.popularList = feedRowsModel.getPopular();

            }

            if (feedRowsModel.getTemplates() != null && feedRowsModel.getTemplates().size() > 0) {
                templates = feedRowsModel.getTemplates();

                // Only a HomeActivity host gets the templates stored statically; other hosts keep
                // them just in this fragment.
                if (activity instanceof HomeActivity) {
                    HomeActivity.setTemplates(templates);
                } else if (activity instanceof MenuSectionVariantsActivity) {

                } else if (activity instanceof SearchActivityV2) {

                }
            }
            // Adds one row per section; a section with no items gets no row. For example 2
            // banners, popular items and three sections, one of them empty, give 1 + 1 + 2 + 1
            // trailing = 5 rows.
            for (int i = 0; i < menu.size(); i++) {

                List<MenuItemModel> menuItems = menu.get(i).getItems();

                MenuSectionModel menuSectionModel = new MenuSectionModel();
                menuSectionModel.setSectionName(menu.get(i).getSectionName());
                menuSectionModel.setId(menu.get(i).getSectionId());

                if (menuItems != null && menuItems.size() > 0) {

                    menuSectionModel.setMenuItemModelList(menuItems);
                    sectionList.add(menuSectionModel);
                }
            }

            // Trailing section that shows the empty view
            MenuSectionModel menuSectionModel = new MenuSectionModel();
            List<MenuItemModel> emptyMenuItems = new ArrayList<>();

            menuSectionModel.setShowEmptyView(true);
            menuSectionModel.setMenuItemModelList(emptyMenuItems);
            sectionList.add(menuSectionModel);


            // A new adapter replaces the one from initViews or an earlier feed, so state restored
            // into the old one is not carried over.
            menuAdapter = new MenuSectionAdapter(activity, sectionList, fragment, listener);

            menuAdapter.setItemToggleListener(new ItemToggleListener()
            {
                @Override
                public void onListItemCollapsed(final int i)
                {
                    BLog.e(TAG, "onListItemCollapsed position - " + i);
                }

                @Override
                public void onListItemExpanded(final int i)
                {
                    BLog.e(TAG, "onListItemExpanded position - " + i);

                }
            });

            // Setting the adapter here is what makes the list show, since initViews never attached
            // one.
            menuRecycler.setAdapter(menuAdapter);

            // Receives the raw banner list, which may be null or empty when the feed has no
            // banners.
            BannerAdapter bannerAdapter = new BannerAdapter(activity, feedRowsModel.getBanners(), this);

            bannerRecycler.setAdapter(bannerAdapter);
        }
    }

    /**
     * Holds the chips; found in initViews and emptied at the start of each showSubCategories pass.
     */
    private LinearLayout subCategoryContainer;

    /**
     * Scrolls the list so a section's header is at the top, matching the id without case and
     * surrounding spaces. The header position comes from popMenuSections and is shifted by the
     * banner and popular rows.
     */
    public void scrollToSection(String menuSectionId)
    {

        // An empty or null id, the usual case when nothing is pending, returns before the pending
        // id is cleared.
        if (TextUtils.isEmpty(menuSectionId)) return;

        try {
            if (popMenuSections != null && !popMenuSections.isEmpty()) {
                for (int i = 0; i < popMenuSections.size(); i++) {
                    if (menuSectionId.toLowerCase().trim().equals(popMenuSections.get(i).getSectionId().toLowerCase().trim())) {


                        final int topPos = i;

                        // The scroll runs 200 ms later on a Handler for the current thread, after
                        // the code that just set the new adapter has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // viewPos counts the header plus item rows of every earlier
                                // section; for example a first section of 3 items puts the second
                                // header at 4.
                                int viewPos = popMenuSections.get(topPos).getViewPosition();

                                BLog.e(TAG, "popupList viewPos - " + viewPos);

                                // Banner and popular rows sit above the menu sections
                                if (hasBanners && hasPopular) {
                                    // For example viewPos 4 with banners and popular scrolls to 6,
                                    // leaving the header at the top with offset 0.
                                    layoutManager.scrollToPositionWithOffset(viewPos + 2, 0);
                                } else if (hasBanners) {
                                    layoutManager.scrollToPositionWithOffset(viewPos + 1, 0);
                                } else if (hasPopular) {
                                    layoutManager.scrollToPositionWithOffset(viewPos + 1, 0);
                                } else {
                                    layoutManager.scrollToPositionWithOffset(viewPos, 0);
                                }

                            }
                        }, 200);
                        // Only the first matching section is used.
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        // Cleared whether or not a section matched, so a pending id is used at most once.
        HomeActivity.setScrollSectionId(null);
    }


    /**
     * Does nothing if the veg layout was not found.
     */
    public void setVegLayoutVisible(boolean isVisible)
    {
        if (vegLayout != null) {
            if (isVisible)
                vegLayout.setVisibility(View.VISIBLE);
            else
                vegLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always saves the new state; the feed reloads only when a touch set vegToggled, and the flag
     * is reset first so one touch gives one reload.
     */
    public void onVegToggled(boolean isChecked) {
        prefs.setShowVeg(isChecked);
        if(vegToggled) {
            vegToggled = false;

            loadFeed();
        }

    }


    /**
     * Searches the current business's items by text and shows the matches through the same feed
     * pipeline. The search result is wrapped in a FeedResponseModel holding only menu rows.
     */
    public void searchItems(String query) {
        // When the connectivity check fails nothing is sent and earlier results stay.
        if (!AppUtil.check_internet(activity, false, false)) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        UenApiInterface uenApiInterface = UenApiClient.create();

        Call<SearchItemResponseModel> call = uenApiInterface.searchItemViaStringApi(prefs.getCurrentBusiness().getId(), query);

        // A new query cancels the one still in flight, so older results never replace newer ones.
        if (searchCall != null) {
            searchCall.cancel();
        }
        // Stored so onDestroyView, and the next search, can cancel it.
        searchCall = call;

        call.enqueue(new Callback<SearchItemResponseModel>() {
            @Override
            public void onResponse(final Call<SearchItemResponseModel> call, final Response<SearchItemResponseModel> response)
            {
                loadingLayout.setVisibility(View.GONE);

                if (response != null && response.body() != null) {

                    SearchItemResponseModel searchItemResponseModel = response.body();

                    if (searchItemResponseModel != null) {

                        // Only the menu rows are set, so handleFeedResponse has no banners,
                        // popular items or business to apply.
                        FeedResponseModel feedResponseModel = new FeedResponseModel();
                        FeedRowsModel feedRowsModel = new FeedRowsModel();
                        feedRowsModel.setMenu(searchItemResponseModel.getItems());
                        feedResponseModel.setRows(feedRowsModel);


                        if (searchItemResponseModel.getItems() != null && searchItemResponseModel.getItems().size() > 0) {
                            // Shows the list again, since typing under three characters or an
                            // earlier empty result may have hidden it.
                            menuRecycler.setVisibility(View.VISIBLE);

                            handleFeedResponse(feedResponseModel);

                        } else {

                            // An empty result does not reach handleFeedResponse. The previous
                            // results are hidden behind the no items text.
                            menuRecycler.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText("No Items Available!");
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Call<SearchItemResponseModel> call, final Throwable t)
            {
                // A failure, including the failure Retrofit reports for a cancelled call, only
                // hides the loader.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Forwards the section id to the host; other hosts ignore it.
     */
    public void openSectionSearch(String sectionId)
    {
        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).openSectionSearch(sectionId);
        } else if (activity instanceof MenuSectionVariantsActivity) {
            ((MenuSectionVariantsActivity)activity).openSectionSearch(sectionId);
        } else if (activity instanceof SearchActivityV2) {
            ((SearchActivityV2)activity).openSectionSearch(sectionId);
        }
    }

    /**
     * A null item is ignored; otherwise the host adds it to its cart.
     */
    public void addItemToCart(MenuItemModel menuItemModel)
    {
        if (menuItemModel != null) {
            if (activity instanceof HomeActivity) {
                ((HomeActivity)activity).addItemToCart(menuItemModel);
            } else if (activity instanceof MenuSectionVariantsActivity) {
                ((MenuSectionVariantsActivity)activity).addItemToCart(menuItemModel);
            } else if (activity instanceof SearchActivityV2) {
                ((SearchActivityV2)activity).addItemToCart(menuItemModel);
            }
        }
    }

    /**
     * Scrolls the list to the row of the item chip that was tapped. The "All" chip, index 0, and a
     * feed with a single item scroll to the top; any other match scrolls to the position
     * menuAdapter.getItemPosition gives for the id.
     */
    public void scrollToSubCategory(String subCategoryId)
    {

        if (TextUtils.isEmpty(subCategoryId)) return;

        try {
            // The guard is on menuItems, but the search runs over subCategories; both are rebuilt
            // together in handleFeedResponse.
            if (menuItems != null && !menuItems.isEmpty()) {
                for (int i = 0; i < subCategories.size(); i++) {
                    if (subCategoryId.equals(subCategories.get(i).getId())) {




                        if (i == 0 || menuItems.size() == 1) {
                            ((LinearLayoutManager) menuRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);

                        } else {
                            ((LinearLayoutManager) menuRecycler.getLayoutManager()).scrollToPositionWithOffset(menuAdapter.getItemPosition(subCategoryId), 0);

                        }

                        // Only the first chip with that id is used.
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Clears any pending section scroll, so a later feed does not move the list away from the
        // chosen item.
        HomeActivity.setScrollSectionId(null);
    }

    /**
     * Asks the host for the parent and child record of an item id; returns null for any other host
     * type.
     */
    public ParentChildModel findParentChild(String childItemId)
    {
        if (activity instanceof HomeActivity) {
            return ((HomeActivity)activity).findParentChild(childItemId);
        } else if (activity instanceof MenuSectionVariantsActivity) {
            return ((MenuSectionVariantsActivity)activity).findParentChild(childItemId);
        } else if (activity instanceof SearchActivityV2) {
            return ((SearchActivityV2)activity).findParentChild(childItemId);
        }

        return null;
    }

    /**
     * Null items are not stored on HomeActivity.
     */
    public void storeItem(MenuItemModel menuItemModel)
    {
        if (menuItemModel != null) {
            HomeActivity.storeItem(menuItemModel);
        }
    }

    /**
     * Stored statically on HomeActivity whatever the host is, and with no null check.
     */
    public void storeParentChild(String parentItemId, ParentChildModel parentChildModel)
    {
        HomeActivity.storeParentChild(parentItemId, parentChildModel);
    }

    /**
     * Writes one cart line to the database, then has the host refresh its cart and calls the
     * callback. Exactly the string "0" removes the line; any other quantity adds or replaces it.
     * The callback runs whichever path was taken.
     */
    public void updateCartItem(MenuItemModel menuItemModel, String itemId, String quantity, String actualParent, String parent, final CartCallback cartCallback)
    {
        if (quantity.equals("0")) {
            // A removal needs only the item id, parent and business id, so the other values are
            // empty.
            DatabaseUtil.removeCartItemFromDb(new CartItemModel(itemId, quantity, parent, prefs.getCurrentBusiness().getId(), "", "", ""));
        } else {
            // With a null menuItemModel the item's getSp and getTax values become empty strings.
            CartItemModel cartItemModel = new CartItemModel(itemId, quantity, parent, prefs.getCurrentBusiness().getId(), menuItemModel != null ? menuItemModel.getSp() : "", "", menuItemModel != null ? menuItemModel.getTax() : "");

            cartItemModel.setActualParent(actualParent);

            // Only menu view type "3" gets the "1" flag; every other or empty type leaves it
            // unset.
            if (menuItemModel != null && !TextUtils.isEmpty(menuItemModel.getMenuViewType()) && menuItemModel.getMenuViewType().equals("3")) {
                cartItemModel.setIsHnh("1");
            }

            DatabaseUtil.addCartItemToDb(prefs, cartItemModel);
        }

        // The cart UI belongs to the host, so it is refreshed there after the database write.
        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).refreshCart();
        } else if (activity instanceof MenuSectionVariantsActivity) {
            ((MenuSectionVariantsActivity)activity).refreshCart();
        } else if (activity instanceof SearchActivityV2) {
            ((SearchActivityV2)activity).refreshCart();
        }

        if (cartCallback != null) {
            cartCallback.onSuccess();
        }
    }

    /**
     * Same as updateCartItem but the line also carries a mapping id. Here actualParent is set only
     * when non-empty, on both the remove and the add path.
     */
    public void updateCartItemWithMapping(MenuItemModel menuItemModel, String itemId, String quantity, String actualParent, String parent, String mappingId, final CartCallback cartCallback)
    {
        if (quantity.equals("0")) {
            BLog.e("LIS", "LIS:: minus qty zero");
            BLog.e("LIS", "LIS:: minus qty zero - itemId: " + itemId + "    parentItemId: " + parent + "      qty: " + quantity);
            BLog.e("LIS", "LIS:: minus actualParentId - " + actualParent);
            CartItemModel cartItemModel = new CartItemModel(itemId, quantity, parent, prefs.getCurrentBusiness().getId(), "", "", "");
            cartItemModel.setMappingId(mappingId);

            if (!TextUtils.isEmpty(actualParent)) {
                cartItemModel.setActualParent(actualParent);
            }
            // The mapping id and actual parent are set before removal, so the database lookup can
            // use them.
            DatabaseUtil.removeCartItemFromDb(cartItemModel);
        } else {
            BLog.e("LIS", "LIS:: minus non zero");
            BLog.e("LIS", "LIS:: minus non zero - itemId: " + itemId + "    parentItemId: " + parent + "      qty: " + quantity);
            BLog.e("LIS", "LIS:: minus actualParentId - " + actualParent);
            CartItemModel cartItemModel = new CartItemModel(itemId, quantity, parent, prefs.getCurrentBusiness().getId(), menuItemModel != null ? menuItemModel.getSp() : "", "", menuItemModel != null ? menuItemModel.getTax() : "");
            cartItemModel.setMappingId(mappingId);

            if (!TextUtils.isEmpty(actualParent)) {
                cartItemModel.setActualParent(actualParent);
            }

            if (menuItemModel != null && !TextUtils.isEmpty(menuItemModel.getMenuViewType()) && menuItemModel.getMenuViewType().equals("3")) {
                cartItemModel.setIsHnh("1");
            }

            // Added with the same values as updateCartItem plus the mapping id.
            DatabaseUtil.addCartItemToDb(prefs, cartItemModel);
        }

        if (activity instanceof HomeActivity) {
            ((HomeActivity)activity).refreshCart();
        } else if (activity instanceof MenuSectionVariantsActivity) {
            ((MenuSectionVariantsActivity)activity).refreshCart();
        } else if (activity instanceof SearchActivityV2) {
            ((SearchActivityV2)activity).refreshCart();
        }

        if (cartCallback != null) {
            cartCallback.onSuccess();
        }
    }

    /**
     * Applies a parsed feed or search result to the screen and to shared state, then scrolls to
     * any pending section. A null model does nothing, not even the scroll. A non-empty menu
     * rebuilds every list and shows it; an empty one is handled by status, 0 or 2, and any other
     * status leaves the screen as it was.
     */
    @SuppressLint("LongLogTag")
    private void handleFeedResponse(FeedResponseModel feedResponseModel)
    {
        if (feedResponseModel != null) {

            BLog.e(TAG, "menuItemIdMap - " + HomeActivity.menuItemIdMap.size());

            try {
                // Status 0 with this exact message clears stored preferences and goes to login. A
                // null message makes the check throw, and the empty catch lets processing go on.
                if (feedResponseModel.getStatus() == 0 && feedResponseModel.getMsg().equals("Invalid Token")) {
                    prefs.clearPreferences();
                    NavigateUtil.navigateToLogin(activity, true);
                    return;
                }
            } catch (Exception e) {
            }


            // Marks the store as open on the HomeActivity host as soon as a valid model arrives.
            if (activity instanceof HomeActivity) {
                ((HomeActivity)activity).updateStoreStatus(true);
            } else if (activity instanceof MenuSectionVariantsActivity) {

            }

            int size = HomeActivity.menuItemIdMap.size();

            // A non-null rows object is assumed to have a non-null menu list.
            if (feedResponseModel.getRows() != null && feedResponseModel.getRows().getMenu().size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                menuRecycler.setVisibility(View.VISIBLE);

                // Every list is cleared before rebuilding, because the loops below and
                // showFeedRows only append.
                cartItems.clear();
                sectionList.clear();
                popMenuSections.clear();
                menuSections.clear();
                subCategories.clear();
                menuItems.clear();

                try {
                    // Static list on HomeActivity, rebuilt from this feed.
                    HomeActivity.menuItemList.clear();




                    // Running adapter position of the next section header, before banner and
                    // popular rows are added in.
                    int viewPosition = 0;

                    // The "All" chip is added first, so it is always at index 0 and the chip code
                    // treats index 0 as top of the list.
                    SubCategory subCategoryAll = new SubCategory();
                    subCategoryAll.setId("-1");
                    subCategoryAll.setName("All");
                    subCategories.add(subCategoryAll);

                    for (int i = 0; i < feedResponseModel.getRows().getMenu().size(); i++) {

                        MenuSectionModel menuSectionModel = new MenuSectionModel();
                        menuSectionModel.setSectionName(feedResponseModel.getRows().getMenu().get(i).getSectionName());
                        menuSectionModel.setId(feedResponseModel.getRows().getMenu().get(i).getSectionId());
                        menuSectionModel.setImage(feedResponseModel.getRows().getMenu().get(i).getImage());


                        // For menu sections list

                        menuSections.add(menuSectionModel);

                        PopMenuSectionModel popMenuSectionModel = new PopMenuSectionModel(feedResponseModel.getRows().getMenu().get(i).getSectionName(), feedResponseModel.getRows().getMenu().get(i).getSectionId(), viewPosition);

                        popMenuSections.add(popMenuSectionModel);

                        viewPosition += 1;

                        // Skips past the header and every item of this section; for example a
                        // section of 3 items moves the next header from 0 to 4.
                        viewPosition += feedResponseModel.getRows().getMenu().get(i).getItems().size();


                        for (int j = 0; j < feedResponseModel.getRows().getMenu().get(i).getItems().size(); j++) {
                            Log.d("ipojkdsdfb",""+feedResponseModel.getRows().getMenu().get(i).getItems().get(j).getItemName());
                            SubCategory subCategory = new SubCategory();
                            subCategory.setId(feedResponseModel.getRows().getMenu().get(i).getItems().get(j).getId());
                            subCategory.setName(feedResponseModel.getRows().getMenu().get(i).getItems().get(j).getItemName());
                            subCategories.add(subCategory);


                            MenuItemModel menuItemModel = feedResponseModel.getRows().getMenu().get(i).getItems().get(j);
                            menuItems.add(menuItemModel);

                            // An item with variants adds each variant instead of itself. Otherwise
                            // it is added only when getSp is non-empty and not "0"; for example
                            // getSp "0" and no variants leave it out.
                            if (menuItemModel != null && menuItemModel.getVariant_count() > 0) {
                                for (int k = 0; k < menuItemModel.getVariants().size(); k++) {
                                    HomeActivity.menuItemList.add(menuItemModel.getVariants().get(k));
                                }
                            } else if (menuItemModel != null && !TextUtils.isEmpty(menuItemModel.getSp()) && !menuItemModel.getSp().equals("0")) {
                                HomeActivity.menuItemList.add(menuItemModel);
                            }
                        }
                    }
                    // Any exception in the loops is swallowed, and the lists keep whatever was
                    // built before it.
                    Log.d("prikmknmcmc" ,"mk");
                } catch (Exception e) {
                }

                // Chips are built before the rows, from the list just filled.
                showSubCategories(subCategories);

                if (feedResponseModel.getRows() != null && feedResponseModel.getRows().getMenu().size() > 0) {
                    // Builds the list rows from the same rows object.
                    showFeedRows(feedResponseModel.getRows());

                    setMenuCardVisibility(View.VISIBLE);

                    if (feedResponseModel.getRows().getBusiness() != null) {
                        LocationModel businessModel = feedResponseModel.getRows().getBusiness();
                        // The business from the feed replaces the stored one but keeps the stored
                        // feed version, which getFeedUrl needs.
                        businessModel.setBusinessFeedVer(prefs.getBusinessFeedVer());
                        prefs.setCurrentBusiness(businessModel);

                        // If the business whose cart is in the database differs from the new
                        // current business, the cart is emptied.
                        if (!prefs.getCurrentDbBusiness().equals(prefs.getCurrentBusiness().getId())) {
                            DatabaseUtil.removeAllCartItemsFromDb();
                        }

                        if (activity instanceof HomeActivity) {
                            ((HomeActivity)activity).updateBusiness(feedResponseModel.getRows().getBusiness());
                        } else if (activity instanceof MenuSectionVariantsActivity) {

                        }
                    }
                } else {
                    menuRecycler.setVisibility(View.GONE);

                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("No Items Available!");
                }

                // Only a HomeActivity host gets the time left and the loaded notice.
                if (activity instanceof HomeActivity) {
                    ((HomeActivity)activity).setTimeLeft(feedResponseModel.getTime_left());
                    ((HomeActivity)activity).onFeedLoaded();
                } else if (activity instanceof MenuSectionVariantsActivity) {

                }

            } else { // Empty Rows

                // Status 0 with no menu keeps the store marked open, empties the cart and shows
                // the server's message in place of the list.
                if (feedResponseModel.getStatus() == 0) {
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity)activity).updateStoreStatus(true);
                    } else if (activity instanceof MenuSectionVariantsActivity) {

                    }

                    DatabaseUtil.removeAllCartItemsFromDb();

                    setMenuCardVisibility(View.GONE);

                    menuRecycler.setVisibility(View.GONE);

                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(feedResponseModel.getMsg());


                    // The static item id map is emptied along with the database cart, and the host
                    // then refreshes its cart.
                    HomeActivity.menuItemIdMap.clear();

                    if (activity instanceof HomeActivity) {
                        ((HomeActivity)activity).refreshCart();
                    } else if (activity instanceof MenuSectionVariantsActivity) {
                        ((MenuSectionVariantsActivity)activity).refreshCart();
                    } else if (activity instanceof SearchActivityV2) {
                        ((SearchActivityV2)activity).refreshCart();
                    }

                } else if (feedResponseModel.getStatus() == 2) {
                    DatabaseUtil.removeAllCartItemsFromDb();


                    setMenuCardVisibility(View.GONE);

                    menuRecycler.setVisibility(View.GONE);

                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(feedResponseModel.getMsg());


                    HomeActivity.menuItemIdMap.clear();

                    if (activity instanceof HomeActivity) {
                        ((HomeActivity)activity).refreshCart();
                        ((HomeActivity)activity).updateStoreStatus(false);
                    } else if (activity instanceof MenuSectionVariantsActivity) {
                        ((MenuSectionVariantsActivity)activity).refreshCart();
                    } else if (activity instanceof SearchActivityV2) {
                        ((SearchActivityV2)activity).refreshCart();
                    }

                    AppUtil.showToast(activity, feedResponseModel.getMsg());
                }
            }

            // Runs after either branch so a section picked before the load is scrolled to.
            scrollToSection(HomeActivity.getScrollSectionId());
        }
    }

    /**
     * Replaces the chip strip with one chip per entry and wires each chip to scroll and to restyle
     * the strip. A null or empty list returns at once, leaving the old chips in place.
     */
    private void showSubCategories(List<SubCategory> subCategories) {
        Log.d("new subcate","");
        if (subCategories == null || subCategories.isEmpty()) return;

        subCategoryContainer.removeAllViews();

        // The arrays are sized to the list, so a chip's index in them is its index in
        // subCategories.
        subCategoryLayouts = new LinearLayout[subCategories.size()];
        subCategoryNames = new TextView[subCategories.size()];


        for (int i = 0; i < subCategories.size(); i++) {

            LayoutInflater inflater = activity.getLayoutInflater();

            // Inflated with no parent, so addView below gives the chip default layout params.
            View view = inflater.inflate(R.layout.sub_category_layout, null);

            subCategoryNames[i] = view.findViewById(R.id.sub_category_name);
            subCategoryLayouts[i] = view.findViewById(R.id.category_linear_ll);

            // Copied into final locals so the click listener uses this chip's index and entry.
            final int position = i;
            final SubCategory subCategory = subCategories.get(i);



            // Chip 0 is restyled as selected on every pass. With two or more entries it ends
            // selected even after its own pass styled it from isSelected; with a single unselected
            // entry it ends with the border style.
            subCategoryLayouts[0].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_gradient));
            subCategoryNames[0].setTextColor(Color.parseColor("#FFFFFF"));



            // Entries built in handleFeedResponse are new objects, so the result depends on
            // SubCategory's default for isSelected.
            if (subCategory.isSelected()) {
                subCategoryLayouts[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_gradient));
                subCategoryNames[i].setTextColor(Color.parseColor("#FFFFFF"));

            } else {
                subCategoryLayouts[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_border_red));
                subCategoryNames[i].setTextColor(Color.parseColor("#000000"));

            }

            subCategoryNames[i].setText(subCategory.getName());

            Log.d("BLOGINGHKFJKF",""+subCategory.getName());

            Log.d("FINALINT VARIABLE", ""+i);

            Log.d("FINALINT VARIABLE", ""+i);



            subCategoryContainer.addView(view);


            subCategoryLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped chip is highlighted before the list scrolls.
                    subCategoryLayouts[position].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_gradient));
                    subCategoryNames[position].setTextColor(Color.parseColor("#FFFFFF"));




                    Log.d("caramel", "clickkkkk" + position + "kikkjcdk" + subCategoryLayouts[position]);

                    // Scrolls the list to this chip's item; the "All" chip's "-1" goes to the top.
                    scrollToSubCategory(subCategory.getId());

                    // Deselect every other chip
                    for (int i = 0; i < subCategories.size(); i++) {

                        // The loop runs over the list passed in, which lines up with the arrays
                        // built in the same pass.
                        if (i != position) {
                            subCategoryLayouts[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rectangle_border_red));
                            subCategoryNames[i].setTextColor(Color.parseColor("#000000"));

                        }
                    }

                }
            });






        }
    }
}
