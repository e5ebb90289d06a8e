/*
 * Draws group decorations on a patient list: a labelled header band above each row that opens a
 * group, a thin divider above every other row, and a pinned header for the group of the first
 * visible row. getItemOffsets reserves the space that onDraw paints into, so both must agree on
 * which rows get a header. Those rows are position 1 and each position the adapter marks as a
 * header, and position 0 gets no decoration. Group names are read at the row's position minus one.
 */
package com.alvovan.ih.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.AddPatientListBean;
import com.alvovan.ih.ui.patient.adapter.AllPatientAdapter;

import java.util.List;

public class PatientAllItemDecoration extends RecyclerView.ItemDecoration {

    private Rect mTextRect;

    private Paint mItemHeaderPaint;
    private Paint mLinePaint;

    private Paint mTextPaint;

    private int mItemHeaderHeight;
    private int mTextPaddingLeft;

    private Context mContext;

    public PatientAllItemDecoration(Context context) {
        mContext = context;

        // Band height and text inset are converted to pixels once, using the density at
        // construction time.
        mItemHeaderHeight = dp2px(context, 28);
        mTextPaddingLeft = dp2px(context, 16);

        mTextRect = new Rect();

        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(context.getResources().getColor(R.color.FFFAFAFA));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paint text size is in raw pixels, so the label does not scale with screen density.
        mTextPaint.setTextSize(26);
        mTextPaint.setColor(context.getResources().getColor(R.color.FF666666));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(context.getResources().getColor(R.color.FFEBEBEB));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof AllPatientAdapter) {
            AllPatientAdapter adapterInterface = (AllPatientAdapter) parent.getAdapter();
            final int childCount = parent.getChildCount();
            if (childCount > 1) {
                List<AddPatientListBean> data = adapterInterface.getData();
                if (childCount == 2 && data.size() == 0) {
                    return;
                }

                // Starts at child index 1, so the first attached child view is never decorated
                // here, whatever its adapter position.
                for (int i = 1; i < childCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildLayoutPosition(view);

                    boolean itemVisible = adapterInterface.isItemHeader(position);

                    final int left = parent.getPaddingLeft();
                    final int right = parent.getWidth() - parent.getPaddingRight();

                    if (itemVisible || position == 1) {

                        // Paints into the gap that getItemOffsets reserved, from the row's top
                        // minus the band height up to the row's top.
                        canvas.drawRect(left, view.getTop() - mItemHeaderHeight, right, view.getTop(), mItemHeaderPaint);
                        mTextPaint.getTextBounds(adapterInterface.getGroupName(position - 1), 0, adapterInterface.getGroupName(position - 1).length(), mTextRect);

                        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                        // The baseline centers the text in the band: with the band from 144 to
                        // 200, ascent -24 and descent 6, the center is 172 and the baseline is 172
                        // + 9 = 181.
                        canvas.drawText(adapterInterface.getGroupName(position - 1), left + mTextPaddingLeft, view.getTop() - mItemHeaderHeight / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2, mTextPaint);


                    } else {
                        // One-pixel line drawn in the one-pixel offset. It starts 16 dp from the
                        // list's left edge rather than at the padding.
                        canvas.drawRect(dp2px(mContext, 16), view.getTop() - 1, right, view.getTop(), mLinePaint);
                    }

                }
            }
        }
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        int itemCount = parent.getChildCount();

        if (parent.getAdapter() instanceof AllPatientAdapter) {
            AllPatientAdapter adapterInterface = (AllPatientAdapter) parent.getAdapter();
            List<AddPatientListBean> data = adapterInterface.getData();

            if (data.size() == 0) return;


            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // The cast requires a LinearLayoutManager. If no holder exists for the first visible
            // position, nothing is drawn.
            int firstVisiableItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(firstVisiableItem);
            if (holder == null) return;

            final View topView = holder.itemView;

            // Checks whether the row after the first visible one opens a new group, which means
            // the pinned header has to be pushed up.
            boolean itemVisible = adapterInterface.isItemHeader(firstVisiableItem + 1);

            final int top = parent.getPaddingTop();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            if (itemVisible && firstVisiableItem != 0) {


                // Once the top row's bottom rises above the band height, the band follows it: with
                // a 56 px band and the row bottom at 30, the band ends at 30 and its text moves up
                // by 26.
                int bottom = Math.min(mItemHeaderHeight, topView.getBottom());

                canvas.drawRect(left, top + topView.getTop() - mItemHeaderHeight, right, top + bottom, mItemHeaderPaint);

                mTextPaint.getTextBounds(adapterInterface.getGroupName(firstVisiableItem - 1), 0, adapterInterface.getGroupName(firstVisiableItem - 1).length(), mTextRect);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

                canvas.drawText(adapterInterface.getGroupName(firstVisiableItem - 1), left + mTextPaddingLeft, top + bottom - mItemHeaderHeight / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2, mTextPaint);


            } else {
                // Position 0 gets no pinned header, just as it gets no header in onDraw.
                if (firstVisiableItem == 0) return;

                canvas.drawRect(left, top, right, top + mItemHeaderHeight, mItemHeaderPaint);

                mTextPaint.getTextBounds(adapterInterface.getGroupName(firstVisiableItem - 1), 0, adapterInterface.getGroupName(firstVisiableItem - 1).length(), mTextRect);

                // The baseline sits half the measured glyph height below the band's center, so a
                // center of 28 and a glyph height of 20 give 38.
                canvas.drawText(adapterInterface.getGroupName(firstVisiableItem - 1), left + mTextPaddingLeft, top + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
            }

            canvas.save();
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (parent.getAdapter() instanceof AllPatientAdapter) {
            AllPatientAdapter adapterInterface = (AllPatientAdapter) parent.getAdapter();
            final int position = parent.getChildLayoutPosition(view);
            // Position 0 gets no offset. Every other row reserves either a full band or a
            // one-pixel gap, which onDraw then fills.
            if (position > 0) {
                boolean itemVisible = adapterInterface.isItemHeader(position);

                if (position == 1 || itemVisible) {
                    outRect.top = mItemHeaderHeight;
                } else {
                    outRect.top = 1;
                }
            }
        }


    }

    /**
     * Rounds to the nearest pixel: 28 dp at density 2.75 gives 77 + 0.5 = 77.5, which truncates to
     * 77.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


}
