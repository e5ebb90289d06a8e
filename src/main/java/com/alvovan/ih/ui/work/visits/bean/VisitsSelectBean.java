package com.alvovan.ih.ui.work.visits.bean;

import java.io.Serializable;

/**
 * A row of the consultation filter: its title and whether it is the chosen one.
 */
public class VisitsSelectBean implements Serializable {

    private String title;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
