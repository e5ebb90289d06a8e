/*
 * Describes one section of workbench apps: a numeric type, a display name and the list of app
 * entries shown in it. typeName has a getter only, and the list getter returns the bean's own
 * list.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of the workbench's apps: type 3/4/5 are its three sections.
 */
public class WorkHomeBean implements Serializable {
    /**
     * type is an int, so an unset section reads 0, which is none of the three section codes.
     */
    private int type;
    private String typeName;
    private List<ListDTO> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /** One app: code is its menu code; a non-empty requestUrl opens a web page */
    public static class ListDTO implements Serializable {
        private String code;
        private String applyName;
        private String icon;
        /**
         * requestUrl may be null as well as empty; the class treats neither specially, so the
         * caller's emptiness check must cover both.
         */
        private String requestUrl;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getApplyName() {
            return applyName;
        }

        public void setApplyName(String applyName) {
            this.applyName = applyName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }
    }
}
