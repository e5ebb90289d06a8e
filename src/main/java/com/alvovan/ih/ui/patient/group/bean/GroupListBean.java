/*
 * Empty serializable type that declares no fields or methods of its own.
 */
package com.alvovan.ih.ui.patient.group.bean;

import java.io.Serializable;

public class GroupListBean implements Serializable {
}
