/*
 * Maps each bridge model to the fixed alias string for its server type.
 */
package com.brabefen.luna.wifi.setup.model

enum class BridgeModel(val serverTypeAlias: String) {
    CONNECT("august-connect"),
    DOORBELL("august-doorbell"),
    LOCK("august-lock"),
}
