/*
 * Creates the holder for the selected house. Each call returns a new, separate Compose state that
 * starts at null, meaning no house is chosen.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.brabefen.luna.model.MyHouseData

private object SelectedHouseStateFactory : () -> MutableState<MyHouseData?> {
    override fun invoke(): MutableState<MyHouseData?> {
        return mutableStateOf(null)
    }
}
