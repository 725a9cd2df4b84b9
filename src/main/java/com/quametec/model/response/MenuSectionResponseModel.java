/*
 * Holds a menu-section reply on top of the BaseResponseModel fields. The sections arrive under the
 * sectionList key rather than rows, and Gson turns each element into a MenuSectionModel.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.MenuSectionModel;

import java.io.Serializable;
import java.util.List;

public class MenuSectionResponseModel extends BaseResponseModel implements Serializable{

	@SerializedName("sectionList")
	@Expose
	private List<MenuSectionModel> sectionList;

	public List<MenuSectionModel> getSectionList() {
		return sectionList;
	}

	public void setSectionList(List<MenuSectionModel> sectionList) {
		this.sectionList = sectionList;
	}
}
