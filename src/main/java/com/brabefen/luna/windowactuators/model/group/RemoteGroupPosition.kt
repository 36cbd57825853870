/*
 * Four fixed slots, with ordinals from 0 for CONTROL1 to 3 for CONTROL4.
 */
package com.brabefen.luna.windowactuators.model.group

enum class RemoteGroupPosition {
    CONTROL1,
    CONTROL2,
    CONTROL3,
    CONTROL4
}
