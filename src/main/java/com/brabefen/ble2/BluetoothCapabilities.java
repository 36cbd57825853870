/*
 * Immutable value holder: every field is final and set once by the constructor, and the getters
 * only return them, so an instance never changes after it is built and can be handed between the
 * Bluetooth layer and LockInfo freely.
 */
package com.brabefen.ble2;

/**
 * What the Bluetooth layer needs to know of a lock's capabilities: whether it is a module of a
 * host lock, which features and chips it has. Built from the app's lock capabilities (see
 * Lock.getBluetoothCapabilities) or, for peripherals without them, from fixed values.
 */
public class BluetoothCapabilities {
    public final boolean module;
    public final boolean supportsDoorsense;
    public final boolean firstAugustLock;
    public final boolean zwave;
    public final int concurrentBLE;
    public final boolean supportsGNP;
    /**
     * Chip names are matched case-insensitively by LockInfo.versionOfChip, where a null or empty
     * name yields the unknown version.
     */
    public final String chipPrimary;
    public final String chipSecondary;
    public final String chipTertiary;
    public final boolean supportsBluetoothMTUExchange;

    /**
     * Arguments are stored exactly as given with no checks, so any of the three chip names may be
     * null.
     */
    public BluetoothCapabilities(boolean module, boolean supportsDoorsense, boolean firstAugustLock, boolean zwave,
                                 int concurrentBLE, boolean supportsGNP, String chipPrimary, String chipSecondary,
                                 String chipTertiary, boolean supportsBluetoothMTUExchange) {
        this.module = module;
        this.supportsDoorsense = supportsDoorsense;
        this.firstAugustLock = firstAugustLock;
        this.zwave = zwave;
        this.concurrentBLE = concurrentBLE;
        this.supportsGNP = supportsGNP;
        this.chipPrimary = chipPrimary;
        this.chipSecondary = chipSecondary;
        this.chipTertiary = chipTertiary;
        this.supportsBluetoothMTUExchange = supportsBluetoothMTUExchange;
    }

    public boolean isModule() {
        return module;
    }

    public boolean isSupportsDoorsense() {
        return supportsDoorsense;
    }

    public boolean isFirstAugustLock() {
        return firstAugustLock;
    }

    public boolean isZwave() {
        return zwave;
    }

    public int getConcurrentBLE() {
        return concurrentBLE;
    }

    public boolean isSupportsGNP() {
        return supportsGNP;
    }

    public String getChipPrimary() {
        return chipPrimary;
    }

    public String getChipSecondary() {
        return chipSecondary;
    }

    public String getChipTertiary() {
        return chipTertiary;
    }

    public boolean isSupportsBluetoothMTUExchange() {
        return supportsBluetoothMTUExchange;
    }

    @Override
    public String toString() {
        // Only module, DoorSense, Z-Wave and the three chip names appear; the other four fields
        // are left out. For example: BluetoothCapabilities{module=false, doorsense=true,
        // zwave=false, chips=ti/arm/null}.
        return "BluetoothCapabilities{module=" + module + ", doorsense=" + supportsDoorsense + ", zwave=" + zwave
                + ", chips=" + chipPrimary + "/" + chipSecondary + "/" + chipTertiary + "}";
    }
}
