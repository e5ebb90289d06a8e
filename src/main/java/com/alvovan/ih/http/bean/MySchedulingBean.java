/*
 * Serializable day of an online schedule in three nested levels: the day (week, date) holds
 * PeriodListDTO slots, and each slot holds ServerListDTO services with their counts. Every field
 * has a plain getter and setter, and the list getters return the stored lists themselves, so edits
 * made through them change the bean. Nothing keeps the levels consistent, and a slot's services
 * and counts are never checked against each other.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A doctor's online schedule for one day: week 1..7, date as "month/day".
 */
public class MySchedulingBean implements Serializable {
    /**
     * week is an int, so an unset day reads 0, outside the range 1..7.
     */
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

    /** One time slot */
    public static class PeriodListDTO implements Serializable {
        private String start;
        private String end;
        /**
         * serverList stays null until set, so code that walks from day to slot to service must
         * check both periodList and serverList for null.
         */
        private List<ServerListDTO> serverList;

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

        public List<ServerListDTO> getServerList() {
            return serverList;
        }

        public void setServerList(List<ServerListDTO> serverList) {
            this.serverList = serverList;
        }

        /** A service open in the slot: serverTypeId 9 video, 10 text and images, 11 voice */
        public static class ServerListDTO implements Serializable {
            /**
             * code is kept as given text; nothing here parses or checks it.
             */
            private String code;
            /**
             * serverTypeId reads 0 until set, which matches none of 9, 10 or 11.
             */
            private int serverTypeId;
            private String serverTypeName;
            /**
             * openNum and remainOpenNum are separate ints with no link between them. Nothing here
             * keeps remainOpenNum between zero and openNum, so, for example, openNum 5 with
             * remainOpenNum 7 is accepted as is.
             */
            private int openNum;
            private int remainOpenNum;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public int getServerTypeId() {
                return serverTypeId;
            }

            public void setServerTypeId(int serverTypeId) {
                this.serverTypeId = serverTypeId;
            }

            public String getServerTypeName() {
                return serverTypeName;
            }

            public void setServerTypeName(String serverTypeName) {
                this.serverTypeName = serverTypeName;
            }

            public int getOpenNum() {
                return openNum;
            }

            public void setOpenNum(int openNum) {
                this.openNum = openNum;
            }

            public int getRemainOpenNum() {
                return remainOpenNum;
            }

            public void setRemainOpenNum(int remainOpenNum) {
                this.remainOpenNum = remainOpenNum;
            }
        }
    }
}
