package com.alvovan.ih.netease.nim.uikit.business.contact.core.item;

import java.io.Serializable;

/**
 * A filter of the contact list (serialized with the selector's Option).
 */
public interface ContactItemFilter extends Serializable {

    /**
     * @return true when the account is not shown (or cannot be picked)
     */
    boolean filter(String account);
}
