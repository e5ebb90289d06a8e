package com.alvovan.ih.widget.event;

import java.io.Serializable;

/**
 * 描述：挂断
 */
public class HangUpBean implements Serializable {
}
