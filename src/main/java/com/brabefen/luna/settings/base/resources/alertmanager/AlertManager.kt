/*
 * Entry point that starts either a new alert builder or a new dialog builder.
 */
package com.brabefen.luna.settings.base.resources.alertmanager

import com.brabefen.luna.settings.base.resources.alertmanager.alert.AlertBuilder
import com.brabefen.luna.settings.base.resources.alertmanager.dialog.DialogBuilder

interface AlertManager {

    fun newAlert(): AlertBuilder

    fun newDialog(): DialogBuilder
}
