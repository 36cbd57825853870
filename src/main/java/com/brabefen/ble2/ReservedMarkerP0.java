package com.brabefen.ble2;

/**
 * Empty placeholder class.
 */
public final class ReservedMarkerP0 {
}
