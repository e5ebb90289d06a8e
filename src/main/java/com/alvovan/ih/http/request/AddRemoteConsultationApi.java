/*
 * Carries an attachment description, an order number and attachment items for the add-attachment
 * endpoint; add stores all three and returns this.
 */
package com.alvovan.ih.http.request;

import com.alvovan.ih.http.bean.AttachmentItemDtoListBean;
import com.alvovan.mphttp.config.IRequestApi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加上传附件
 */
public class AddRemoteConsultationApi implements IRequestApi,Serializable {
    private String attachDes;
    private String orderNo;
    /**
     * Stored by reference, so later changes the caller makes to the list are seen by this object.
     */
    private ArrayList<AttachmentItemDtoListBean> attachmentItemDtoList;

    public AddRemoteConsultationApi add(String attachDes, String orderNo, ArrayList<AttachmentItemDtoListBean> attachmentItemDtoList) {
        this.attachDes = attachDes;
        this.orderNo = orderNo;
        this.attachmentItemDtoList = attachmentItemDtoList;
        return this;
    }

    @Override
    public String getApi() {
        return "/hospital-doctor/remoteConsultation/add/attachment";
    }
}
