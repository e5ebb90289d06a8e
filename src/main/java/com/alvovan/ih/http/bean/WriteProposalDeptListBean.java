package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A department asked for a proposal (an element of the request body). The list is always empty when
 * a consultation starts; the app sets none of its fields.
 */
public class WriteProposalDeptListBean implements Serializable {
}
