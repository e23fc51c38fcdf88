/*
 * Holds a list of CommonUseBean entries, each combining a patternScale string with int
 * hotDurationTime and hotTemperature values. The fields match WarmTopTen's nested bean, yet the
 * two nested classes are distinct types, so a list of one cannot be assigned to the other.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class TopTen {

    private List<CommonUseBean> commonUse;

    public List<CommonUseBean> getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(List<CommonUseBean> commonUse) {
        this.commonUse = commonUse;
    }

    /**
     * Static nested class, so instances need no enclosing TopTen object.
     */
    public static class CommonUseBean {
        private String patternScale;
        private int hotDurationTime;
        private int hotTemperature;

        public String getPatternScale() {
            return patternScale;
        }

        public void setPatternScale(String patternScale) {
            this.patternScale = patternScale;
        }

        public int getHotDurationTime() {
            return hotDurationTime;
        }

        public void setHotDurationTime(int hotDurationTime) {
            this.hotDurationTime = hotDurationTime;
        }

        public int getHotTemperature() {
            return hotTemperature;
        }

        public void setHotTemperature(int hotTemperature) {
            this.hotTemperature = hotTemperature;
        }
    }
}
