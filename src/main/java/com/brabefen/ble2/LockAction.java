/*
 * Names five lock operations: secure, lock, unlock, unlatch, calibrate.
 */
package com.brabefen.ble2;

public enum LockAction {
    SECURE,
    LOCK,
    UNLOCK,
    UNLATCH,
    CALIBRATE
}
