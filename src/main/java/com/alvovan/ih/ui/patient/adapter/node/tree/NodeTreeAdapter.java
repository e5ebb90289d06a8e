/*
 * Maps each node to a view type by its class, so BaseNodeAdapter hands FirstNode rows to
 * FirstProvider and SecondNode rows to SecondProvider. The numbers returned here must match the
 * types the providers declare. The second provider is kept in a field so that the search word can
 * reach it.
 */
package com.alvovan.ih.ui.patient.adapter.node.tree;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.alvovan.ih.ui.patient.adapter.entity.node.tree.FirstNode;
import com.alvovan.ih.ui.patient.adapter.entity.node.tree.SecondNode;
import com.alvovan.ih.ui.patient.adapter.node.tree.provider.FirstProvider;
import com.alvovan.ih.ui.patient.adapter.node.tree.provider.SecondProvider;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Patient groups as a tree: group headers (FirstProvider, type 1) that fold open to their patients
 * (SecondProvider, type 2).
 */
public class NodeTreeAdapter extends BaseNodeAdapter {

    private final SecondProvider mSecondProvider = new SecondProvider();

    public NodeTreeAdapter() {
        // Starts with no nodes.
        super(null);
        addNodeProvider(new FirstProvider());
        addNodeProvider(mSecondProvider);
    }

    @Override
    protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof FirstNode) {
            return 1;
        } else if (node instanceof SecondNode) {
            return 2;
        }
        // Any other node class gets -1, which no registered provider handles.
        return -1;
    }

    /** The search word to highlight in patient names. */
    public void setKeyName(String keyName) {
        // The word goes only to the patient-row provider, which is why that provider is held in a
        // field.
        mSecondProvider.setKeyName(keyName);
    }
}
