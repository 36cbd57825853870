/*
 * Defines four fixed route constants whose ordinals follow declaration order, starting at zero.
 */
package com.brabefen.luna.ui.settings.matter.screen

enum class MatterCommissioningRoute {
    INTRODUCTION_SCREEN,
    CONNECT_TO_MATTER_APP_PAIRING_CODE_SCREEN,
    CONNECT_TO_MATTER_APP_FINAL_SCREEN,
    FABRIC_LIST_SCREEN,
}
