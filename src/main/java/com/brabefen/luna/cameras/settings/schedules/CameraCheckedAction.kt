/*
 * Checkbox callback bound to one doorbell, which reports checkbox changes to the schedules view
 * model.
 */
package com.brabefen.luna.cameras.settings.schedules

import com.brabefen.luna.model.doorbell.Doorbell
import com.pelnetro.design.composables.CheckboxState

class CameraCheckedAction(private val model: CameraSchedulesViewModel, private val doorbell: Doorbell) : (CheckboxState) -> Unit {
    override fun invoke(model: CheckboxState) {
        // The flag passed to selectCamera is true for every checkbox state except CHECKED, and
        // false for CHECKED.
        this.model.selectCamera(this.doorbell, model != CheckboxState.CHECKED)
    }
}
