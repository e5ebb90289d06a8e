/*
 * Builds a popup with two year/month/day wheel pickers. Each picker is three RecyclerViews laid
 * out by PickerLayoutManager and filled with string lists by PickerAdapter. onViewCreated fills
 * the lists, with years running from a century back to the current year, months 1 to 12 and the
 * days of the current month. It then scrolls both pickers to today and only after that registers
 * this popup as the listener on the year and month managers. Each onPicked call recomputes the day
 * count for both pickers from their picked year and month, and swaps in a new day list when the
 * length differs.
 */
package com.alvovan.ih.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.manager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class PharmacyPopup extends BasePopupWindow implements PickerLayoutManager.OnPickerListener {
    private Context context;
    private OnSelectListener mListener;
    private RecyclerView mYearView, mMonthView, mDayView, mYearView2, mMonthView2, mDayView2;
    private PickerLayoutManager mYearManager, mMonthManager, mDayManager, mYearManager2, mMonthManager2, mDayManager2;
    private PickerAdapter mYearAdapter, mMonthAdapter, mDayAdapter, mYearAdapter2, mMonthAdapter2, mDayAdapter2;
    /**
     * Position p on either year wheel stands for mStartYear + p. onViewCreated sets this value
     * again, together with endYear, when the view is built.
     */
    private int mStartYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100, endYear;
    private String startDate = "123";
    private String endDate = "456";
    private Button btResetPharmacy, btConfirmPharmacy;

    public PharmacyPopup(Context context, OnSelectListener listener) {
        super(context);
        this.context = context;
        this.mListener = listener;

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_pharmacy);
    }

    @Override
    public void onViewCreated(View contentView) {
        // The year range is set when the view is built. endYear closes it on the current year, so
        // the last year entry is always the current year.
        mStartYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100;
        endYear = Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR);
        mYearView = findViewById(R.id.rv_date_year);
        mMonthView = findViewById(R.id.rv_date_month);
        mDayView = findViewById(R.id.rv_date_day);
        btResetPharmacy = findViewById(R.id.bt_reset_pharmacy);
        btConfirmPharmacy = findViewById(R.id.bt_confirm_pharmacy);

        btResetPharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Confirm passes the current startDate and endDate field values to the listener. This
        // handler does not dismiss the popup.
        btConfirmPharmacy.setOnClickListener(v -> mListener.onSelected(startDate, endDate));

        mYearAdapter = new PickerAdapter();
        mMonthAdapter = new PickerAdapter();
        mDayAdapter = new PickerAdapter();

        mYearView2 = findViewById(R.id.rv_date_year2);
        mMonthView2 = findViewById(R.id.rv_date_month2);
        mDayView2 = findViewById(R.id.rv_date_day2);
        mYearAdapter2 = new PickerAdapter();
        mMonthAdapter2 = new PickerAdapter();
        mDayAdapter2 = new PickerAdapter();

        // The list ends up with endYear - mStartYear + 1 entries, which is 101 here, ordered from
        // the oldest year at position 0. The capacity of 10 only sizes the initial array.
        List years = new ArrayList<String>(10);
        for (int i = mStartYear; i <= endYear; i++) {
            years.add(i + "");
        }
        List months = new ArrayList<String>(12);
        for (int i = 1; i <= 12; i++) {
            months.add(i + "");
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The first day list matches the length of the current month. onPicked resizes it later
        // when a year or month pick changes that length.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List days = new ArrayList<String>(maxDays);
        for (int i = 1; i <= maxDays; i++) {
            days.add(i + "");
        }

        mYearAdapter.setList(years);
        mMonthAdapter.setList(months);
        mDayAdapter.setList(days);

        // Both pickers start with the same year, month and day entries.
        mYearAdapter2.setList(years);
        mMonthAdapter2.setList(months);
        mDayAdapter2.setList(days);

        mYearManager = new PickerLayoutManager.Builder(context).build();
        mMonthManager = new PickerLayoutManager.Builder(context).build();
        mDayManager = new PickerLayoutManager.Builder(context).build();

        mYearManager2 = new PickerLayoutManager.Builder(context).build();
        mMonthManager2 = new PickerLayoutManager.Builder(context).build();
        mDayManager2 = new PickerLayoutManager.Builder(context).build();

        mYearView.setLayoutManager(mYearManager);
        mMonthView.setLayoutManager(mMonthManager);
        mDayView.setLayoutManager(mDayManager);

        mYearView2.setLayoutManager(mYearManager2);
        mMonthView2.setLayoutManager(mMonthManager2);
        mDayView2.setLayoutManager(mDayManager2);

        mYearView.setAdapter(mYearAdapter);
        mMonthView.setAdapter(mMonthAdapter);
        mDayView.setAdapter(mDayAdapter);

        mYearView2.setAdapter(mYearAdapter2);
        mMonthView2.setAdapter(mMonthAdapter2);
        mDayView2.setAdapter(mDayAdapter2);

        // This scrolls each wheel to today's date. The month goes in as 1 to 12 because setMonth
        // subtracts one to get the list position.
        setYear(calendar.get(Calendar.YEAR));
        setMonth(calendar.get(Calendar.MONTH) + 1);
        setDay(calendar.get(Calendar.DAY_OF_MONTH));

        setYear2(calendar.get(Calendar.YEAR));
        setMonth2(calendar.get(Calendar.MONTH) + 1);
        setDay2(calendar.get(Calendar.DAY_OF_MONTH));


        // Listeners are attached after the initial scrolling, and only to the year and month
        // wheels, because only those change the number of days. Picking a day triggers no
        // recalculation.
        mYearManager.setOnPickerListener(this);
        mMonthManager.setOnPickerListener(this);

        mYearManager2.setOnPickerListener(this);
        mMonthManager2.setOnPickerListener(this);
    }

    public void setYear(int year) {
        // The result is clamped to the list. A year before mStartYear picks position 0, and a year
        // past the last entry picks the last position. Example: if the current year is Y, the list
        // holds Y-100 to Y, so setYear(Y) gives position 100 and setYear(Y+5) is clamped to 100.
        int i = year - mStartYear;
        if (i < 0) {
            i = 0;
        } else if (i > mYearAdapter.getItemCount() - 1) {
            i = mYearAdapter.getItemCount() - 1;
        }
        mYearView.scrollToPosition(i);
        // setYear calls onPicked itself, so the day lists are checked against the new year even
        // when no picker listener is attached yet.
        onPicked(mYearView, i);
    }

    public void setMonth(int month) {
        // Input months are 1-based, so month 1 maps to position 0. Values outside 1 to 12 are
        // clamped to the first or last entry.
        int i = month - 1;
        if (i < 0) {
            i = 0;
        } else if (i > mMonthAdapter.getItemCount() - 1) {
            i = mMonthAdapter.getItemCount() - 1;
        }
        mMonthView.scrollToPosition(i);
        onPicked(mMonthView, i);
    }

    public void setDay(int day) {
        // The day is clamped against the current length of the day list. For example, day 31 in a
        // 30-day month lands on position 29.
        int i = day - 1;
        if (i < 0) {
            i = 0;
        } else if (i > mDayAdapter.getItemCount() - 1) {
            i = mDayAdapter.getItemCount() - 1;
        }
        mDayView.scrollToPosition(i);
        onPicked(mDayView, i);
    }

    /**
     * This mirrors setYear for the second picker and clamps against that picker's own year list;
     * setMonth2 and setDay2 mirror setMonth and setDay in the same way.
     */
    public void setYear2(int year) {
        int i = year - mStartYear;
        if (i < 0) {
            i = 0;
        } else if (i > mYearAdapter2.getItemCount() - 1) {
            i = mYearAdapter2.getItemCount() - 1;
        }
        mYearView2.scrollToPosition(i);
        onPicked(mYearView2, i);
    }

    public void setMonth2(int month) {
        int i = month - 1;
        if (i < 0) {
            i = 0;
        } else if (i > mMonthAdapter2.getItemCount() - 1) {
            i = mMonthAdapter2.getItemCount() - 1;
        }
        mMonthView2.scrollToPosition(i);
        onPicked(mMonthView2, i);
    }

    public void setDay2(int day) {
        int i = day - 1;
        if (i < 0) {
            i = 0;
        } else if (i > mDayAdapter2.getItemCount() - 1) {
            i = mDayAdapter2.getItemCount() - 1;
        }
        mDayView2.scrollToPosition(i);
        onPicked(mDayView2, i);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();
    }

    @Override
    public void onPicked(RecyclerView pickerView, int position) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Month positions are zero-based, which matches Calendar's month numbering, so position 1
        // means February. The day is set to 1, so the date lands inside the chosen month before
        // its maximum is read.
        calendar.set(mStartYear + mYearManager.getPickedPosition(), mMonthManager.getPickedPosition(), 1);

        // Example: if the year wheel points at a leap year and the month position is 1, maxDays is
        // 29.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Rebuilds each day list only when its length changes, for example 31 to 28
        // when moving from January to a non-leap February.
        if (mDayAdapter.getItemCount() != maxDays) {
            List days = new ArrayList<String>(maxDays);
            for (int i = 1; i <= maxDays; i++) {
                days.add(i + "");
            }
            mDayAdapter.setList(days);
        }

        // The same check runs for the second picker, reusing the same calendar object.
        calendar.set(mStartYear + mYearManager2.getPickedPosition(), mMonthManager2.getPickedPosition(), 1);
        maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mDayAdapter2.getItemCount() != maxDays) {
            List days = new ArrayList<String>(maxDays);
            for (int i = 1; i <= maxDays; i++) {
                days.add(i + "");
            }
            mDayAdapter2.setList(days);
        }
    }

    /**
     * This is an inner, non-static class. Each item binds one string into tv_picker_name of
     * item_picker.
     */
    public class PickerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public PickerAdapter() {
            super(R.layout.item_picker);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_picker_name, item);
        }
    }

    public interface OnSelectListener {
        /**
         * Called from the confirm button with both date strings.
         */
        void onSelected(String startDate, String endDate);
    }

}
