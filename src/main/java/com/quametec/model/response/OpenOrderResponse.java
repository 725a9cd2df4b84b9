/*
 * Holds an open-orders reply: Gson reads the rows array into OpenOrderModel entries beside the
 * BaseResponseModel fields, leaving the list null if the key is absent.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.OpenOrderModel;

import java.io.Serializable;
import java.util.List;

public class OpenOrderResponse extends BaseResponseModel implements Serializable {
    @SerializedName("rows")
    @Expose
    private List<OpenOrderModel> rows;
    public List<OpenOrderModel> getRows() {
        return rows;
    }

    public void setRows(List<OpenOrderModel> rows) {
        this.rows = rows;
    }
}
