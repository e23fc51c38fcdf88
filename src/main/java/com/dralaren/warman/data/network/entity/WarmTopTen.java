/*
 * Holds a list of CommonUseBean entries, each combining a patternScale string with int
 * hotDurationTime and hotTemperature values. It mirrors TopTen field for field, but its nested
 * CommonUseBean is a separate type, so moving data between the two means copying bean by bean.
 */
package com.dralaren.warman.data.network.entity;

import java.util.List;

public class WarmTopTen {

    private List<CommonUseBean> commonUse;

    public List<CommonUseBean> getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(List<CommonUseBean> commonUse) {
        this.commonUse = commonUse;
    }

    /**
     * The setters store values as given, with no range check on duration or temperature.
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
