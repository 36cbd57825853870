/*
 * Wraps the security areas introduction body as a composable lambda, passing its padding values
 * straight through.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal val securityAreasIntroductionScaffoldContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
    SecurityAreasIntroductionContent.content(paddingValues)
}
