/*
 * Decodes an order reply that stands on its own rather than extending BaseResponseModel. Here
 * error and success come back as raw strings, and the order_data object is read into an OrderData
 * exposed as orderData.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.OrderData;

import java.io.Serializable;

public class OrderResponse implements Serializable{

    /**
     * Stays null when the reply has no error key.
     */
    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("order_data")
    @Expose
    private OrderData orderData;

    public String getError() {
        return error;
    }

    public OrderData getOrderData() {
        return orderData;
    }

    public String getSuccess() {
        return success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setOrderData(OrderData orderData) {
        this.orderData = orderData;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
