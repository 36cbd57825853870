/*
 * Holds what one module setting row shows, and whether it can be tapped.
 */
package com.brabefen.luna.ui.settings.enrollment.model

data class ModuleSettingsAdapterModel(val leftText: SettingTitle, val rightText: EnrollmentState?, val isRightIconVisible: Boolean, val isItemClickable: Boolean)
