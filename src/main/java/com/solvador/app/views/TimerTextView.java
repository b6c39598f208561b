/*
 * A TextView that counts down. setTimes splits a duration in milliseconds into day, hour, minute
 * and second fields and picks a display type. start then calls run, which each second takes one
 * second off those fields, writes the text with showTime and posts itself again through the view's
 * callbacks. When every field reaches zero, the flag is cleared and the listener gets false, so
 * setTimes and setTimeOutListener must both be called before start.
 */
package com.solvador.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvador.app.utils.LogUtils;

public class TimerTextView extends TextView implements Runnable {
    private boolean isRun = false;
    private int second;
    private int minute;
    private int hour;
    private int day;
    private int type;
    public TimeOutListener timeOutListener;

    public interface TimeOutListener {
        void onTimeOuT(boolean isTimeOut);
    }

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTimes(long ms, int type) {
        this.type = type;
        // For example, 90061000 ms gives second 1, minute 1, hour 1 and day 1, because the hours
        // are taken modulo 24 and anything beyond that goes into day.
        second = (int) (ms / 1000) % 60;
        minute = (int) ((ms / (1000 * 60)) % 60);
        hour = (int) ((ms / (1000 * 60 * 60)) % 24);
        day = (int) ((ms / (1000 * 60 * 60 * 24)));
    }

    /**
     * 格式化输出的时间，有的时候不需要展示小时或天，让时间显示看起来更加正常
     */
    public String showTime() {
        // Type 1 shows minutes and zero-padded seconds only, type 2 shows padded hours, minutes
        // and seconds, and neither prints the day field. Any other type returns null, which
        // setText shows as empty text.
        if (type == 1) {
            StringBuilder sb = new StringBuilder();
            sb.append("车辆已锁定, 请在").append(minute).append("分钟");
            if (second >= 0 && second < 10) {
                sb.append("0");
            }
            return sb.append(second).append("秒").append("内完成支付").toString();
        } else if (type == 2) {
            StringBuilder sb = new StringBuilder();
            sb.append("剩余 ");
            if (hour < 10) {
                sb.append("0");
            }
            sb.append(hour).append(":");
            if (minute < 10) {
                sb.append("0");
            }
            sb.append(minute).append(":");
            if (second < 10) {
                sb.append("0");
            }
            return sb.append(second).toString();
        } else {
            return null;
        }
    }

    /**
     * 执行倒计时
     */
    private void countdown() {
        // A zero second borrows from the minute, hour and day fields in turn. For example, 0:01:00
        // becomes minute 0 and second 60, and the decrement below turns that into 0:00:59.
        if (second == 0) {
            if (minute == 0) {
                if (hour == 0) {
                    if (day != 0) {
                        day--;
                        hour = 23;
                    } else {
                        // Once every field is zero, this returns before the decrement, so the
                        // fields stay at zero.
                        isRun = false;
                        timeOutListener.onTimeOuT(false);
                        LogUtils.w("countdown() " + isRun + ":" + this);
                        return;
                    }
                } else {
                    hour--;
                }
                minute = 59;
            } else {
                minute--;
            }
            second = 60;
        }
        second--;
    }

    public boolean isRun() {
        LogUtils.w("isRun() " + isRun + ":" + this);
        return isRun;
    }

    /**
     * 开始计时
     */
    public void start() {
        isRun = true;
        // Dropping any pending callback first means a second call to start does not leave two
        // chains each ticking once a second.
        removeCallbacks(this);
        // Calling run directly takes one second off at once, so a 60000 ms timer shows 00 minutes
        // and 59 seconds as soon as it starts.
        run();
    }

    /**
     * 停止计时
     */
    public void stop() {
        // The callback already posted still runs once more, sees the cleared flag and removes
        // itself without counting.
        isRun = false;
    }

    @Override
    public void run() {
        if (isRun) {
            countdown();
            setText(showTime());
            // This repost also happens on the tick that times out, and the following run then ends
            // the chain because the flag is false.
            postDelayed(this, 1000);//每隔一秒执行一次
        } else {
            removeCallbacks(this);
        }
    }
}
