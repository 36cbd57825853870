package com.brabefen.luna.ui.settings.lock;

import com.brabefen.util.Progress;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Records the time of the latest firmware update event for the watchdog and forwards progress
 * events to the activity.
 */
public class FirmwareProgressListener implements Progress.Listener {

    private final ZWaveSettingsActivity activity;
    private final AtomicLong lastEventTime;

    public FirmwareProgressListener(ZWaveSettingsActivity activity, AtomicLong lastEventTime) {
        this.activity = activity;
        this.lastEventTime = lastEventTime;
    }

    /**
     * A finished task also counts as activity, so the watchdog does not fail it.
     */
    @Override
    public void onDone() {
        lastEventTime.set(System.currentTimeMillis());
    }

    @Override
    public void onProgressEvent(Progress.Event event) {
        // The timestamp is recorded before forwarding, so the watchdog sees the event even if the
        // UI update is slow.
        lastEventTime.set(System.currentTimeMillis());
        activity.onOtaProgress(event);
    }
}
