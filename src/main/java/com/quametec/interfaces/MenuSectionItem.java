/*
 * Lets one menu list hold different row kinds, told apart by getBaseViewType.
 */
package com.quametec.interfaces;

/**
 * A row that a menu list can hold; the view type tells the rows apart.
 */
public interface MenuSectionItem {

    String getBaseViewType();
}
