/*
 * Declares a final, memberless class that cannot be subclassed.
 */
package com.quabevan.ble2;

public final
class EmptyHolder {
}
