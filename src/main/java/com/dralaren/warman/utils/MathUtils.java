package com.dralaren.warman.utils;

import java.math.BigDecimal;

public class MathUtils {

    /**
     * a / b rounded half up to two decimals.
     */
    public static double div(double a, double b) {
        return new BigDecimal(Double.toString(a))
                .divide(new BigDecimal(Double.toString(b)), 2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
