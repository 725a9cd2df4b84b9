/*
 * Holds a menu-item reply, with Gson reading the rows array into MenuItemModel entries beside the
 * BaseResponseModel fields.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.MenuItemModel;

import java.io.Serializable;
import java.util.List;

public class MenuItemResponseModel extends BaseResponseModel implements Serializable{


	/**
	 * Null when the reply has no rows key.
	 */
	@SerializedName("rows")
	@Expose
	private List<MenuItemModel> rows;

	public List<MenuItemModel> getRows() {
		return rows;
	}

	public void setRows(List<MenuItemModel> rows) {
		this.rows = rows;
	}
}
