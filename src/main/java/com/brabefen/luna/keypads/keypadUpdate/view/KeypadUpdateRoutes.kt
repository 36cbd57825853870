/*
 * Names the steps of the keypad update flow, one constant per screen.
 */
package com.brabefen.luna.keypads.keypadUpdate.view

enum class KeypadUpdateRoutes {
    CHECKING_UPDATES,
    UP_TO_DATE,
    NEED_TO_UPDATE,
    UPDATING,
    UPDATE_SUCCESS
}
