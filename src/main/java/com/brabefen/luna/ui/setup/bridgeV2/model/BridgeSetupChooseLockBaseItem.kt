package com.brabefen.luna.ui.setup.bridgeV2.model

/**
 * Common marker type for the house title and lock rows held in the adapter's list.
 */
interface BridgeSetupChooseLockBaseItem
