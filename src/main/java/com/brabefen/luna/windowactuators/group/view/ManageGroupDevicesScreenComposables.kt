/*
 * Exposes the manage-devices heading list item under a generic name for the screen's lazy list.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ManageGroupDevicesScreenComposables {
    /**
     * Same object as ManageGroupDevicesTextLambda.instance, not a new lambda.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = ManageGroupDevicesTextLambda.instance
}
