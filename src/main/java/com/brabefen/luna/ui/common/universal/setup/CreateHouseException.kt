/*
 * Closed set of house-creation failures: one network case, one length case.
 */
package com.brabefen.luna.ui.common.universal.setup

sealed class CreateHouseException : Exception() {
    object NetworkError : CreateHouseException()
    object InvalidLength : CreateHouseException()
}
