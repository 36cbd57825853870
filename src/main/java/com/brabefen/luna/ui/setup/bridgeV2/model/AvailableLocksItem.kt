/*
 * One lock row in the choose-lock list; selected is mutable so the adapter can flip it.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

class AvailableLocksItem (
    val lockId: String,
    val lockName: String,
    var selected: Boolean
): BridgeSetupChooseLockBaseItem
