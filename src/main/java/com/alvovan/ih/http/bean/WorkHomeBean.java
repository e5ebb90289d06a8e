package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工作台的一组应用：type 3/4/5 为三个分区。
 */
public class WorkHomeBean implements Serializable {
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

    /** 一个应用：code 为菜单码，requestUrl 不为空时打开网页 */
    public static class ListDTO implements Serializable {
        private String code;
        private String applyName;
        private String icon;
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
