/*
 * Shows a countdown of days, hours, minutes and seconds across eight flip-digit spinners, two per
 * unit. startCountDown stores an end time in milliseconds and starts a Timer whose TickTask
 * computes the time left each second. The task posts that value through the handler, where
 * updateDigits splits it into units and sets each spinner without animation. The no-argument
 * Handler belongs to the Looper of the thread that built this view, so the spinners are changed on
 * that thread and not on the timer thread.
 */
package com.lanmera.outgame.lib.countdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Timer;
import java.util.TimerTask;

public class FlipCountDown extends LinearLayout {

    private int value;
    private FlipmeterSpinner[] digits;

    long targetTime;
    final Handler handler = new Handler();

    /**
     * Changed only by adjustFlipCount: plus one per animated update, minus one per update without
     * animation.
     */
    private int flipCount = 0;
    Timer timer = new Timer();
    TimerTask tickTask = new TickTask(this);

    public FlipCountDown(Context context) {
        super(context);
        initViews();
    }

    public FlipCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public FlipCountDown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        // Array order follows the layout: tens then units of days, hours, minutes and seconds.
        digits = new FlipmeterSpinner[8];

        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_flipmeter, this, true);

        digits[0] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_day1);
        digits[1] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_day2);
        digits[2] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_hour1);
        digits[3] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_hour2);
        digits[4] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_minute1);
        digits[5] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_minute2);
        digits[6] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_second1);
        digits[7] = (FlipmeterSpinner) findViewById(R.id.widget_flipmeter_spinner_second2);

    }

    public void updateDigits(long remainingTime, boolean b) {
        // Zero or a time already past shows 00 00 00 00.
        if (remainingTime <= 0) {
            digits[0].setDigit(0, b);
            digits[1].setDigit(0, b);
            digits[2].setDigit(0, b);
            digits[3].setDigit(0, b);
            digits[4].setDigit(0, b);
            digits[5].setDigit(0, b);
            digits[6].setDigit(0, b);
            digits[7].setDigit(0, b);
        } else {
            final long minute = 60*1000;
            final long hour = 60*minute;
            final long day = 24*hour;

            // E.g. 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, shown as 01 01 01 01;
            // leftover milliseconds under a second are dropped.
            long _day = remainingTime / day;
            remainingTime = remainingTime % day;
            long _hour = remainingTime / hour;
            remainingTime = remainingTime % hour;
            long _minute = remainingTime / minute;
            remainingTime = remainingTime % minute;
            long _second = remainingTime / 1000;
            // A day count above 99 gives a tens value over 9, which setDigit clamps, so 123 days
            // shows 93.
            digits[0].setDigit((int) _day/10, b);
            digits[1].setDigit((int) _day%10, b);
            digits[2].setDigit((int) _hour/10, b);
            digits[3].setDigit((int) _hour%10, b);
            digits[4].setDigit((int) _minute/10, b);
            digits[5].setDigit((int) _minute%10, b);
            digits[6].setDigit((int) _second/10, b);
            digits[7].setDigit((int) _second%10, b);
        }
        // Only the counter changes here; the returned value is not used.
        adjustFlipCount(b);
    }

    public void startCountDown(long time) {
        targetTime = time;

        cancelTimer();
        // A TimerTask can only be scheduled once, so each start needs a fresh one.
        tickTask = new TickTask(this);
        // Running the task directly posts one update at once; the timer then runs it every second,
        // starting with no delay.
        tickTask.run();
        // A cancelled Timer accepts no new tasks, so each start makes a new one.
        timer = new Timer();
        timer.scheduleAtFixedRate(tickTask, 0, 1000);
    }

    /**
     * Until this is called the Timer's thread keeps scheduling ticks; updates already posted may
     * still run.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Synchronized so changes from different threads do not interleave; a null argument leaves the
     * counter as it is and just returns it.
     */
    private synchronized int adjustFlipCount(Boolean increase) {
        int flipCount = this.flipCount;
        if (increase != null) {
            if (increase) {
                flipCount = ++this.flipCount;
            } else {
                flipCount = --this.flipCount;
            }
        }
        return flipCount;
    }

    public int getValue() {
        return value;
    }
}
