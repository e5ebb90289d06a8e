package com.alvovan.ih.ui.work.prescription.bean;

import java.io.Serializable;

/**
 * A row of the prescription list; the list shows only its item layout so far.
 */
public class PrescriptionBean implements Serializable {
}
