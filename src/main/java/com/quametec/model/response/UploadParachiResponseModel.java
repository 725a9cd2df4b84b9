/*
 * Decodes an upload reply on top of the BaseResponseModel fields. Here fileName and fileURL hold
 * strings from the server, and slotAvailable reads an array of SlotDetailsModel entries.
 * Separately, slotsAvailable reads a string key. It does not implement Serializable.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.response.order_action.SlotDetailsModel;

import java.util.List;

public class UploadParachiResponseModel extends BaseResponseModel {

    @SerializedName("fileName")
    @Expose
    private String fileName;

    @SerializedName("fileURL")
    @Expose
    private String fileURL;

    /**
     * The two slot keys differ only by an s: slotAvailable is the list and slotsAvailable is the
     * string, so confusing them reads the wrong field.
     */
    @SerializedName("slotAvailable")
    @Expose
    private List<SlotDetailsModel> slotAvailable;

    @SerializedName("slotsAvailable")
    @Expose
    private String slotsAvailable;

    public String getFileName() {
        return fileName;
    }

    public String getFileURL() {
        return fileURL;
    }

    public List<SlotDetailsModel> getSlotAvailable() {
        return slotAvailable;
    }

    public String getSlotsAvailable() {
        return slotsAvailable;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setSlotAvailable(List<SlotDetailsModel> slotAvailable) {
        this.slotAvailable = slotAvailable;
    }

    public void setSlotsAvailable(String slotsAvailable) {
        this.slotsAvailable = slotsAvailable;
    }
}
