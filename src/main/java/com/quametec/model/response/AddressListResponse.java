/*
 * Holds a parsed address-list reply on top of whatever BaseResponseModel carries. Gson fills rows
 * with AddressModel entries, locality_list with LocalityListModel entries and localityMapping with
 * a raw string, each from the JSON key named in its annotation.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.AddressModel;
import com.quametec.model.LocalityListModel;

import java.io.Serializable;
import java.util.List;

public class AddressListResponse extends BaseResponseModel implements Serializable{

	@SerializedName("rows")
	@Expose
	private List<AddressModel> rows;

	@SerializedName("locality_list")
	@Expose
	private List<LocalityListModel> locality_list;

	/**
	 * Kept as a plain string, and it stays null when the localityMapping key is absent from the
	 * reply.
	 */
	@SerializedName("localityMapping")
	@Expose
	private String localityMapping;

	public String getLocalityMapping() {
		return localityMapping;
	}

	public List<LocalityListModel> getLocality_list() {
		return locality_list;
	}

	public List<AddressModel> getRows() {
		return rows;
	}

	public void setLocalityMapping(String localityMapping) {
		this.localityMapping = localityMapping;
	}

	public void setLocality_list(List<LocalityListModel> locality_list) {
		this.locality_list = locality_list;
	}

	public void setRows(List<AddressModel> rows) {
		this.rows = rows;
	}



}
