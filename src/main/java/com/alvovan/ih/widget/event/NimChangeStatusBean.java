/*
 * Serializable holder for one integer status, set through its constructor.
 */
package com.alvovan.ih.widget.event;

import java.io.Serializable;

public class NimChangeStatusBean implements Serializable {
    public int status = 0;

    public NimChangeStatusBean(int status) {
        this.status = status;
    }

}
