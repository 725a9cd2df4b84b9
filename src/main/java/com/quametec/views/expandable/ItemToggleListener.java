/*
 * Implementers get one call for each change, collapse or expand, with the row's position.
 */
package com.quametec.views.expandable;

/**
 * Told when a section row of the menu collapses or expands, with its position.
 */
public interface ItemToggleListener {

    void onListItemCollapsed(int position);

    void onListItemExpanded(int position);
}
