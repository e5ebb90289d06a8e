package com.alvovan.ih.http.bean;

import java.util.ArrayList;

/**
 * All patients: answer of GetPatientAllApi, a JSON array of patients, so the same answer can also
 * be
 * read as List&lt;AddPatientListBean&gt;.
 */
public class PatientAllBean extends ArrayList<AddPatientListBean> {
}
