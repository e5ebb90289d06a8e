/*
 * Holds the head image view for one gallery item.
 */
package com.alvovan.ih.netease.nim.uikit.business.contact.selector.adapter;

import com.alvovan.ih.netease.nim.uikit.common.ui.imageview.HeadImageView;

class GalleryItemViewHolder {
    HeadImageView imageView;
}
