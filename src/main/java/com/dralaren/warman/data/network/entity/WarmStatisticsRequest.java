/*
 * Groups statistics: a UserTimerBean of four day-part strings, a total time, advice text, a total
 * count, a BeatScale string and a per-month list of MonthDurationBean entries. Only UserTimerBean
 * implements Parcelable, so it alone can travel through an Android Parcel. Its Parcel constructor,
 * writeToParcel and CREATOR must stay in step for that round trip to work.
 */
package com.dralaren.warman.data.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WarmStatisticsRequest {

    private UserTimerBean UserTimer;
    /**
     * totalTime is a double, while totalCounts and BeatScale are Strings, so arithmetic on the
     * latter two needs parsing first.
     */
    private double totalTime;
    private String userAdvise;
    private String totalCounts;
    private String BeatScale;
    private List<MonthDurationBean> MonthDuration;

    public UserTimerBean getUserTimer() {
        return UserTimer;
    }

    public void setUserTimer(UserTimerBean userTimer) {
        this.UserTimer = userTimer;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public String getUserAdvise() {
        return userAdvise;
    }

    public void setUserAdvise(String userAdvise) {
        this.userAdvise = userAdvise;
    }

    public String getTotalCounts() {
        return totalCounts;
    }

    public void setTotalCounts(String totalCounts) {
        this.totalCounts = totalCounts;
    }

    public String getBeatScale() {
        return BeatScale;
    }

    public void setBeatScale(String beatScale) {
        this.BeatScale = beatScale;
    }

    public List<MonthDurationBean> getMonthDuration() {
        return MonthDuration;
    }

    public void setMonthDuration(List<MonthDurationBean> monthDuration) {
        this.MonthDuration = monthDuration;
    }

    public static class UserTimerBean implements Parcelable {

        private String dayAfternoon;
        private String dayNight;
        private String dayMorning;
        private String dayForenoon;

        public UserTimerBean(){}


        /**
         * 反序列化
         * @param source
         */
        protected UserTimerBean(Parcel source){
            // Reads the four strings in exactly the order writeToParcel writes them: afternoon,
            // night, morning, forenoon. A Parcel carries no field names, so reordering either side
            // silently swaps the values.
            this.dayAfternoon = source.readString();
            this.dayNight = source.readString();
            this.dayMorning = source.readString();
            this.dayForenoon = source.readString();

        }

        public String getDayAfternoon() {
            return dayAfternoon;
        }

        public void setDayAfternoon(String dayAfternoon) {
            this.dayAfternoon = dayAfternoon;
        }

        public String getDayNight() {
            return dayNight;
        }

        public void setDayNight(String dayNight) {
            this.dayNight = dayNight;
        }

        public String getDayMorning() {
            return dayMorning;
        }

        public void setDayMorning(String dayMorning) {
            this.dayMorning = dayMorning;
        }

        public String getDayForenoon() {
            return dayForenoon;
        }

        public void setDayForenoon(String dayForenoon) {
            this.dayForenoon = dayForenoon;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the bean writes only strings and holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            /**
             *  序列化 写出
             */
            parcel.writeString(dayAfternoon);
            // Each writeString call must keep its position relative to the matching read in the
            // Parcel constructor. A null field is written and read back as null.
            parcel.writeString(dayNight);
            parcel.writeString(dayMorning);
            parcel.writeString(dayForenoon);

        }
        /**
         * CREATOR is the static field Android looks up to rebuild a UserTimerBean from a Parcel.
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * array of null slots of the requested size.
         */
        public static final Creator<UserTimerBean> CREATOR = new Creator<UserTimerBean>() {
            @Override
            public UserTimerBean createFromParcel(Parcel parcel) {
                return new UserTimerBean(parcel);
            }

            @Override
            public UserTimerBean[] newArray(int i) {
                return new UserTimerBean[i];
            }
        };

    }

    public static class MonthDurationBean {

        /**
         * These fields are public as well as having getters and setters, so callers can change
         * them directly. count defaults to 0, duration to 0.0 and month to null.
         */
        public int count;
        public double duration;
        public String month;

        public MonthDurationBean(){}

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getDuration() {
            return duration;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
