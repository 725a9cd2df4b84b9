/*
 * Groups version details per platform, with Gson reading the android and ios objects each into an
 * AppVersionModel. A missing platform key leaves that field null.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerModel implements Serializable {

    /**
     * Package-private, so same-package code can read it directly.
     */
    @SerializedName("android")
    @Expose
    AppVersionModel android;

    @SerializedName("ios")
    @Expose
    AppVersionModel ios;

    public AppVersionModel getAndroid() {
        return android;
    }

    public AppVersionModel getIos() {
        return ios;
    }

    public void setAndroid(AppVersionModel android) {
        this.android = android;
    }

    public void setIos(AppVersionModel ios) {
        this.ios = ios;
    }
}
