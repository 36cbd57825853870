/*
 * Counts down an unlatch period for a LockFragment, reading and writing the fragment's fields
 * directly. Each tick shows the remaining seconds as status text. When the count ends, it resets
 * the button animation, clears the fragment's timer reference and removes the stored countdown
 * entry for the lock.
 */
package com.brabefen.luna.ui.main.house.lock;

import android.content.Context;
import android.os.CountDownTimer;

public class UnlatchCountDownTimer extends CountDownTimer {
    private final LockFragment lockFragment;

    public UnlatchCountDownTimer(LockFragment lockFragment, long durationInMillis, long intervalInMillis) {
        super(durationInMillis, intervalInMillis);
        this.lockFragment = lockFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Context context = lockFragment.getContext();
        // Skips the update while the fragment has no context, because the string lookup needs one.
        if(context != null) {
            // The division truncates, so 2999 ms remaining shows as 2 seconds.
            lockFragment.showStatusText(
                    lockFragment.binding.lockmanLockButtonLottie.getLockAndDoorStateAnimationFinder().getStateStringUnlatched((int) (millisUntilFinished / 1000),context)
            );
        }
    }

    @Override
    public void onFinish() {
        lockFragment.binding.lockmanLockButtonLottie.setStartProgress(0f);
        lockFragment.countDownTimer = null;
        // blockingGet waits until the stored entry is removed before the log line runs.
        lockFragment.logCountDownTimeManager.removeRx(lockFragment.lockId).blockingGet();
        LockFragment.LOGGER.debug("Unlatch Timer Finished");
    }
}
