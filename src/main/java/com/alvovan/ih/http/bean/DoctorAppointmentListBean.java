/*
 * Serializable day of a schedule: week and date identify the day, and periodList holds its slots
 * as nested PeriodListDTO objects. getPeriodList returns the stored list itself, so changes a
 * caller makes to that list show in this bean.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor's appointment schedule for one day: week 1..7, date as "month/day".
 */
public class DoctorAppointmentListBean implements Serializable {
    /**
     * week is an int, so an unset bean reads 0, outside the range 1..7.
     */
    private int week;
    private String date;
    /**
     * periodList stays null until setPeriodList is called, so callers that iterate it must check
     * for null first.
     */
    private List<PeriodListDTO> periodList;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<PeriodListDTO> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<PeriodListDTO> periodList) {
        this.periodList = periodList;
    }

    /** One time slot; an empty rankName means no appointments */
    public static class PeriodListDTO implements Serializable {
        /**
         * start and end are kept as Strings; nothing here parses them or checks that start comes
         * before end.
         */
        private String start;
        private String end;
        private String rankName;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }
    }
}
