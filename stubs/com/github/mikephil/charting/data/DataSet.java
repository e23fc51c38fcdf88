// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves:
// a list of entries with a label and the colours they are drawn in.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected List<T> mValues;
    private int[] mColors = {Color.rgb(140, 234, 255)};

    public DataSet(List<T> values, String label) {
        mValues = values;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public int getEntryCount() {
        return mValues.size();
    }
}
