/*
 * Plain data holder with one public text field and no behavior.
 */
package com.alvovan.ih.ui.patient.tag.bean;

public class CodeFamousBean {
    //名言
    public String content;
}
