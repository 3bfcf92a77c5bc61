/*
 * Verification-code button that, after startCountDown, disables itself and counts down once per
 * second from 70 seconds, then re-enables and restores its label. A java.util.Timer fires on a
 * background thread and only posts a message. The Handler, bound to the looper of the thread that
 * built the view, changes text and colour there. Click listeners set from outside are kept and
 * called from the button's own onClick.
 */
package com.newland.satrpos.starposmanager.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.newland.satrpos.starposmanager.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerButton extends AppCompatButton implements View.OnClickListener {
    /**
     * Reset to 70 000 ms on every start; each tick subtracts 1000.
     */
    private long totalMills = 70 * 1000;
    private Timer timer;
    private TimerTask task;
    private View.OnClickListener clickListener;

    public CountDownTimerButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    private void cancelTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startCountDown() {
        totalMills = 70 * 1000;
        setEnabled(false);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(1);
            }
        };
        // Delay 0 makes the first tick arrive at once, so the label shows 70s straight away.
        timer.schedule(task, 0, 1000);
    }

    private Handler tickHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setTextColor(getResources().getColor(R.color.gray_A5A5A5));
            // Shows the seconds before subtracting. Trace: ticks show 70, 69 … 0; after the tick
            // showing 0, totalMills becomes -1000, which ends the countdown, so 71 ticks run.
            setText(totalMills / 1000  + "s后重新发送");
            totalMills -= 1000;
            if(totalMills < 0) {
                setEnabled(true);
                setTextColor(getResources().getColor(R.color.blue_25A2F2));
                setText("获取验证码");
                cancelTimer();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        tickHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The constructors pass this, which goes into the real listener slot. Any other listener
        // is only stored, so this class's onClick always runs and then forwards.
        if (l instanceof CountDownTimerButton ) {
            super.setOnClickListener(l);
        } else {
            clickListener = l;
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
