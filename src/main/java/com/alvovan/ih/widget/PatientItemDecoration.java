/*
 * Decorates the list of patients that can be added, grouped by the adapter's header flags. Each
 * group's first row gets a labelled band above it, other rows get a one-pixel divider, and the
 * first visible row's group label stays pinned at the top and is pushed up when the next group
 * arrives. getItemOffsets opens the gaps that onDraw fills, so both use the same rule: position 1
 * or a flagged header position gets a band, and position 0 gets nothing. Labels always come from
 * the adapter at position minus one.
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
import com.alvovan.ih.ui.patient.tag.adapter.AddPatientAdapter;

import java.util.List;

public class PatientItemDecoration extends RecyclerView.ItemDecoration {

    private Rect mTextRect;

    private Paint mItemHeaderPaint;
    private Paint mLinePaint;

    private Paint mTextPaint;

    private int mItemHeaderHeight;
    private int mTextPaddingLeft;

    private Context mContext;

    public PatientItemDecoration(Context context) {
        mContext = context;

        // Sizes are fixed in pixels when the decoration is created, from the current display
        // density.
        mItemHeaderHeight = dp2px(context, 28);
        mTextPaddingLeft = dp2px(context, 16);

        mTextRect = new Rect();

        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(context.getResources().getColor(R.color.content_background_color));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This size is in pixels, not scaled units, so the label stays the same pixel size on
        // every screen.
        mTextPaint.setTextSize(26);
        mTextPaint.setColor(context.getResources().getColor(R.color.FF666666));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(context.getResources().getColor(R.color.FFEBEBEB));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() instanceof AddPatientAdapter) {
            AddPatientAdapter adapterInterface = (AddPatientAdapter) parent.getAdapter();
            int itemCount = parent.getChildCount();
            if (itemCount > 1) {
                List<AddPatientListBean> data = adapterInterface.getData();
                if (itemCount == 2 && data.size() == 0) {
                    return;
                }

                // Child index 0 is skipped, so the first attached view never gets a band or
                // divider from this loop.
                for (int i = 1; i < itemCount; i++) {
                    final View view = parent.getChildAt(i);
                    final int position = parent.getChildLayoutPosition(view);

                    boolean itemVisible = adapterInterface.isItemHeader(position);

                    final int left = parent.getPaddingLeft();
                    final int right = parent.getWidth() - parent.getPaddingRight();

                    if (itemVisible || position == 1) {

                        // Fills the band-sized gap above the row that getItemOffsets left open.
                        canvas.drawRect(left, view.getTop() - mItemHeaderHeight, right, view.getTop(), mItemHeaderPaint);
                        mTextPaint.getTextBounds(adapterInterface.getGroupName(position - 1), 0, adapterInterface.getGroupName(position - 1).length(), mTextRect);

                        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                        // Subtracting half of descent plus ascent centers the glyphs vertically: a
                        // band center of 172 with ascent -24 and descent 6 gives a baseline of
                        // 181.
                        canvas.drawText(adapterInterface.getGroupName(position - 1), left + mTextPaddingLeft, view.getTop() - mItemHeaderHeight / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2, mTextPaint);


                    } else {
                        // The divider begins at a fixed 16 dp from the left, ignoring the list's
                        // padding, and fills the one-pixel gap.
                        canvas.drawRect(dp2px(mContext, 16), view.getTop() - 1, right, view.getTop(), mLinePaint);
                    }

                }
            }
        }
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

        int itemCount = parent.getChildCount();

        if (parent.getAdapter() instanceof AddPatientAdapter) {
            AddPatientAdapter adapterInterface = (AddPatientAdapter) parent.getAdapter();
            List<AddPatientListBean> data = adapterInterface.getData();

            if (data.size() == 0) return;


            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Works only with a LinearLayoutManager. When the first visible position has no
            // holder, the method returns without drawing.
            int firstVisiableItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(firstVisiableItem);
            if (holder == null) return;

            final View topView = holder.itemView;

            // A header on the next row means the current group is about to scroll off, so the
            // pinned band must slide with the top row.
            boolean itemVisible = adapterInterface.isItemHeader(firstVisiableItem + 1);

            final int top = parent.getPaddingTop();
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            if (itemVisible && firstVisiableItem != 0) {


                // The band's bottom is limited to the top row's bottom: with a 56 px band and a
                // row bottom of 40, the band ends at 40 and the label rises by 16 with it.
                int bottom = Math.min(mItemHeaderHeight, topView.getBottom());

                canvas.drawRect(left, top + topView.getTop() - mItemHeaderHeight, right, top + bottom, mItemHeaderPaint);

                mTextPaint.getTextBounds(adapterInterface.getGroupName(firstVisiableItem - 1), 0, adapterInterface.getGroupName(firstVisiableItem - 1).length(), mTextRect);
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();

                canvas.drawText(adapterInterface.getGroupName(firstVisiableItem - 1), left + mTextPaddingLeft, top + bottom - mItemHeaderHeight / 2 - (fontMetrics.descent + fontMetrics.ascent) / 2, mTextPaint);


            } else {
                // No pinned band is drawn while position 0 is first, which matches its undecorated
                // state inline.
                if (firstVisiableItem == 0) return;

                canvas.drawRect(left, top, right, top + mItemHeaderHeight, mItemHeaderPaint);

                mTextPaint.getTextBounds(adapterInterface.getGroupName(firstVisiableItem - 1), 0, adapterInterface.getGroupName(firstVisiableItem - 1).length(), mTextRect);

                // The baseline is the band center plus half the measured text height, so a 28 px
                // center and 20 px glyphs give 38.
                canvas.drawText(adapterInterface.getGroupName(firstVisiableItem - 1), left + mTextPaddingLeft, top + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
            }

            canvas.save();
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if (parent.getAdapter() instanceof AddPatientAdapter) {
            AddPatientAdapter adapterInterface = (AddPatientAdapter) parent.getAdapter();
            final int position = parent.getChildLayoutPosition(view);
            // Position 0 keeps zero offsets. Every other row gets either a band-height gap or a
            // one-pixel gap, and onDraw paints both.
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
     * Adds 0.5 before the int cast to round to the nearest pixel, so 16 dp at density 1.5 gives
     * 24.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


}
