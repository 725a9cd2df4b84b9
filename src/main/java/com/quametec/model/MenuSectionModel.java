/*
 * One model serves every row kind of the menu list. A section row uses the id, the name and the
 * item list, while the banners, popular and empty-view rows each fill only their own field and
 * leave the rest null or false. Only the three annotated fields name their JSON keys; Gson maps
 * the others by their own names. In the tests a store with three sections and five items gives 11
 * rows.
 */
package com.quametec.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.response.feed.FeedBannersModel;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the menu list: a section with its items, or the banners, popular or empty-view row.
 */
public class MenuSectionModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("sectionName")
    @Expose
    private String sectionName;

    @SerializedName("image")
    @Expose
    private String image;

    private List<FeedBannersModel> banners;

    private List<MenuItemModel> popular;

    private List<MenuItemModel> menuItemModelList;

    /**
     * False by default, so a row shows as the empty view only when this is set explicitly.
     */
    private boolean showEmptyView;

    public List<FeedBannersModel> getBanners() {
        return banners;
    }

    public String getId() {
        return id;
    }

    public List<MenuItemModel> getMenuItemModelList() {
        return menuItemModelList;
    }

    public List<MenuItemModel> getPopular() {
        return popular;
    }

    public String getSectionName() {
        return sectionName;
    }

    public boolean isShowEmptyView() {
        return showEmptyView;
    }

    public void setBanners(List<FeedBannersModel> banners) {
        this.banners = banners;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMenuItemModelList(List<MenuItemModel> menuItemModelList) {
        this.menuItemModelList = menuItemModelList;
    }

    public void setPopular(List<MenuItemModel> popular) {
        this.popular = popular;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }
}
