/*
 * Holds one menu item as read by Gson. Price and tax are kept as strings, and variants are nested
 * as further MenuItemModel objects of the same shape.
 */
package com.quametec.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One menu item. An item with variants is sold only as one of its variants.
 */
public class MenuItemModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("itemName")
    @Expose
    private String itemName;

    @SerializedName("sp")
    @Expose
    private String sp;

    @SerializedName("tax")
    @Expose
    private String tax;

    @SerializedName("menuViewType")
    @Expose
    private String menuViewType;

    /**
     * Is 0 when the key is missing. It is a separate field from the variants list, and neither is
     * derived from the other.
     */
    @SerializedName("variant_count")
    @Expose
    private int variant_count;

    /**
     * Is null when the reply has no variants key, so callers must check before iterating.
     */
    @SerializedName("variants")
    @Expose
    private List<MenuItemModel> variants;

    public String getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMenuViewType() {
        return menuViewType;
    }

    public String getSp() {
        return sp;
    }

    public String getTax() {
        return tax;
    }

    public int getVariant_count() {
        return variant_count;
    }

    public List<MenuItemModel> getVariants() {
        return variants;
    }
}
