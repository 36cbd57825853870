/*
 * Groups enums that name the steps of door, lock, doorbell and setup flows. AssetProvider.getAsset
 * uses their ordinals as drawable indices, so reordering the constants changes which drawable each
 * one maps to.
 */
package com.brabefen.luna.utils.assetProvider;

public class AssetEnum {

    public AssetEnum() { throw new IllegalArgumentException("No instances!"); }

    public enum DoorStateCalibration {
        CONFIRM_MAGNET,
        CLOSED_UNLOCKED,
        CLOSED_LOCKING,
        CLOSED_UNLOCKING,
        OPEN,
        AJAR
    }

    public enum LockStateCalibration {
        LOCKED,
        UNLOCKED
    }

    public enum DoorbellSetup {
        SETUP_SIGNAL,
        PROVISION_WIFI
    }

    public enum UnitySetup {
        HOST_INSTALLATION,
        MODULE_INSTALLATION,
        REGISTRATION_BATTERIES,
        REGISTRATION_AUTH
    }
}
