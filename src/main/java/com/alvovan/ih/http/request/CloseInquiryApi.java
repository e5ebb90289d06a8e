/*
 * Closes an inquiry whose order number is appended to the path, and declares a form body through
 * IRequestType.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;
import com.alvovan.mphttp.config.IRequestType;
import com.alvovan.mphttp.model.BodyType;

import java.io.Serializable;

//关闭咨询接口
public class CloseInquiryApi implements IRequestApi, Serializable, IRequestType {

    String orderNo;

    @Override
    public String getApi() {
        // closeInquiry must be called first, or the path ends in /close/null.
        return "/hospital-doctor/doctor/inquiry/close/" +orderNo;
    }

    public CloseInquiryApi closeInquiry(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    //    Form表单 BodyType指定
    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
}
