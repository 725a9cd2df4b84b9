/*
 * Carries the body of the feed, each part read by Gson from its named key: a business location,
 * banners, popular items with their popular_title, menu sections, reviews and templates. It also
 * implements MenuSectionItem by returning homeViewType from getBaseViewType. That field has no
 * serialized name, so it stays null until setCartViewType is called, unless the JSON holds a
 * homeViewType key.
 */
package com.quametec.model.response.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.interfaces.MenuSectionItem;
import com.quametec.model.LocationModel;
import com.quametec.model.MenuItemModel;
import com.quametec.model.ReviewModel;
import com.quametec.model.TemplateModel;

import java.io.Serializable;
import java.util.List;

public class FeedRowsModel implements Serializable, MenuSectionItem {

	@SerializedName("business")
	private LocationModel business;

	@SerializedName("banners")
	private List<FeedBannersModel> banners;
	@SerializedName("popular")
	private List<MenuItemModel> popular;

	@SerializedName("menu")
	private List<FeedMenuModel> menu;

	@Expose
	@SerializedName("reviews")
	private ReviewModel reviews;


    @Expose
    @SerializedName("popular_title")
	private String popular_title;

	@Expose
	@SerializedName("templates")
	private List<TemplateModel> templates;

	private String homeViewType;

	public List<FeedBannersModel> getBanners() {
		return banners;
	}

	public List<FeedMenuModel> getMenu() {
		return menu;
	}

	public List<MenuItemModel> getPopular() {
		return popular;
	}

	public ReviewModel getReviews() {
		return reviews;
	}

	@Override
	public String getBaseViewType() {
		return homeViewType;
	}

	/**
	 * Despite its name, this sets homeViewType, the same field getBaseViewType returns.
	 */
	public void setCartViewType(String homeViewType) {
		this.homeViewType = homeViewType;

	}

	public LocationModel getBusiness() {
		return business;
	}

	public List<TemplateModel> getTemplates() {
		return templates;
	}

	public String getPopular_title() {
		return popular_title;
	}

	public void setBanners(List<FeedBannersModel> banners) {
		this.banners = banners;
	}

	public void setBusiness(LocationModel business) {
		this.business = business;
	}

	public void setMenu(List<FeedMenuModel> menu) {
		this.menu = menu;
	}

	public void setPopular(List<MenuItemModel> popular) {
		this.popular = popular;
	}

	public void setPopular_title(String popular_title) {
		this.popular_title = popular_title;
	}

	public void setReviews(ReviewModel reviews) {
		this.reviews = reviews;
	}

	public void setTemplates(List<TemplateModel> templates) {
		this.templates = templates;
	}
}
