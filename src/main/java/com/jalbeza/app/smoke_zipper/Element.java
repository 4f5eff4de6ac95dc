package com.jalbeza.app.smoke_zipper;

/**
 * One choice of the menu: its icon, the resource it stands for and its display name.
 */
public class Element {

    private final int iconResource;
    private final int resource;
    private final String stringName;

    public Element(int iconResource, int resource, String stringName) {
        this.iconResource = iconResource;
        this.resource = resource;
        this.stringName = stringName;
    }

    public int getIconResource() {
        return iconResource;
    }

    public int getResource() {
        return resource;
    }

    public String getStringName() {
        return stringName;
    }
}
