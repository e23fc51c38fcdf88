// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// the bar data set type that BarData holds.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    BarEntry getEntryForIndex(int index);

    int getEntryCount();

    int getColor(int index);
}
