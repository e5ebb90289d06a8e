package com.alvovan.ih.ui.patient.searchpatient.bean;

import java.io.Serializable;

/**
 * 搜索-标签
 */
public class SearchTagBean implements Serializable {
}
