/*
 * Mutable bus event that reports firmware update progress for one lock: how many updates there
 * are, which one is current, the latest progress event and the result. All fields are public, and
 * any field that is not set keeps its default of null or 0.
 */
package com.brabefen.luna.utils.busEvents;

import androidx.annotation.NonNull;

import com.brabefen.luna.ble2.CheckAndInstallFirmwareUpdates;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.util.Progress;

public class FirmwareUpdateEvent {

    public String lockId;
    public int numUpdates;
    public int curUpdateIndex;
    public Progress.Event progressEvent;
    public CheckAndInstallFirmwareUpdates.Result result;

    /**
     * Fields are printed in declaration order, and a null progressEvent or result prints as
     * "null".
     */
    @Override
    @NonNull
    public String toString() {
        // lockId goes through BrabeFenUtils.idLogHash here instead of being printed verbatim.
        return "FirmwareUpdateEvent{"
                + "lockId='" + BrabeFenUtils.idLogHash(lockId) + '\''
                + ", numUpdates=" + numUpdates
                + ", curUpdateIndex=" + curUpdateIndex
                + ", progressEvent=" + progressEvent
                + ", result=" + result
                + '}';
    }
}
