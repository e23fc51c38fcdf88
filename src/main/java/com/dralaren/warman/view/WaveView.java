package com.dralaren.warman.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dralaren.warman.widget.wheel.WaveLoadingView;

/**
 * Score gauge of the cycle analysis: a wave filled to the score (0-100) with the score in its
 * centre.
 */
public class WaveView extends WaveLoadingView {

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setProgressValue(progress);
        setCenterTitle(String.valueOf(progress));
    }
}
