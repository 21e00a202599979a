/*
 * Counts down on a CountDownTimer, showing the seconds left on the skip text, and then tells the
 * splash activity to go on if one was set.
 */
package personal.nfl.fai.commonlogin2.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import personal.nfl.fai.commonlogin2.activity.SplashActivity;

/**
 * The splash countdown: shows the seconds left on the skip text, then moves the splash screen on.
 */
public class SkipCountView extends CountDownTimer {
    private final TextView textView;
    private SplashActivity activity;

    public SkipCountView(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setActivity(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds: 4200 ms left shows 跳过 5 and 1000 ms shows 跳过 1.
        textView.setText("跳过 " + (millisUntilFinished + 999) / 1000);
    }

    @Override
    public void onFinish() {
        // With no activity set, the countdown ends without leaving the splash screen.
        if (activity != null) {
            activity.startNewActivity();
        }
    }
}
