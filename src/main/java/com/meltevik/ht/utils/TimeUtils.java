/*
 * Drives a 60-second, one-second-tick countdown on a button: RunTimer disables it and starts the
 * timer, each tick shows the seconds left, and finishing or runCancel restores the given text and
 * re-enables it.
 */
package com.meltevik.ht.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * @描述：获取验证码按钮的60秒倒计时
 **/
public class TimeUtils {

    private Button button;
    private String idleText;
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds up, so 58,200 ms left shows (58200 + 999) / 1000 = 59s rather than 58s.
            button.setText((millisUntilFinished + 999) / 1000 + "s");
        }

        @Override
        public void onFinish() {
            runCancel(idleText);
        }
    };

    public TimeUtils(Button button, String idleText) {
        this.button = button;
        this.idleText = idleText;
    }

    /*
     * @描述：开始倒计时，期间按钮不可点
     */
    public void RunTimer() {
        button.setEnabled(false);
        timer.start();
    }

    /*
     * @描述：停止倒计时，恢复按钮文字并可点
     */
    public void runCancel(String text) {
        timer.cancel();
        button.setText(text);
        button.setEnabled(true);
    }
}
