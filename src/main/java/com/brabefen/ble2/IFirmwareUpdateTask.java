/*
 * Contract for a runnable firmware-update step that reports progress and its outcome.
 */
package com.brabefen.ble2;

import com.brabefen.util.Progress;

public interface IFirmwareUpdateTask extends Progress.ListenableStep, Runnable {

    boolean didUpdateSucceed();
}
