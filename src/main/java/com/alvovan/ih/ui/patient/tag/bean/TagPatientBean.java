/*
 * Empty Serializable type; here it is the item type of PatientListAdapter.
 */
package com.alvovan.ih.ui.patient.tag.bean;

import java.io.Serializable;

public class TagPatientBean implements Serializable {

}
