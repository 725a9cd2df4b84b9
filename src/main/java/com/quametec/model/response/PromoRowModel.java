/*
 * Wraps the promoCodes array of a reply, decoding each element into a PromoModel. It has no
 * BaseResponseModel fields of its own.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.response.order_action.PromoModel;

import java.io.Serializable;
import java.util.List;

public class PromoRowModel implements Serializable {

    @SerializedName("promoCodes")
    @Expose
    private List<PromoModel> promoCodes;

    public List<PromoModel> getPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(List<PromoModel> promoCodes) {
        this.promoCodes = promoCodes;
    }
}
