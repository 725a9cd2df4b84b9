/*
 * Holds the signed-in user's id, as Gson reads it from the login reply and UenPreferences stores
 * it.
 */
package com.quametec.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
