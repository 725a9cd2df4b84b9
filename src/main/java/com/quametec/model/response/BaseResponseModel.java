/*
 * Gives every extending reply the status code and message the server sends with it.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status fields that every reply extending this class shares.
 */
public class BaseResponseModel implements Serializable {

    /**
     * status is 0 and msg is null when the reply omits them, since Gson leaves missing fields at
     * their Java defaults.
     */
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
