package com.alvovan.ih.netease.nim.uikit.business.contact.core.item;

import java.io.Serializable;

/**
 * 联系人列表的过滤条件（随选择器的 Option 序列化）
 */
public interface ContactItemFilter extends Serializable {

    /**
     * @return true 表示这个账号不显示（或不可选）
     */
    boolean filter(String account);
}
