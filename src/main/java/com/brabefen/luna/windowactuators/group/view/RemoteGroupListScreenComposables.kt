/*
 * Exposes the remote group list header item under a generic name, pointing at the shared instance
 * rather than a new lambda.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object RemoteGroupListScreenComposables {
    internal val lambda1: @Composable LazyItemScope.() -> Unit = RemoteGroupListItemsLambda.instance
}
