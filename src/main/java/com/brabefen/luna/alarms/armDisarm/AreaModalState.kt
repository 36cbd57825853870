/*
 * Enumerates the four display states of the area modal, including hidden.
 */
package com.brabefen.luna.alarms.armDisarm

enum class AreaModalState {
    SHOW_AREA_MODAL,
    SHOW_LOADING,
    SHOW_ERROR,
    HIDDEN,
}
