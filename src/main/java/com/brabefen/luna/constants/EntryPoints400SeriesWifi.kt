/*
 * Two entry points that tell the Wi-Fi setup flow from the module setup flow.
 */
package com.brabefen.luna.constants

enum class EntryPoints400SeriesWifi{
    EntryPointWifiSetup,
    EntryPointYaleModuleSetup
}
