/*
 * Supplies lazy list item content that shows InformationalDropdown; it can only be called inside a
 * LazyItemScope.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object DropdownItemContent {
    @Composable
    fun LazyItemScope.dropdownItemContent() = InformationalDropdown()
}
