/*
 * Serializable page holding an ArrayList of ListDTO notices, each an int id and an articleTitle.
 * getList returns the stored list itself, so adding to it changes this bean, and it is null until
 * set.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of notices.
 */
public class NoticeListBean implements Serializable {
    /**
     * The field is declared as ArrayList, not List, so setList accepts only an ArrayList.
     */
    private ArrayList<ListDTO> list;

    public ArrayList<ListDTO> getList() {
        return list;
    }

    public void setList(ArrayList<ListDTO> list) {
        this.list = list;
    }

    /** One notice */
    public static class ListDTO implements Serializable {
        private int id;
        private String articleTitle;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }
    }
}
