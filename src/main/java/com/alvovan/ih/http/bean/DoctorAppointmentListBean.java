package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生一天的挂号排班：week 1..7，date 形如 "月/日"。
 */
public class DoctorAppointmentListBean implements Serializable {
    private int week;
    private String date;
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

    /** 一个时段；rankName 为空表示无号 */
    public static class PeriodListDTO implements Serializable {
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
