/*
 * A button that counts down in whole seconds. startCountdown disables it and starts a
 * java.util.Timer that sends an empty message to a Handler each second; the Handler updates the
 * label and re-enables the button when the time runs out. The button's own onClick holds and
 * forwards any click listener set from outside. saveState and restoreState carry the remaining
 * time across recreation through the static MyApplication.processStartTimes map, using the wall
 * clock to subtract the time that passed in between.
 */
package com.dralaren.warman.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dralaren.warman.MyApplication;
import com.dralaren.warman.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends AppCompatButton implements View.OnClickListener {

    /**
     * Countdown length in milliseconds, read by each startCountdown; 15000 counts down from 15.
     */
    private long duration = 15000;
    /**
     * Milliseconds left; the handler shows it in whole seconds and then subtracts 1000 per tick.
     */
    private long remainingTime;


    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnClickListener(this);
    }


    /**
     * startCountdown replaces both, and stopTimer sets both to null.
     */
    private Timer timer;
    private TimerTask timerTask;


    /**
     * The handler is built in a field initializer, so it runs on the thread that constructs the
     * view. The Timer thread only sends it empty messages, which keeps every text and
     * enabled-state change on the view's thread.
     */
    @SuppressLint("HandlerLeak")
    Handler tickHandler = new Handler() {
        public void handleMessage(Message msg) {
            TimeButton.this.setText(String.format(getResources().getString(R.string.time_button_after), remainingTime / 1000));
            remainingTime -= 1000;
            // With 15000 the ticks show 15 down to 0; after the 0 tick remainingTime is -1000,
            // which ends the countdown.
            if (remainingTime < 0) {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(R.string.get_verification);
                stopTimer();
            }
        }
    };

    /**
     * Creates a new Timer on each call without stopping one that is already running.
     */
    public void startCountdown() {
        remainingTime = duration;
        setText(String.format(getResources().getString(R.string.time_button_after), remainingTime / 1000));
        setEnabled(false);

        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                Log.e(logTag, "" + remainingTime / 1000);
                tickHandler.sendEmptyMessage(1);
            }
        };
        // The first tick comes after one second, then one per second until stopTimer cancels it.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Because both references are nulled, a second call, or a call before any countdown, does
     * nothing.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }


    //保存的时间对象
    private final String timeKey = "time";
    /**
     * Key under which saveState stores the wall-clock time of saving.
     */
    private final String savedAtKey = "cTime";
    private String logTag = "TimeButton";
    Map<String, Long> savedState = new HashMap<>();

    private View.OnClickListener clickListener;

    /**
     * The constructors pass the button itself, which goes to the framework; any other listener is
     * only stored, so its clicks arrive through onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof TimeButton) {
            super.setOnClickListener(l);
        } else {
            this.clickListener = l;
        }
    }

    /**
     * A click only forwards to the stored listener; it does not start a countdown by itself.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Records the time left and when it was saved, then stops the timer so no ticks arrive while
     * the view is gone.
     */
    public void saveState() {
        if (MyApplication.processStartTimes == null) {
            MyApplication.processStartTimes = new HashMap<>();
        }
        MyApplication.processStartTimes.put(timeKey, remainingTime);
        MyApplication.processStartTimes.put(savedAtKey, System.currentTimeMillis());

        stopTimer();
        Log.e(logTag, "onDestroy");
    }

    public void restoreState(Bundle savedInstanceState) {
        if (MyApplication.processStartTimes == null) {
            return;
        }
        if (MyApplication.processStartTimes.size() <= 0) {
            return;
        }
        // The saved moment plus the time left gives the wall-clock end of the countdown, and
        // deltaT is how far the current time is past that end.
        long endTime = MyApplication.processStartTimes.get(savedAtKey) + MyApplication.processStartTimes.get(timeKey);
        long deltaT = System.currentTimeMillis() - endTime;

        // Clearing the map means a saved state is applied at most once.
        MyApplication.processStartTimes.clear();
        if (deltaT <= 0) {
            // startCountdown() already schedules the task; scheduling it again would throw
            startCountdown();
            // startCountdown reset remainingTime to the full duration, so it is overwritten with
            // the real time left. For example, 10000 left at saving and 3000 passed gives deltaT
            // of -7000 and a label of 7.
            remainingTime = Math.abs(deltaT);
            setText(String.format(getResources().getString(R.string.time_button_after), remainingTime / 1000));
            setEnabled(false);
        }
    }

    /**
     * Returns the button for chaining and takes effect at the next startCountdown.
     */
    public TimeButton setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
