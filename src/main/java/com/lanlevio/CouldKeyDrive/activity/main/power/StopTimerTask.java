/*
 * Drives a stopwatch in tenths of a second on the main thread, counting up or down depending on
 * StaticModel.TYPE. start() records the starting value and the uptime clock, then the tick
 * Runnable reposts itself every 100 ms until stop() clears running and removes it. Each tick works
 * out elapsed tenths from the clock instead of counting ticks, so late posts do not add up to
 * drift. The timelong field is shared by tick, clear, show and getTimelong.
 */
package com.lanlevio.CouldKeyDrive.activity.main.power;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.lanlevio.CouldKeyDrive.listener.SpellCallBack;
import com.lanlevio.CouldKeyDrive.model.StaticModel;
import com.lanlevio.CouldKeyDrive.utils.DataUtil;
import com.lanlevio.CouldKeyDrive.utils.DateUtil;

/**
 * 马力测试的计时器，单位与 DateUtil 相同（0.1 秒）
 * 自由版（TYPE 1）从传入的已用时间往上计，满 2 小时回调 onFreeOver；
 * 限时版（TYPE 2）从传入的剩余时间倒数，到 0 回调 onLimitOver。每 0.1 秒刷新 时、分、秒、0.1 秒 四个文本
 */
public class StopTimerTask {
    /**
     * 限时版的总时长：15 分钟
     */
    public long limittime = 9000;
    /**
     * Compared with the hour part of the count-up time.
     */
    private static final int FREE_MAX_HOUR = 2;

    private SpellCallBack callBack;
    private TextView hourView, minuteView, secondView, millesView;
    // 当前显示的时间
    private long timelong;
    // start() 时的时间和开机时钟
    private long startValue, startClock;
    private boolean running = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Elapsed tenths since start(). For example, 2350 ms gives 23.
            long passed = (SystemClock.uptimeMillis() - startClock) / 100;
            if (StaticModel.TYPE == 1) {
                timelong = startValue + passed;
                show(timelong);
                // In count-up mode the timer stops and calls onFreeOver once the hour part reaches
                // FREE_MAX_HOUR.
                if (getHour(timelong) >= FREE_MAX_HOUR) {
                    stop();
                    callBack.onFreeOver();
                    return;
                }
            } else {
                // Clamped at zero. For example, startValue 9000 with 9005 tenths passed gives 0,
                // then onLimitOver.
                timelong = Math.max(startValue - passed, 0);
                show(timelong);
                if (timelong == 0) {
                    stop();
                    callBack.onLimitOver();
                    return;
                }
            }
            // Reposts only while neither limit has been reached. stop() removes any pending post.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * @param time 自由版为已用时间，限时版为剩余时间
     */
    public StopTimerTask(SpellCallBack callBack, long time, TextView hour, TextView minute,
                         TextView second, TextView milles) {
        this.callBack = callBack;
        this.timelong = time;
        this.hourView = hour;
        this.minuteView = minute;
        this.secondView = second;
        this.millesView = milles;
    }

    public void start() {
        // Ignoring a repeated start keeps two tick chains from running at once.
        if (running) {
            return;
        }
        running = true;
        // Continues from the current value, so calling stop then start resumes rather than
        // restarts.
        startValue = timelong;
        startClock = SystemClock.uptimeMillis();
        show(timelong);
        handler.postDelayed(tick, 100);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * 归零：自由版回到 0，限时版回到总时长
     */
    public void clear() {
        // Does not stop a running timer, and tick works from startValue rather than timelong. Call
        // stop() first for the reset to hold.
        timelong = StaticModel.TYPE == 1 ? 0 : limittime;
        show(timelong);
    }

    /**
     * 当前时间（开始计时时即起点：自由版已用时间，限时版剩余时间）
     */
    public long getTimelong() {
        return timelong;
    }

    private void show(long time) {
        hourView.setText(getHour(time) + "");
        // Minutes and seconds go through DataUtil.format02. Hours and tenths are shown as plain
        // numbers.
        minuteView.setText(DataUtil.format02(getMinute(time)));
        secondView.setText(DataUtil.format02(getSecond(time)));
        millesView.setText(getMilles(time) + "");
    }

    public int getHour(long time) {
        return DateUtil.getHour(time);
    }

    public int getMinute(long time) {
        return DateUtil.getMinute(time);
    }

    public int getSecond(long time) {
        return DateUtil.getSecond(time);
    }

    public int getMilles(long time) {
        return DateUtil.getMilles(time);
    }
}
