/*
 * Item for the lock-choice list that holds only a house name.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

class HouseTitleItem(val houseName: String) : BridgeSetupChooseLockBaseItem
