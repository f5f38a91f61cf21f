package com.seltarel.socialgame.www.utils;

import android.os.CountDownTimer;

/**
 * 验证码倒计时. Calls onSend with the seconds left once a second, then onEnd, on the thread
 * (with a Looper) that started it.
 */
public class SendCodeUtils {

    public void startTime(int seconds, final OnSendCodeTimeListener listener) {
        new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onSend((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                listener.onEnd();
            }
        }.start();
    }

    public interface OnSendCodeTimeListener {
        void onSend(int Time);

        void onEnd();
    }
}
