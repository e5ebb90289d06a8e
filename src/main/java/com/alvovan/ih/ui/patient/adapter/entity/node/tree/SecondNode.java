/*
 * Leaf node of the patient tree holding one patient's DTO, which SecondProvider reads back through
 * getData when binding the row.
 */
package com.alvovan.ih.ui.patient.adapter.entity.node.tree;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.alvovan.ih.http.bean.PatientGroupBean;

import java.util.List;

public class SecondNode extends BaseExpandNode {

    private PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO patientItemInfoListDTO;

    public SecondNode(PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO patientItemInfoListDTO) {
        this.patientItemInfoListDTO = patientItemInfoListDTO;
    }
    public PatientGroupBean.CurrentGroupVoListDTO.PatientItemInfoListDTO getData() {
        return patientItemInfoListDTO;
    }

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        // Returning null marks this node as a leaf with nothing to expand.
        return null;
    }
}
