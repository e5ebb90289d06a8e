/*
 * Serializable type with no fields or methods, so it carries no data.
 */
package com.alvovan.ih.ui.message.inspection.bean;

import java.io.Serializable;

public class InspectionListBean implements Serializable {

}
