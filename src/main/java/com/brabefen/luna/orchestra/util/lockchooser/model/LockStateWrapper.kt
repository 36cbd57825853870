/*
 * Pairs a Lock with a selection flag that can be changed.
 */
package com.brabefen.luna.orchestra.util.lockchooser.model

import com.brabefen.luna.model.Lock

data class LockStateWrapper(
    val lock: Lock,
    var isSelected: Boolean = false
) {
}
