/*
 * Names four remote kinds: two bridge variants, a hub and a default.
 */
package com.brabefen.luna.viewmodel

enum class RemoteType {
    MULTI_DEVICE_BRIDGE, ONE_DEVICE_BRIDGE, HUB, DEFAULT
}
