package com.brabefen.luna.ui.settings.shabbatMode.model

import android.view.View
import androidx.annotation.IdRes
import com.brabefen.luna.ui.settings.shabbatMode.enums.ConnectionDependency
import com.brabefen.luna.ui.settings.shabbatMode.enums.ShabbatModeViewEnableState

/**
 * A data model used for holding and processing lock settings entries
 */
data class LockSettingsEntryModel(
    /**
     * The identifier of the item on the screen
     */
    @IdRes val id: Int,
    /**
     * A view reference to the actual view so it can be dynamically manipulated
     */
    val reference: View,
    /**
     * The value used to determine which of the two Connection features this value depends on : [ConnectionDependency]
     */
    val connectionDependency: ConnectionDependency,
    /**
     * If the view can be readjusted, knowing the ShabbatModeViewEnableState: [ShabbatModeViewEnableState]
     */
    val shabbatModeViewEnableState: ShabbatModeViewEnableState,
)
