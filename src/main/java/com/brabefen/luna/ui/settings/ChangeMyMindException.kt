/*
 * Exception subclass holding only an optional, nullable message.
 */
package com.brabefen.luna.ui.settings

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class ChangeMyMindException(message: String?) : Exception(message)
