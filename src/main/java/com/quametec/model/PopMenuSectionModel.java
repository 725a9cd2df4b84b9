/*
 * Pairs a section's name and id with a list position, so the section's row can be found without
 * searching the list.
 */
package com.quametec.model;

import java.io.Serializable;

/**
 * A section's name and id with the position of its row in the menu list.
 */
public class PopMenuSectionModel implements Serializable {

    private String sectionName;

    private String sectionId;

    /**
     * Is fixed when the object is built and is not updated if rows before it are added or removed.
     */
    private int viewPosition;

    public PopMenuSectionModel(String sectionName, String sectionId, int viewPosition) {
        this.sectionName = sectionName;
        this.sectionId = sectionId;
        this.viewPosition = viewPosition;
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getViewPosition() {
        return viewPosition;
    }
}
