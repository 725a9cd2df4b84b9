/*
 * Top-level feed reply beside the BaseResponseModel fields. Here rows is a single FeedRowsModel
 * holding the feed content, while pureVegetarian and time_left come as strings.
 */
package com.quametec.model.response.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.response.BaseResponseModel;

import java.io.Serializable;

public class FeedResponseModel extends BaseResponseModel implements Serializable {


	@SerializedName("rows")
	private FeedRowsModel rows;

	@SerializedName("pureVegetarian")
	@Expose
	private String pureVegetarian;

	@SerializedName("time_left")
	@Expose
	private String time_left;

	public String getPureVegetarian() {
		return pureVegetarian;
	}

	public FeedRowsModel getRows() {
		return rows;
	}

	public String getTime_left() {
		return time_left;
	}

	public void setPureVegetarian(String pureVegetarian) {
		this.pureVegetarian = pureVegetarian;
	}

	public void setRows(FeedRowsModel rows) {
		this.rows = rows;
	}

	public void setTime_left(String time_left) {
		this.time_left = time_left;
	}
}
