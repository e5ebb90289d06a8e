/*
 * Models a department tree two levels deep: each top-level entry has an id, a name, a selection
 * flag and a list of child departments, and each child has the same three fields without children.
 * The parent and child selection flags are separate booleans, so marking a child does not mark its
 * parent, or the reverse.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A hospital's open first-level departments and their second-level ones. select is screen state.
 */
public class SearchByHospitalIdBean implements Serializable {
    private int id;
    private String name;
    private boolean select;
    private List<ChildrenDTO> children;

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

    /**
     * getSelect and isSelect read the same field, so either name gives the same flag, which is
     * false until set.
     */
    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ChildrenDTO> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenDTO> children) {
        this.children = children;
    }

    /** A second-level department */
    public static class ChildrenDTO implements Serializable {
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

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
