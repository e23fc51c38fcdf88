/*
 * Holds a list of UserCommonUseBean entries, each carrying three ints: hotdurationtime,
 * hottemperature and count. Unlike the beans in TopTen and WarmTopTen, this bean has a count
 * instead of a patternScale, and its field names are all lower case.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class UserCommonUse {

    private List<UserCommonUseBean> userCommonUse;

    public List<UserCommonUseBean> getUserCommonUse() {
        return userCommonUse;
    }

    public void setUserCommonUse(List<UserCommonUseBean> userCommonUse) {
        this.userCommonUse = userCommonUse;
    }

    public static class UserCommonUseBean {
        public int getHotdurationtime() {
            return hotdurationtime;
        }

        public void setHotdurationtime(int hotdurationtime) {
            this.hotdurationtime = hotdurationtime;
        }

        public int getHottemperature() {
            return hottemperature;
        }

        public void setHottemperature(int hottemperature) {
            this.hottemperature = hottemperature;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Unset ints read as 0, so a 0 here cannot be told apart from a value that was never
         * assigned.
         */
        private int hotdurationtime;
        private int hottemperature;
        private int count;

    }
}
