/*
 * Lazy-list item content that renders the InformationalBox composable and nothing else.
 */
package com.brabefen.luna.alarms.ota

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

val AvailableItemLambda: @Composable LazyItemScope.() -> Unit = {

    InformationalBox()

}
