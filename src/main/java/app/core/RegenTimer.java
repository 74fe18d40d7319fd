package app.core;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import java.util.Calendar;

import unnamed.GameSettings;
import unnamed.LifeTimerState;

public final class RegenTimer extends CountDownTimer {

    private final MainGame listener;

    public RegenTimer(long millisInFuture, long countDownInterval, MainGame listener) {
        // Always counts 60000 ms in 1000 ms ticks, whatever values are passed.
        super(DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
        this.listener = listener;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // The fields are read in UTC, so 45000 ms gives "00:45" in every time zone.
        Calendar calendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millisUntilFinished);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String mn = minute < 10 ? ("0" + minute) : String.valueOf(minute);
        String sc = second < 10 ? ("0" + second) : String.valueOf(second);
        LifeTimerState.timeText = mn + ":" + sc;
        LifeTimerState.running = true;
    }

    @Override
    public final void onFinish() {
        LifeTimerState.running = false;
        // Adds one life; while fewer than 5 lives are stored, addLives starts the next timer.
        GameSettings.addLives(1, listener);
    }
}
