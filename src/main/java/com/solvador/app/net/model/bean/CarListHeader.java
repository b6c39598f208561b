/*
 * Carries the header for a car list: return and fetch dates and city names, plus the rental day
 * count, all kept as strings. Each field has a plain getter and setter, and toString prints every
 * field by name.
 */
package com.solvador.app.net.model.bean;

public class CarListHeader {

        private String BackDate;
        private String Backctyname;
        private String FetchDate;
        private String Fetchctyname;
        /**
         * Held as a string, so no numeric check applies and any text or null is accepted.
         */
        private String RentDay;

        public String getBackDate() {
            return BackDate;
        }

        public void setBackDate(String BackDate) {
            this.BackDate = BackDate;
        }

        public String getBackctyname() {
            return Backctyname;
        }

        public void setBackctyname(String Backctyname) {
            this.Backctyname = Backctyname;
        }

        public String getFetchDate() {
            return FetchDate;
        }

        public void setFetchDate(String FetchDate) {
            this.FetchDate = FetchDate;
        }

        public String getFetchctyname() {
            return Fetchctyname;
        }

        public void setFetchctyname(String Fetchctyname) {
            this.Fetchctyname = Fetchctyname;
        }

        public String getRentDay() {
            return RentDay;
        }

        public void setRentDay(String RentDay) {
            this.RentDay = RentDay;
        }

    @Override
    public String toString() {
        // Built by concatenation, so a null field prints as the word null inside the quotes, for
        // example BackDate='null'.
        return "CarListHeader{" +
                "BackDate='" + BackDate + '\'' +
                ", Backctyname='" + Backctyname + '\'' +
                ", FetchDate='" + FetchDate + '\'' +
                ", Fetchctyname='" + Fetchctyname + '\'' +
                ", RentDay='" + RentDay + '\'' +
                '}';
    }
}
