/*
 * Declares an empty interface, so implementers have no members to provide.
 */
package com.brabefen.luna.wifi.setup.model.intf.device

interface BleRemote
