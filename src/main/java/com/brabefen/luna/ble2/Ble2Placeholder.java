/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.brabefen.luna.ble2;

public final class Ble2Placeholder {
}
