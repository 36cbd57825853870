/*
 * A process-wide guard that lets only one firmware installation run at a time. A static file
 * reference, read and written only under the class lock, marks the firmware currently being
 * installed. setFirmwareUpdateGuard claims the guard and fails if another task holds it, and
 * clearFirmwareUpdateGuard releases it. A task must clear the guard when it finishes, or every
 * later install is refused.
 */
package com.brabefen.ble2;

import java.io.File;

public abstract class AbstractFirmwareUpdateTask implements IFirmwareUpdateTask {

    public static boolean isUpdateInProgress() {
        synchronized (AbstractFirmwareUpdateTask.class) {
            return sFirmwareBeingInstalled != null;
        }
    }
    /**
     *  The firmware file which is being installed.  This is null when there is no firmware being installed
     */
    protected static File sFirmwareBeingInstalled;

    public void clearFirmwareUpdateGuard() {
        synchronized (AbstractFirmwareUpdateTask.class) {
            sFirmwareBeingInstalled = null;
        }
    }

    /**
     * Reads the same static state as isUpdateInProgress, so every instance sees one shared guard.
     */
    public boolean isFirmwareUpdateGuardSet() {
        synchronized (AbstractFirmwareUpdateTask.class) {
            return sFirmwareBeingInstalled != null;
        }
    }

    public void setFirmwareUpdateGuard(File firmwareFile) {
        synchronized (AbstractFirmwareUpdateTask.class) {
            // Null is rejected so that releasing the guard only happens through
            // clearFirmwareUpdateGuard.
            if (firmwareFile == null) {
                throw new IllegalStateException("attempting to set the guard variable to null, are you trying clear the firmware update guard? call clearFirmewareUpdateGuard instead");
            }
            else if (sFirmwareBeingInstalled != null) {
                throw new IllegalStateException(String.format("Can't install firmware from file '%s'. Another task is already installing firmware from file '%s'", firmwareFile, sFirmwareBeingInstalled));
            }
            sFirmwareBeingInstalled = firmwareFile;
        }
    }
}
