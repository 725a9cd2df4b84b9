/*
 * Serializable holder for one chip's id, display name and selected flag; the getters read the
 * fields and the setters assign the id and the name.
 */
package com.quametec;

import java.io.Serializable;

/**
 * A chip above the menu: "All" or one item.
 */
public class SubCategory implements Serializable {

    private String id;

    private String name;

    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
