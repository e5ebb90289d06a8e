package com.alvovan.ih.widget.event;

import java.io.Serializable;

/**
 * 描述：患者信息更新
 */
public class PatientChanageBean implements Serializable {
}
