/*
 * Wraps the wizard's background-location launcher in a Runnable so that the fine-location result
 * handler can post the request through runOnUiThread, and that launcher's own callback continues
 * the setup.
 */
package com.brabefen.luna.autounlock.ui;

import android.Manifest;

/**
 * Requests the background location permission; used on Android 10 and up.
 */
public class BackgroundLocationRunnable implements Runnable {

    private final AutoUnlockWizardActivity activity;

    public BackgroundLocationRunnable(AutoUnlockWizardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestBackgroundLocationLauncher.launch(new String[]{
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        });
    }
}
