/*
 * Deletes one patient group whose id is appended to the path, and declares a form body through
 * IRequestType.
 */
package com.alvovan.ih.http.request;

import com.alvovan.mphttp.config.IRequestApi;
import com.alvovan.mphttp.config.IRequestType;
import com.alvovan.mphttp.model.BodyType;

import java.io.Serializable;

public class DeletePatientGroupApi implements IRequestApi, Serializable, IRequestType{
    String groupId;

    @Override
    public String getApi() {
        // deleteGroup must run first; an unset id yields /delete/null.
        return "/hospital-doctor/patientGroup/delete/"+groupId;
    }

    public DeletePatientGroupApi deleteGroup(String groupId){
        this.groupId = groupId;
        return this;
    }

    //    Form表单 BodyType指定
    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }
}
