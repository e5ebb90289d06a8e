/*
 * Serializable class with no fields or methods, so each instance carries no data.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

public class SendCodeBean implements Serializable {
}
