/*
 * Contract for cart writes coming from menu rows. The quantity travels as text, together with two
 * parent strings and, in the second form, a mapping id, plus a CartCallback for success.
 */
package com.quametec.callback;

import com.quametec.model.MenuItemModel;

/**
 * The cart calls that a menu screen offers its rows.
 */
public interface CartListener {

    void updateCartItem(MenuItemModel menuItemModel, String itemId, String quantity, String actualParent, String parent, CartCallback cartCallback);

    void updateCartItemWithMapping(MenuItemModel menuItemModel, String itemId, String quantity, String actualParent, String parent, String mappingId, CartCallback cartCallback);
}
