/*
 * One cart line, with every value, including quantity and price, kept as a String. The constructor
 * sets the seven core fields. actualParent, mappingId and isHnh are set afterwards through setters
 * and stay null until then.
 */
package com.quametec.model.cart;

import java.io.Serializable;

/**
 * One line of the cart, as DatabaseUtil stores it.
 */
public class CartItemModel implements Serializable {

    private String itemId;

    private String quantity;

    private String parent;

    private String businessId;

    private String sp;

    private String itemName;

    private String tax;

    private String actualParent;

    private String mappingId;

    private String isHnh;

    /**
     * Arguments follow the field order itemId, quantity, parent, businessId, sp, itemName, tax.
     * For example, the tests pass "101", "1", "", "4", "120", "", "6", with an empty parent and
     * name and a businessId matching the chosen store.
     */
    public CartItemModel(String itemId, String quantity, String parent, String businessId, String sp, String itemName, String tax) {
        this.itemId = itemId;
        this.quantity = quantity;
        this.parent = parent;
        this.businessId = businessId;
        this.sp = sp;
        this.itemName = itemName;
        this.tax = tax;
    }

    public String getActualParent() {
        return actualParent;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getIsHnh() {
        return isHnh;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMappingId() {
        return mappingId;
    }

    public String getParent() {
        return parent;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSp() {
        return sp;
    }

    public String getTax() {
        return tax;
    }

    public void setActualParent(String actualParent) {
        this.actualParent = actualParent;
    }

    public void setIsHnh(String isHnh) {
        this.isHnh = isHnh;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }
}
