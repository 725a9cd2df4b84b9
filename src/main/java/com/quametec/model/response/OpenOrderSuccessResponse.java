/*
 * Decodes an open-orders result carrying a msg string and an open_orders array of OpenOrderModel
 * entries. It does not extend BaseResponseModel, so only these two keys are read into it.
 */
package com.quametec.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quametec.model.OpenOrderModel;

import java.io.Serializable;
import java.util.ArrayList;

public class OpenOrderSuccessResponse implements Serializable {

        @SerializedName("msg")
        @Expose
        private String msg;

        /**
         * Declared as ArrayList, so Gson builds an ArrayList directly.
         */
        @SerializedName("open_orders")
        @Expose
        private ArrayList<OpenOrderModel> open_orders;

        public String getMsg() {
            return msg;
        }

        public ArrayList<OpenOrderModel> getOpen_orders() {
            return open_orders;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setOpen_orders(ArrayList<OpenOrderModel> open_orders) {
            this.open_orders = open_orders;
        }
}
