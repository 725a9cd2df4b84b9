/*
 * Holds a profile reply whose rows key is an array of UserModel entries, whereas in LoginResponse
 * rows is one UserModel.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.UserModel;

import java.io.Serializable;
import java.util.List;

public class ProfileResponse extends BaseResponseModel implements Serializable {

	@SerializedName("rows")
	@Expose
	private List<UserModel> rows;

	public List<UserModel> getRows() {
		return rows;
	}

	public void setRows(List<UserModel> rows) {
		this.rows = rows;
	}
}
