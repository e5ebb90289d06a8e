package com.alvovan.ih.ui.work.pharmacy.bean;

import java.io.Serializable;

/**
 * A row of the pharmacy list; the list shows only its item layout so far.
 */
public class MyPharmacyBean implements Serializable {
}
