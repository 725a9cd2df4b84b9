/*
 * Holds a list of LocationModel rows alongside the BaseResponseModel fields.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.quametec.model.LocationModel;

import java.io.Serializable;
import java.util.List;

public class LocationResponse extends BaseResponseModel implements Serializable {

	@Expose
	private List<LocationModel> rows;

	public List<LocationModel> getRows() {
		return rows;
	}

	public void setRows(List<LocationModel> rows) {
		this.rows = rows;
	}
}
