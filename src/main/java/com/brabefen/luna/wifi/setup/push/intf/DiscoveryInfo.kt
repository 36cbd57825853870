/*
 * Empty marker interface with no members, so any type may implement it.
 */
package com.brabefen.luna.wifi.setup.push.intf

interface DiscoveryInfo
