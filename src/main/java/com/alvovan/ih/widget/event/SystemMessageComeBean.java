package com.alvovan.ih.widget.event;

import java.io.Serializable;

/**
 * Empty serializable marker; only its type carries meaning to receivers.
 */
public class SystemMessageComeBean implements Serializable {
}
