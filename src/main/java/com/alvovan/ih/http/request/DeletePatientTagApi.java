/*
 * Deletes one patient label whose id is appended to the path, and declares a form body through
 * IRequestType.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;
import com.alvovan.mphttp.config.IRequestType;
import com.alvovan.mphttp.model.BodyType;

import java.io.Serializable;

public class DeletePatientTagApi implements IRequestApi, Serializable, IRequestType {
    String labelId;

    @Override
    public String getApi() {
        // deleteTag must run first; an unset id yields /delete/null.
        return "/hospital-doctor/patientLabel/delete/"+labelId;
    }

    public DeletePatientTagApi deleteTag(String labelId){
        this.labelId = labelId;
        return this;
    }

    //    Form表单 BodyType指定
    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

}
