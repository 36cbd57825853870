/*
 * Pairs an entry code management option with whether it is active.
 */
package com.brabefen.luna.ui.settings.enrollment.model

data class EntryCodeManagementType(val typeName: EntryCodeManagementTypeOptions, val isActive: Boolean)
