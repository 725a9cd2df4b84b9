/*
 * Decodes a login reply beside the BaseResponseModel fields. Here rows is a single UserModel
 * object rather than an array, and lastDeliveryAddress is read into a LastDeliveryAddressModel.
 * Either stays null when its key is missing.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.UserModel;

import java.io.Serializable;

public class LoginResponse extends BaseResponseModel implements Serializable {
    @SerializedName("rows")
    @Expose
    private UserModel rows;

    @SerializedName("lastDeliveryAddress")
    @Expose
    private LastDeliveryAddressModel lastDeliveryAddress;

    public LastDeliveryAddressModel getLastDeliveryAddress() {
        return lastDeliveryAddress;
    }

    public UserModel getRows() {
        return rows;
    }

    public void setLastDeliveryAddress(LastDeliveryAddressModel lastDeliveryAddress) {
        this.lastDeliveryAddress = lastDeliveryAddress;
    }

    public void setRows(UserModel rows) {
        this.rows = rows;
    }
}
