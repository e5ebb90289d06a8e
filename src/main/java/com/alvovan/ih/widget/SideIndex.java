/*
 * Connects a side letter bar to a list. Touching a letter shows a large letter hint and scrolls
 * the list to the first entry with that initial, and releasing hides the hint. Lookups use
 * whichever data list was last set, which must follow the adapter's order for positions to line
 * up.
 */
package com.alvovan.ih.widget;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.http.bean.AddPatientListBean;
import com.alvovan.ih.netease.nim.uikit.common.ui.liv.LetterIndexView;

import java.util.List;

public class SideIndex {

    private final TextView lblLetterHit;

    private final ImageView imgBackLetter;
    private final SideView livIndex;
    private final RecyclerView lvContacts;
    private List<AddPatientListBean> dataList;

    public SideIndex(RecyclerView lvContacts, SideView livIndex, TextView lblLetterHit, ImageView imgBackLetter, List<AddPatientListBean> dataList) {
        this.lvContacts = lvContacts;
        this.livIndex = livIndex;
        this.lblLetterHit = lblLetterHit;
        this.imgBackLetter = imgBackLetter;
        this.dataList = dataList;
        livIndex.setOnTouchingLetterChangedListener(new LetterChangedListener());
    }

    public void setDataList(List<AddPatientListBean> dataList) {
        this.dataList = dataList;
    }

    public void show() {
        livIndex.setVisibility(View.VISIBLE);
    }

    public void hide() {
        livIndex.setVisibility(View.GONE);
    }

    private class LetterChangedListener implements LetterIndexView.OnTouchingLetterChangedListener {

        @Override
        public void onHit(String letter) {
            lblLetterHit.setVisibility(View.VISIBLE);
            imgBackLetter.setVisibility(View.VISIBLE);
            lblLetterHit.setText(letter);

            // Only the first entry with a matching initial counts, and the list position is its
            // index plus one: entries A, B, B and letter B give position 2.
            int position = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getNameFirstLetter().equals(letter)) {
                    position = i + 1;
                    break;
                }
            }
            // When no entry matches, the list stays where it is, but the hint remains shown.
            if (position < 0) return;


            Log.e("aaaaaaa", "-----" + position);
            lvContacts.smoothScrollToPosition(position);
        }

        @Override
        public void onCancel() {
            // Invisible rather than gone, so the hint views keep their layout space.
            lblLetterHit.setVisibility(View.INVISIBLE);
            imgBackLetter.setVisibility(View.INVISIBLE);
        }
    }
}
