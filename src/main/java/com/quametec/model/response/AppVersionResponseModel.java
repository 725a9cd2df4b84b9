/*
 * Wraps a versions reply: Gson decodes the ver object into a VerModel, which in turn holds
 * per-platform AppVersionModel entries.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionResponseModel extends BaseResponseModel implements Serializable {

    @SerializedName("ver")
    @Expose
    private VerModel ver;

    public VerModel getVer() {
        return ver;
    }

    public void setVer(VerModel ver) {
        this.ver = ver;
    }
}
