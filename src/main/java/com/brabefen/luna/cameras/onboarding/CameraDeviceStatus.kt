/*
 * Lists three camera ownership states, each paired with a fixed string in item.
 */
package com.brabefen.luna.cameras.onboarding

enum class CameraDeviceStatus(val item: String) {
    Available("availableToProvision"),
    OwnedBySelf("deviceOwnedByCurrentUser"),
    OwnedBySomeone("deviceOwnedBySomeoneElse")
}
