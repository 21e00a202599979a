/*
 * Disables a button and shows the whole seconds left on each tick, then puts back the text read in
 * the constructor and enables the button again.
 */
package com.nortetia.android.util;

import android.os.CountDownTimer;
import android.widget.Button;

/** Counts down on a button (disabled, showing the seconds left), then restores it. */
public class TimerCountView extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    public TimerCountView(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up: 4001 ms left shows 5秒, and 4000 ms shows 4秒.
        button.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
