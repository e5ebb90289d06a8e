package com.alvovan.ih.widget.event;

/**
 * Holds one tab index; unlike its siblings, it is not serializable.
 */
public class SelectMainTab {
    public int index;

    public SelectMainTab(int index) {
        this.index = index;

    }
}
