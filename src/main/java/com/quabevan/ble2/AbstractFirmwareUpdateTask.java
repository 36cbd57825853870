/*
 * A single process-wide guard, a static File reference read and written only under the class lock,
 * marks that a firmware install is running; a non-null value means one is in progress. A task sets
 * it with its firmware file before installing and clears it afterwards. Setting it to null, or
 * setting it while it already holds a file, throws IllegalStateException, so at most one task
 * holds the guard at a time.
 */
package com.quabevan.ble2;

import com.brabefen.ble2.IFirmwareUpdateTask;

import java.io.File;

/**
 * AbstractFirmwareUpdateTask is the wrapper class for firmware update tasks.
 */
public abstract class AbstractFirmwareUpdateTask implements IFirmwareUpdateTask {

    /**
     * property that keeps track of the file of an in progress firmware update.
     */
    protected static File sFirmwareBeingInstalled;


    /**
     * Static, so callers can check for a running install without a task instance; it makes the
     * same test as isFirmwareUpdateGuardSet.
     */
    public static boolean isUpdateInProgress() {
        synchronized (AbstractFirmwareUpdateTask.class) {
            return sFirmwareBeingInstalled != null;
        }
    }

    public void clearFirmwareUpdateGuard() {
        synchronized (AbstractFirmwareUpdateTask.class) {
            sFirmwareBeingInstalled = null;
        }
    }

    public boolean isFirmwareUpdateGuardSet() {
        synchronized (AbstractFirmwareUpdateTask.class) {
            return sFirmwareBeingInstalled != null;
        }
    }

    public void setFirmwareUpdateGuard(File firmwareFile) {
        synchronized (AbstractFirmwareUpdateTask.class) {
            if (firmwareFile == null) {
                throw new IllegalStateException("attempting to set the guard variable to null, are you trying clear the firmware update guard? call clearFirmwareUpdateGuard instead");
            }
            // A second set before a clear fails instead of overwriting, so the first holder keeps
            // the guard.
            if (sFirmwareBeingInstalled != null) {
                throw new IllegalStateException(String.format("Can't install firmware from file '%s'. Another task is already installing firmware from file '%s'", firmwareFile, sFirmwareBeingInstalled));
            }
            sFirmwareBeingInstalled = firmwareFile;
        }
    }

}
