/*
 * Callback that closes the modal bottom sheet and then opens the add-device screen. Each
 * invocation launches a coroutine in the given scope, so the caller returns at once.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import com.brabefen.luna.utils.LunaIntents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public final class WindowActuatorAddDeviceAction constructor(scope: CoroutineScope, sheetState: ModalBottomSheetState, fragment: WindowActuatorFragment) :
    Function0<Unit> {

    private final val fragment: WindowActuatorFragment
    private final val scope: CoroutineScope
    private final val sheetState: ModalBottomSheetState

    init {
        this.scope = scope
        this.sheetState = sheetState
        this.fragment = fragment
    }

    override fun invoke() {
        scope.launch {
            sheetState.hide()
            val context: Context = fragment.requireActivity()
            // hide() suspends, so this line runs only after hiding returns. requireActivity()
            // throws if the fragment is no longer attached to an activity at that point.
            context.startActivity(LunaIntents.createAddDeviceIntent(fragment.requireActivity()))
        }
    }
}
