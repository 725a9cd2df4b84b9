/*
 * A search reply. Status and msg come from BaseResponseModel, and the matches arrive as a list of
 * FeedMenuModel groups under "items".
 */
package com.quametec.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.response.BaseResponseModel;
import com.quametec.model.response.feed.FeedMenuModel;

import java.io.Serializable;
import java.util.List;

/**
 * Search matches, grouped by section under "items".
 */
public class SearchItemResponseModel extends BaseResponseModel implements Serializable {

    /**
     * Is null when the reply has no items key.
     */
    @SerializedName("items")
    @Expose
    private List<FeedMenuModel> items;

    public List<FeedMenuModel> getItems() {
        return items;
    }
}
