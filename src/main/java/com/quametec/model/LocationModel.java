/*
 * Holds a store's fields as Gson reads them. Every field is a String, including pureVegetarian,
 * and only the feed version can change after parsing. The Gson instances built in this code don't
 * filter on @Expose, so @SerializedName alone maps the JSON keys.
 */
package com.quametec.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A store, as the store list and the feed's "business" send it.
 */
public class LocationModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("locality")
    @Expose
    private String locality;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("feedFlow")
    @Expose
    private String feedFlow;

    @SerializedName("pureVegetarian")
    @Expose
    private String pureVegetarian;

    /**
     * Chooses the folder in the feed path that HomeTemplateUtil.getFeedUrl builds; a store the
     * stub doesn't list gets "1" in the tests.
     */
    @SerializedName("businessFeedVer")
    @Expose
    private String businessFeedVer;

    public String getBusinessFeedVer() {
        return businessFeedVer;
    }

    public String getCity() {
        return city;
    }

    public String getFeedFlow() {
        return feedFlow;
    }

    public String getId() {
        return id;
    }

    public String getLocality() {
        return locality;
    }

    public String getPureVegetarian() {
        return pureVegetarian;
    }

    public void setBusinessFeedVer(String businessFeedVer) {
        this.businessFeedVer = businessFeedVer;
    }
}
