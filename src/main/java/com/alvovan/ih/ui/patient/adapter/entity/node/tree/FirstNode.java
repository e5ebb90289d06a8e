/*
 * Top-level expandable node of the patient tree for one group: it wraps the group DTO and builds
 * one SecondNode child per patient in that group, so the tree adapter can show the group row with
 * its patients beneath it.
 */
package com.alvovan.ih.ui.patient.adapter.entity.node.tree;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.alvovan.ih.http.bean.PatientGroupBean;

import java.util.ArrayList;
import java.util.List;

public class FirstNode extends BaseExpandNode {

    private List<BaseNode> childNode = new ArrayList<>();
    private PatientGroupBean.CurrentGroupVoListDTO patientGroupBean;

    public FirstNode(PatientGroupBean.CurrentGroupVoListDTO patientGroupBean) {
        this.patientGroupBean = patientGroupBean;
        // A null or empty patient list leaves childNode empty rather than null.
        if (patientGroupBean.getPatientItemInfoList() != null && patientGroupBean.getPatientItemInfoList().size() > 0) {
            for (int i = 0; i < patientGroupBean.getPatientItemInfoList().size(); i++) {
                childNode.add(new SecondNode(patientGroupBean.getPatientItemInfoList().get(i)));
            }
        }
        // Groups start collapsed, so their patient rows stay hidden until expanded.
        setExpanded(false);
    }

    public PatientGroupBean.CurrentGroupVoListDTO getGroup() {
        return patientGroupBean;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}
