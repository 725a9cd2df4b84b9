/*
 * Holds a home-feed banner; only sectionId is read, mapped by @SerializedName alone.
 */
package com.quametec.model.response.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One banner of the home feed. A tap opens the variant feed of the section it names.
 */
public class FeedBannersModel implements Serializable {

	@SerializedName("sectionId")
	private String sectionId;

	public String getSectionId() {
		return sectionId;
	}
}
