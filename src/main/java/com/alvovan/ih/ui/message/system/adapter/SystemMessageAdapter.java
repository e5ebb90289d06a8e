/*
 * Fills item_system_message rows with each SystemMsgBean's title, content and push time, passing
 * every field through StringUtils.checkEmpty before it is shown.
 */
package com.alvovan.ih.ui.message.system.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.SystemMsgBean;
import com.alvovan.ih.utils.StringUtils;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMsgBean, BaseViewHolder> implements LoadMoreModule {

    public SystemMessageAdapter() {
        super(R.layout.item_system_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMsgBean item) {

        helper.setText(R.id.tv_system_title, StringUtils.checkEmpty(item.getTitle()));
        // The null check comes before trim because trim on null would throw. Content such as "
        // hello " shows as "hello", and null content goes to checkEmpty unchanged.
        helper.setText(R.id.tv_system_des, StringUtils.checkEmpty(item.getContent() == null ? null : item.getContent().trim()));
        helper.setText(R.id.tv_time, StringUtils.checkEmpty(item.getPushDatetime()));

    }
}
