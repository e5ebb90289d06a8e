package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A dictionary entry (such as the titles, ZC001). select is screen state.
 */
public class DictTypeListBean implements Serializable {
    private int id;
    private String name;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
