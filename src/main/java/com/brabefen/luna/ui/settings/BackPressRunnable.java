/*
 * Forwards run() to the invite activity's back-navigation step, so that step can be passed around
 * as a callback.
 */
package com.brabefen.luna.ui.settings;

public class BackPressRunnable implements Runnable {
    private final InvitePersonToLockActivity activity;

    public BackPressRunnable(InvitePersonToLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPerformBackPress();
    }
}
